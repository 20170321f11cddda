package com.braranor.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the launcher activity with a MAIN intent (or a VIEW intent for
 * -Durl=...), follows it to the browser screen, prints what the screen shows and writes it to
 * target/screen.png. Run by run.sh; not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The native ad-block engine runs on its Java stand-in (stubs' NativeAdblock) through this shadow.
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = com.calnevia.browser.adblock.ShadowAdblockEngine.class)
public class AppStart {

    /**
     * Before the app starts (Robolectric runs this ahead of the Application): the stand-in for the
     * servers the app names, answering from src/test/resources/standin (see stubs/standin).
     */
    @BeforeClass
    public static void startServers() throws Exception {
        // Runs before the Application is created, so the servers are already up when it first
        // connects.
        standin.StandInServer.start(new File("src/test/resources/standin"));
    }

    @Test
    public void start() throws Exception {
        // With no url property the launcher's MAIN intent is used; otherwise a VIEW intent for
        // that address.
        String url = System.getProperty("url", "");
        Intent launch = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Activity launcher = Robolectric.buildActivity(BrowserActivity.class, launch).setup().get();
        // The launcher only forwards; this is the intent it sent on to the browser screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher " + launcher.getClass().getName() + " started " + next.getComponent().getClassName()
                + (launcher.isFinishing() ? ", then finished" : ""));
        // Robolectric records started activities without running them, so the forwarded intent is
        // built here by hand.
        Activity browser = Robolectric.buildActivity(com.braranor.browser.mini.BrowserActivity.class, next)
                .setup().visible().get();
        // Runs posted work so the first screen has been drawn before printing.
        ShadowLooper.idleMainLooper();
        View root = browser.getWindow().getDecorView();
        System.out.println("screen " + browser.getClass().getName() + ":");
        print(root, "  ");
        // A first start shows the splash, the privacy policy and a guide: go through them as a
        // user does (Skip, Accept, tap the guide), then show the browser screen.
        if (tap(root.findViewById(R.id.tv_skip), "Skip") && tap(root.findViewById(R.id.tv_policy_accept), "Accept")) {
            View guide = root.findViewById(R.id.guide_text);
            // The guide's parent receives the tap; a missing guide passes null, and tap() treats
            // that as not shown.
            tap(guide != null ? (View) guide.getParent() : null, "the guide");
            ShadowLooper.idleMainLooper();
            System.out.println("screen after the first run:");
            print(root, "  ");
        }
        // createBitmap throws on a zero width or height, so a root that was never laid out still
        // gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static boolean tap(View view, String name) {
        // isShown() also requires every ancestor to be visible.
        if (view == null || !view.isShown()) {
            return false;
        }
        System.out.println("tap " + name);
        return view.performClick();
    }

    private static void print(View view, String indent) {
        // Skips invisible and gone views along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, and the hint only when there is no text.
            if (text != null && text.length() > 0) {
                System.out.println(indent + "\"" + text + "\"");
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "(hint) \"" + hint + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent stays the same, so the output is a flat list in drawing order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
