/*
 * Leaves pause and stop empty, so subclasses need only play and seekTo.
 */
package app.video.player;

public abstract class NoOpPlayerControl implements PlayerControl {

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }
}
