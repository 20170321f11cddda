/*
 * Builds a privacy policy panel with a close icon, an accept label and a text line whose trailing
 * part is a tappable link. The constructor stores the night mode flag and the context, then
 * initView inflates the layout into this view, finds the child views, themes them through
 * updateTheme and wires the clicks. Taps on the close or accept view go to a PolicyOperateListener
 * as onHide or onShow. A tap on the link opens the user agreement screen in the same mode. The
 * mode is fixed when the view is created.
 */
package com.braranor.browser.mini.ui.policy;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braranor.browser.mini.settings.about.UserAgreementActivity;
import com.braranor.browser.northamerica.R;

import view.listener.PolicyOperateListener;

public class PrivacyPolicyView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public View rootView;
    public ImageView closeButton;
    public TextView acceptButton;
    public TextView contentView;
    public View dividerLine;
    public PolicyOperateListener operateListener;
    /**
     * Set once in the constructor and read by updateTheme and the link span; nothing in this class
     * changes it later.
     */
    public boolean nightMode;

    public PrivacyPolicyView(Context context, boolean nightMode) {
        this(context, null, nightMode);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs, boolean nightMode) {
        this(context, attrs, 0, nightMode);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs, int defStyleAttr, boolean nightMode) {
        super(context, attrs, defStyleAttr);
        this.nightMode = nightMode;
        setBackgroundColor(ContextCompat.getColor(context, com.braranor.browser.dataprovider.R.color.white_ffffff));
        // Must be assigned before initView, which reads this field for inflation, string lookups
        // and colors.
        this.context = context;

        initView();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on both the close and the accept view are ignored.
        if (this.operateListener == null) {
            return;
        }

        if (v == closeButton) {
            this.operateListener.onHide();
        } else if (v == acceptButton) {
            this.operateListener.onShow();
        }
    }

    public void setOperateListener(PolicyOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public final void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // rootView is the panel, and updateTheme's background replaces the white one set in the
        // constructor.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_privacy_policy_view, this);

        this.closeButton = findViewById(R.id.iv_policy_close);
        this.acceptButton = findViewById(R.id.tv_policy_accept);
        this.contentView = findViewById(R.id.tv_policy_content);
        this.dividerLine = findViewById(R.id.policy_line);

        // Runs after all four lookups because updateTheme uses each of them.
        updateTheme();
        closeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        String start = context.getString(com.braranor.commontools.R.string.policy_start);
        String end = context.getString(com.braranor.commontools.R.string.policy_end);
        int startLength = start.length();
        int endLength = end.length();
        SpannableString spannableString = new SpannableString(start + end);

        // The span starts where the first string ends, so only the second string is the link: for
        // a 10-character start and a 14-character end it covers indices 10 to 24.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserAgreementActivity.start(context, nightMode);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(nightMode ? "#126E99" : "#298BE0"));
                ds.setUnderlineText(true);
            }
        }, startLength, endLength + startLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // A zero highlight color keeps the tapped link from being tinted.
        contentView.setHighlightColor(0);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void updateTheme() {
        rootView.setBackgroundColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.public_night_mode_content) : ContextCompat.getColor(context, com.braranor.browser.dataprovider.R.color.white_ffffff));
        dividerLine.setBackgroundColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.public_night_mode_line) : ContextCompat.getColor(context, com.braranor.commontools.R.color.dark_CDCDCD));
        acceptButton.setTextColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.public_night_mode_text) : ContextCompat.getColor(context, com.braranor.commontools.R.color.dark_192227));
        closeButton.setImageResource(nightMode ? R.mipmap.icon_window_close_dark : com.braranor.commontools.R.mipmap.icon_permission_cancel);
        contentView.setTextColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.public_night_mode_text) : ContextCompat.getColor(context, com.braranor.commontools.R.color.dark_192227));
    }
}
