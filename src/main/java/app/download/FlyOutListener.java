/*
 * Listens to the final pulse-and-fade set. When it ends, the listener posts a RemoveViewTask to
 * the content group, so the badge is detached on a later message rather than inside the animation
 * callback.
 */
package app.download;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * 飞出监听器
 */
public class FlyOutListener implements Animation.AnimationListener {

    public final DownloadFlyAnimation owner;

    public final ViewGroup group;

    public FlyOutListener(DownloadFlyAnimation owner, ViewGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        group.post(new RemoveViewTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
