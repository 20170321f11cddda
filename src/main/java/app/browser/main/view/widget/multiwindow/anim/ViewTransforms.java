/*
 * Static one-line wrappers over View's pivot, scale and translation setters, for putting a view in
 * its start state before an animation.
 */
package app.browser.main.view.widget.multiwindow.anim;

import android.view.View;

/**
 * Sets a view's pivot, scale and translation at once, before an animation starts from them.
 */
public final class ViewTransforms {

    private ViewTransforms() {
    }

    /**
     * The pivot, in the view's own pixels, is the fixed point of the scale setters below; with a
     * pivot of 0, a scale of 0.5 shrinks the view toward its left edge.
     */
    public static void setPivotX(View view, float value) {
        view.setPivotX(value);
    }

    public static void setPivotY(View view, float value) {
        view.setPivotY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
