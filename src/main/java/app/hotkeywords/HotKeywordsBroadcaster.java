/*
 * Turns each HotKeywordsEvent into a broadcast Intent restricted to the host app's own package.
 * The Intent carries the event name plus event properties and user properties, each serialized as
 * a JSON string. context and buildUserProperties come from the EventReporter base. Any failure
 * while building or sending is logged and swallowed, so dispatchEvent never throws.
 */
package app.hotkeywords;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.sdk.core.EventReporter;
import app.sdk.core.SdkComponentProvider;

import d.p.a.util.Logger;

import org.json.JSONObject;

/**
 * Sends hot keywords events to the host application as broadcasts.<br>
 * The event type is {@link app.hotkeywords.HotKeywordsEvent}
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HotKeywordsBroadcaster extends EventReporter<HotKeywordsEvent> {
    public static final String TAG = "b";

    public HotKeywordsBroadcaster(SdkComponentProvider provider) {
        super(provider);
    }

    @Override
    public void dispatchEvent(@NonNull HotKeywordsEvent event) {
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            // setPackage limits delivery to receivers inside this app's package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_event_name", event.getEventName());

            JSONObject eventPropertiesJson = new JSONObject();

            // A null or empty name or placement is left out, so an event with neither is sent with
            // {} as its properties.
            if (!TextUtils.isEmpty(event.getHotKeywordName())) {
                eventPropertiesJson.put("hotKeywordName", event.getHotKeywordName());
            }
            if (!TextUtils.isEmpty(event.getHotKeywordPlacement())) {
                eventPropertiesJson.put("hotKeywordPlacement", event.getHotKeywordPlacement());
            }
            JSONObject userPropertiesJson = buildUserProperties(context);

            // The properties travel as JSON strings, and receivers must parse them back with
            // JSONObject.
            intent.putExtra("key_event_properties", eventPropertiesJson.toString());
            intent.putExtra("key_user_properties", userPropertiesJson.toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logException(TAG, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }
}
