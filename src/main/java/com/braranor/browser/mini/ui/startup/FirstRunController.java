/*
 * Runs the first start of a new install as three steps in one root view. showIfFirstRun adds the
 * splash view and registers this object as its listener. onDone swaps the splash for the privacy
 * policy view. The policy's accept callback (onShow) removes it and starts the guide over the
 * toolbar container, while its close callback (onHide) finishes the activity. The guide view goes
 * into the window's decor view rather than root, locks the screen to portrait, and is dismissed by
 * a tap on it.
 */
package com.braranor.browser.mini.ui.startup;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.mini.ui.guide.Guide;
import com.braranor.browser.mini.ui.guide.GuideView;
import com.braranor.browser.mini.ui.policy.PrivacyPolicyView;
import com.braranor.browser.northamerica.R;

import java.util.LinkedHashMap;

import app.browser.core.mini.ui.guide.Highlight;
import app.ui.splash.SplashListener;
import view.listener.PolicyOperateListener;

/**
 * The first start of a new install: the splash pages, then the privacy policy (accepting it
 * continues, closing it leaves the app), then a guide that points at the address bar until it is
 * tapped.
 */
public class FirstRunController implements SplashListener, PolicyOperateListener {

    public final AppCompatActivity activity;
    public final ViewGroup root;
    public final boolean nightMode;
    /**
     * Set only by showIfFirstRun; onDone removes it from root, so onDone relies on showIfFirstRun
     * having run first.
     */
    public StartUpView startUpView;
    public PrivacyPolicyView policyView;
    public Guide guide;

    public FirstRunController(AppCompatActivity activity, ViewGroup root, boolean nightMode) {
        this.activity = activity;
        this.root = root;
        this.nightMode = nightMode;
    }

    /**
     * Shows the splash when this is the first run; returns whether it did.
     */
    public boolean showIfFirstRun(boolean firstRun) {
        if (!firstRun) {
            return false;
        }
        // Inflating with root but attachToRoot false gives the view root's layout params without
        // adding it, so the listener is set before the view joins the hierarchy.
        startUpView = (StartUpView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_startup_view, root, false);
        startUpView.setStartUpListener(this);
        root.addView(startUpView);
        return true;
    }

    @Override
    public void onDone() {
        root.removeView(startUpView);
        policyView = new PrivacyPolicyView(activity, nightMode);
        policyView.setOperateListener(this);
        root.addView(policyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The policy was accepted.
     */
    @Override
    public void onShow() {
        root.removeView(policyView);
        // If the activity has no toolbar container, the policy just closes and no guide is shown.
        View target = activity.findViewById(R.id.toolbar_container);
        if (target != null) {
            showGuide(target);
        }
    }

    /**
     * The policy was closed without accepting it.
     */
    @Override
    public void onHide() {
        activity.finish();
    }

    public final void showGuide(View target) {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        GuideView guideView = (GuideView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_guide_view, decor, false);
        // The two Highlight sizes are given in dp and scaled to pixels: with a density of 3.0 they
        // become 12 and 24 pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        Highlight highlight = new Highlight(guideView, Highlight.SHAPE_RECTANGLE, 4 * density, 8 * density);
        target.setTag(highlight);
        guideView.highlightViews.add(target);

        guide = new Guide();
        guide.activity = activity;
        guide.guideView = guideView;
        guide.highlights = new LinkedHashMap<>();
        guide.highlights.put(target, highlight);
        // The orientation the activity requested before the guide is kept on the guide, because
        // the next line overrides it with portrait.
        guide.originalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        decor.addView(guideView);
        activity.getLifecycle().addObserver(guide);
    }
}
