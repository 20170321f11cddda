/*
 * Single callback that the animation helpers call once an animation ends.
 */
package ui.animation;

public interface AnimationCallback {
    void onDone();
}
