/*
 * Checks for a speech recognizer and builds the recognize intent with a prompt and language. It
 * then sends the intent through a ResultFragment, which it finds by tag or adds to the activity.
 * The listener is stored on that fragment and cleared before it is called, so each start delivers
 * at most one result, from either onActivityResult or a failed start.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Starts the system speech recogniser and hands its results to a listener. A small headless
 * fragment receives the activity result, so the calling activity needs no onActivityResult.
 */
public class VoiceSearchUtils {
    private static final String TAG = "voice_search_result";
    /**
     * The request code that the fragment checks, so that it ignores results of other requests.
     */
    private static final int REQUEST_VOICE = 0x564f;

    public interface VoiceResultListener {
        /** The recognised texts, best first; or null and the error. */
        void onResult(ArrayList<String> results, Exception ex);
    }

    public static boolean canHandleVoiceIntent(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void startVoiceIntent(Activity activity, String prompt, String country, VoiceResultListener listener) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        if (!TextUtils.isEmpty(prompt)) {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        }
        if (!TextUtils.isEmpty(country)) {
            // Builds a tag from the device language and the upper-cased country. For example,
            // language "fr" with country "ca" gives "fr-CA".
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage() + "-" + country.toUpperCase(Locale.ROOT));
        }
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNowAllowingStateLoss attaches the fragment at once, which the
            // startActivityForResult call below needs. The lookup by tag above reuses this same
            // fragment on later calls.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        // A new start replaces any listener still waiting, so only the latest caller gets the next
        // result.
        fragment.listener = listener;
        try {
            fragment.startActivityForResult(intent, REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            fragment.listener = null;
            listener.onResult(null, e);
        }
    }

    public static class ResultFragment extends Fragment {
        VoiceResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_VOICE || listener == null) {
                return;
            }
            VoiceResultListener l = listener;
            // Cleared before the callback, so the null check above drops a second delivery for the
            // same request.
            listener = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                l.onResult(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), null);
            } else {
                l.onResult(null, new Exception("voice recognition ended with result " + resultCode));
            }
        }
    }
}
