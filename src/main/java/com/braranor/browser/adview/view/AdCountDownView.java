/*
 * Shows an ad countdown bar whose button reads either the skip label or the remove-ads label,
 * followed by the whole seconds left. A caller sets a listener and then calls startCountDown. That
 * call applies day or night styling, starts a one-second timer that rewrites the button text, and
 * reports the end through onFinish2. The skippable flag from the latest startCountDown decides
 * both the label and which listener method a button tap calls. dismiss stops the timer and takes
 * the view out of layout.
 */
package com.braranor.browser.adview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ads.ids.ColorIds;
import app.resource.drawable.DrawableIds2;
import app.res.ads.ids.LayoutIds;
import app.resource.drawable.StringIds;
import app.res.ads.ids.ViewIds;

/**
 * 倒计时 view
 */
public class AdCountDownView extends RelativeLayout {

    /**
     * Only one timer runs at a time, because startCountDown cancels the previous one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    private TextView skipView;
    private TextView umeTeamView;
    private TextView hintView;

    private long countDownMillis;

    /**
     * Set by startCountDown and read by the tap handler and both timer callbacks, so it stays
     * false until the first start.
     */
    private boolean skippable;

    private CountDownListener countDownListener;

    private Context context;
    /**
     * Each background drawable is loaded the first time its mode is used and reused on later
     * starts.
     */
    private Drawable nightBackground;
    private Drawable dayBackground;

    private String removeAdsText;
    private String skipText;

    public AdCountDownView(Context context) {
        this(context, null, 0);
    }

    public AdCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout's children directly to this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(LayoutIds.view_ad_count_down, this);

        this.context = context;

        // Both labels are read once here, so buildCountDownText only has to join them with the
        // seconds.
        skipText = context.getString(StringIds.ad_skip);
        removeAdsText = context.getString(StringIds.ad_remove_ads);

        umeTeamView = findViewById(ViewIds.ad_ume_team);
        hintView = findViewById(ViewIds.ad_hint_text);
        skipView = findViewById(ViewIds.ad_skip);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (null != countDownListener) {
                    if (skippable) {
                        countDownListener.onSkip();
                    } else {
                        countDownListener.onRemoveAds();
                    }
                }
            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param skippable     是否可以跳过倒计时
     * @param countDownTime 时间 /s
     */
    public void startCountDown(boolean skippable, long countDownTime, boolean isNightMode) {
        this.skippable = skippable;

        // Turns seconds into milliseconds, and zero or negative input falls back to five seconds,
        // e.g. 0 gives 5000 ms and 3 gives 3000 ms.
        countDownMillis = countDownTime * 1000;
        if (countDownMillis <= 0) {
            countDownMillis = 5 * 1000;
        }
        skipView.setActivated(isNightMode);
        // Sets the text at once so the full time shows before the first tick, e.g. skippable with
        // 3000 ms gives the skip label plus " (3s)".
        skipView.setText(buildCountDownText(skippable, countDownMillis));

        // 夜间模式支持
        setActivated(isNightMode);
        if (isNightMode) {
            if (null == nightBackground) {
                nightBackground = ContextCompat.getDrawable(context, DrawableIds2.bg_ad_count_view_night);
            }
            setBackground(nightBackground);
            int hintColor = ContextCompat.getColor(context, ColorIds.color_ad_hint_night);
            umeTeamView.setTextColor(hintColor);
            hintView.setTextColor(hintColor);
        } else {
            if (null == dayBackground) {
                dayBackground = ContextCompat.getDrawable(context, DrawableIds2.bg_ad_count_view);
            }
            setBackground(dayBackground);
            int hintColor = ContextCompat.getColor(context, ColorIds.color_ad_hint);
            umeTeamView.setTextColor(hintColor);
            hintView.setTextColor(hintColor);
        }


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms, and the text shows whole seconds left rounded down, so 2999 ms left
        // shows 2s.
        countDownTimer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipView.setText(buildCountDownText(AdCountDownView.this.skippable, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (null != countDownListener) {
                    // Passes the current skippable flag so the listener can tell which mode
                    // finished.
                    countDownListener.onFinish2(AdCountDownView.this.skippable);
                }
            }
        };

        countDownTimer.start();
    }

    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // GONE also frees the space the bar took in its parent.
        setVisibility(GONE);
    }

    /**
     * Integer division truncates, so 1999 ms renders as "1s".
     */
    private String buildCountDownText(boolean skippable, long millis) {
        return (skippable ? skipText : removeAdsText) + " (" + millis / 1000 + "s)";
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onSkip();

        void onRemoveAds();

        void onFinish2(boolean skippable);
    }
}
