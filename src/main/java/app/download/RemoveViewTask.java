/*
 * Detaches the badge after the fly-out animation. It stops the animation, drops the click
 * listener, removes container from the group and nulls it, so the next show inflates a new badge.
 */
package app.download;

/**
 * 删除动画效果view任务
 */
public class RemoveViewTask implements Runnable {
    public final FlyOutListener flyOutListener;

    public RemoveViewTask(FlyOutListener animationListener) {
        this.flyOutListener = animationListener;
    }

    @Override
    public void run() {
        flyOutListener.owner.flyingView.clearAnimation();
        flyOutListener.owner.flyingView.setOnClickListener(null);
        flyOutListener.group.removeView(flyOutListener.owner.container);
        flyOutListener.owner.container = null;
    }
}
