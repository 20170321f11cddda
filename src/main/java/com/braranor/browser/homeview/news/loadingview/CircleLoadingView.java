/*
 * Shows a single image centred in a RelativeLayout and spins it endlessly at constant speed about
 * its own centre, as a loading indicator. The constructor reads the drawable, the duration of one
 * turn and the direction from XML attributes, builds one rotation animation that is reused for the
 * view's lifetime, starts it and sets the loading flag. start and stop keep the view's visibility,
 * the flag and the animation in step, and each does nothing when the flag already matches. Window
 * visibility changes restart or clear the animation without touching the flag.
 */
package com.braranor.browser.homeview.news.loadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.resource.ui.attrs.Styleable;

public class CircleLoadingView extends RelativeLayout {

    //region Member fields

    // Flag of whether is loading
    public boolean mLoading;

    // Member views
    public ImageView mImageView;

    // Member animations
    public Animation mImageViewAnimation;

    //endregion

    //region Constructor

    public CircleLoadingView(Context context, AttributeSet set) {
        super(context, set);

        // The TypedArray is recycled only after all three values are read, since it cannot be read
        // once recycled.
        TypedArray typedArray = context.obtainStyledAttributes(set, Styleable.CircleLoadingView);

        // Read attributes
        Drawable src = typedArray.getDrawable(Styleable.CircleLoadingView_src);
        // Without the attributes, one full turn takes 1000 ms and the spin is clockwise.
        int loadingDuration = typedArray.getInteger(Styleable.CircleLoadingView_loading_duration, 1000);
        boolean clockDirection = typedArray.getBoolean(Styleable.CircleLoadingView_clock_direction, true);

        typedArray.recycle();

        // Set center
        setGravity(Gravity.CENTER);

        // Layout params
        LayoutParams ivLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Animation config
        mImageViewAnimation = createRotateAnimation(clockDirection, loadingDuration);

        // Add image view
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(ivLayoutParams);
        mImageView.setImageDrawable(src);
        mImageView.startAnimation(mImageViewAnimation);
        addView(mImageView);

        mLoading = true;
    }


    //endregion

    //region Initialization

    private Animation createRotateAnimation(boolean clockDirection, int loadingDuration) {
        // A positive angle rotates clockwise on screen, so false gives -360 and a
        // counter-clockwise turn; the 0.5f pivots relative to self put the axis at the image's
        // centre.
        int direction = clockDirection ? 360 : -360;
        RotateAnimation rotation = new RotateAnimation(
                0,
                direction,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );

        rotation.setDuration(loadingDuration);
        rotation.setRepeatMode(RotateAnimation.RESTART);
        rotation.setRepeatCount(RotateAnimation.INFINITE);
        rotation.setStartOffset(-1);
        // A linear interpolator keeps the speed even, so no easing shows where each turn restarts.
        rotation.setInterpolator(new LinearInterpolator());
        return rotation;
    }

    //endregion

    //region Override methods

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // This runs whatever the loading flag holds.
        if (visibility == VISIBLE) {
            // Window became visible: resume rotation
            mImageView.startAnimation(mImageViewAnimation);
        } else {
            // Window hidden: stop rotation
            mImageView.clearAnimation();
        }
    }

    //endregion

    //region Interfaces

    /**
     * Start loading animation
     */
    public void start() {
        if (!mLoading) {
            setVisibility(VISIBLE);
            mLoading = true;

            // Rewinding first makes the restarted spin begin again at 0 degrees.
            mImageViewAnimation.reset();
            mImageView.startAnimation(mImageViewAnimation);
        }
    }

    /**
     * Stop loading animation
     */
    public void stop() {
        if (mLoading) {
            setVisibility(GONE);
            mLoading = false;

            // Cancelling ends the running animation, and clearing detaches it from the image so no
            // rotation stays applied.
            mImageViewAnimation.cancel();
            mImageView.clearAnimation();
        }
    }

    //endregion
}
