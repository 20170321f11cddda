/*
 * Commands that drive playback, with seekTo taking an int position.
 */
package app.video.player;

public interface PlayerControl {
    void play();
    void pause();
    void stop();
    void seekTo(int currentPosition);
}
