/*
 * Forwards each transform property (translation, scale, rotation, position and alpha) of a single
 * view straight to the view's own getter and setter, with no caching or conversion.
 */
package view.animation;

import android.view.View;

/**
 * Reads and writes the transform properties of one view for {@link ViewAnimationBuilder}.
 */
public class ViewHelper {

    /**
     * The wrapped view. Every accessor reads or writes this view's live value.
     */
    public final View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    /**
     * Returns a new wrapper on each call, so two wrappers of one view see and change the same
     * properties.
     */
    public static ViewHelper wrap(View view) {
        return new ViewHelper(view);
    }

    public float getTranslationX() { return view.getTranslationX(); }

    public void setTranslationX(float value) { view.setTranslationX(value); }

    public float getTranslationY() { return view.getTranslationY(); }

    public void setTranslationY(float value) { view.setTranslationY(value); }

    public float getScaleX() { return view.getScaleX(); }

    public void setScaleX(float value) { view.setScaleX(value); }

    public float getScaleY() { return view.getScaleY(); }

    public void setScaleY(float value) { view.setScaleY(value); }

    public float getRotation() { return view.getRotation(); }

    public void setRotation(float value) { view.setRotation(value); }

    public float getRotationX() { return view.getRotationX(); }

    public void setRotationX(float value) { view.setRotationX(value); }

    public float getRotationY() { return view.getRotationY(); }

    public void setRotationY(float value) { view.setRotationY(value); }

    /**
     * On an Android view, X is left plus translationX, so setX changes translationX and leaves the
     * layout position alone.
     */
    public float getX() { return view.getX(); }

    public void setX(float value) { view.setX(value); }

    public float getY() { return view.getY(); }

    public void setY(float value) { view.setY(value); }

    public float getAlpha() { return view.getAlpha(); }

    public void setAlpha(float value) { view.setAlpha(value); }
}
