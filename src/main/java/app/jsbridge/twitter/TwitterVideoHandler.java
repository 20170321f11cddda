package app.jsbridge.twitter;

import android.content.Context;

import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;

import app.video.twitter.TwitterVideoLoader;

/**
 * A video the sniffer found on a Twitter page: its playable variants are fetched by id.
 */
public class TwitterVideoHandler {

    /**
     * This only forwards. Fetching and using the variants happens in TwitterVideoLoader.
     */
    public static void handleVideo(Context context, VideoInfo video) {
        TwitterVideoLoader.load(context, video);
    }
}
