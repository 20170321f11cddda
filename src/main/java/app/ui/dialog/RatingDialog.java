package app.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;

/**
 * Rating dialog
 *
 */
public class RatingDialog implements View.OnClickListener {

    /**
     * Callback listener for rating dialog
     */
    public interface RatingListener {

        /**
         * User confirmed with the full star rating
         */
        void onRatingConfirmed();

        /**
         * User confirmed with a rating below the full star count
         * 
         * @param rating user rate value
         * @param feedback user feedback content
         */
        void onFeedbackSubmitted(float rating, String feedback);
    }

    /**
     * In-window rating overlay added to the activity's content view rather than a real Dialog
     * window.
     */
    public Activity activity;

    public RatingListener listener;

    public boolean nightMode;

    public View rootView;

    // Root star layout
    public RelativeLayout starRootLayout;

    // Dialog layout
    public LinearLayout dialogLayout;

    public ImageView imageRoot;

    // Dialog views
    public RatingBar ratingBar;

    public EditText suggestionEdit;

    public TextView okButton, cancelButton;

    public ImageView closeButton;

    // Animations
    public Animation showAnimation, hideAnimation;

    /**
     * Last value from the rating bar; it stays 0 until the user changes the stars.
     */
    public float currentRating = 0f;

    public ViewGroup parentView;

    /**
     * Constructs rating dialog
     * 
     * @param activity activity hosting the rating view
     * @param nightMode night mode switcher
     */
    public RatingDialog(Activity activity, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
        initViews();
    }

    /**
     * Set listener for this rate dialog
     * 
     * @param listener dialog listener
     */
    public void setRatingListener(RatingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Close dismisses the overlay.
        if (v == closeButton) {
            // X image button
            animateOut();
        } else if (v == okButton) {
            // OK button
            if (listener == null) {
                return;
            }
            // Any rating below the bar's star count, including 0, counts as feedback; a full
            // rating confirms instead.
            if (ratingBar.getNumStars() > currentRating) {
                listener.onFeedbackSubmitted(currentRating, suggestionEdit.getText().toString());
            } else {
                listener.onRatingConfirmed();
            }
            // Not reached when listener is null, so OK does not dismiss without a listener.
            animateOut();
        } else if (v == starRootLayout || v == cancelButton) {
            // User clicked outside rating layout or cancelled
            animateOut();
        }
    }

    public final void initViews() {
        // The parent is android.R.id.content, so the overlay covers the activity's content area.
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_rating_star, null);
        starRootLayout = (RelativeLayout) rootView.findViewById(R.id.rating_star_root);
        dialogLayout = (LinearLayout) rootView.findViewById(R.id.rating_dialog_root);
        imageRoot = (ImageView) rootView.findViewById(R.id.rating_image_root);
        ratingBar = (RatingBar) rootView.findViewById(com.braranor.browser.dataprovider.R.id.rating_bar);
        suggestionEdit = (EditText) rootView.findViewById(R.id.editText);
        closeButton = (ImageView) rootView.findViewById(R.id.rating_close);
        okButton = (TextView) rootView.findViewById(R.id.rating_ok);
        cancelButton = (TextView) rootView.findViewById(R.id.rating_cancel);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        starRootLayout.setOnClickListener(this);
        // Clicks on the dialog body and image are captured but ignored, which keeps them from
        // reaching the background layout that dismisses.
        dialogLayout.setOnClickListener(this);
        imageRoot.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.popmenu_enter);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.popmenu_exit);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                currentRating = rating;
            }
        });
        applyTheme();
    }

    public final void applyTheme() {
        int bgDrawable;
        int suggestionDrawable;
        if (nightMode) {
            bgDrawable = R.drawable.rating_dialog_bg_night;
            suggestionDrawable = R.drawable.rating_suggestion_bg_night;
        } else {
            bgDrawable = R.drawable.rating_dialog_bg;
            suggestionDrawable = R.drawable.rating_suggestion_bg;
        }
        dialogLayout.setBackgroundResource(bgDrawable);
        suggestionEdit.setBackgroundResource(suggestionDrawable);
        okButton.setSelected(nightMode);
        cancelButton.setSelected(nightMode);
    }

    /**
     * Shows rating view in main application window and starts animation.
     */
    public void show() {
        animateIn();
    }

    /**
     * Animates rate dialog out and removes view from parent
     */
    public void dismiss() {
        animateOut();
    }

    /**
     * Animates rate dialog out and removes view from parent
     */
    public final void animateOut() {
        // Only removes the view if it is shown; exceptions are swallowed so dismissing twice is
        // harmless.
        try {
            if (parentView != null && rootView != null) {
                if (rootView.isShown()) {
                    rootView.setAnimation(hideAnimation);
                    rootView.setVisibility(View.GONE);
                    // Removal waits 200 ms so the exit animation can finish before the view is
                    // detached.
                    rootView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            parentView.removeView(rootView);
                        }
                    }, 200);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks is rating view shown currently
     * 
     * @return true if shown, false if not
     */
    public boolean isRatingViewShown() {
        return rootView != null && rootView.isShown();
    }

    /**
     * Calling this while already attached makes addView throw, and that exception is swallowed, so
     * show() is not repeatable.
     */
    public final void animateIn() {
        try {
            if (parentView != null && rootView != null) {
                // Starts hidden, then becomes visible after the animation is set so the enter
                // animation runs from the first frame.
                rootView.setVisibility(View.GONE);
                parentView.addView(rootView);
                rootView.setAnimation(showAnimation);
                rootView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

}
