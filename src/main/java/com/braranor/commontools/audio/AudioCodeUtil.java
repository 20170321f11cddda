/*
 * Copies the first MPEG audio track of a media file, sample by sample, into a file at outPath
 * using MediaExtractor, and reports the outcome through the listener from the finally block. The
 * listener therefore gets exactly one call. It receives decodeOver with the written file's length
 * after a full copy, or decodeFail when no such track exists or any step throws.
 */
package com.braranor.commontools.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.braranor.commontools.utils.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Takes the audio out of a video. An MP3 audio track is copied frame by frame into an .mp3 file;
 * other audio formats would need transcoding, which is not supported, and fail.
 */
public class AudioCodeUtil {

    public interface AudioDecodeListener {
        void decodeFail();

        void decodeOver(long size);
    }

    public static void getAudioFromVideo(String videoPath, String outPath, AudioDecodeListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        FileOutputStream out = null;
        boolean copied = false;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (MediaFormat.MIMETYPE_AUDIO_MPEG.equals(mime)) {
                    track = i;
                    break;
                }
            }
            // Returning here still runs the finally block with copied false, so a file without an
            // MPEG audio track ends in decodeFail.
            if (track < 0) {
                return;
            }
            extractor.selectTrack(track);
            out = new FileOutputStream(outPath);
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            byte[] bytes = new byte[buffer.capacity()];
            int size;
            // readSampleData returns a negative value at the end of the selected track. Each
            // sample is copied out of the buffer, and the buffer is cleared before advancing.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                buffer.get(bytes, 0, size);
                out.write(bytes, 0, size);
                buffer.clear();
                extractor.advance();
            }
            out.close();
            // Nulling the stream after the successful close leaves no stream for the finally block
            // to close.
            out = null;
            copied = true;
        } catch (Exception e) {
            copied = false;
        } finally {
            StreamUtil.closeQuietly(out);
            extractor.release();
            if (copied) {
                listener.decodeOver(new File(outPath).length());
            } else {
                listener.decodeFail();
            }
        }
    }
}
