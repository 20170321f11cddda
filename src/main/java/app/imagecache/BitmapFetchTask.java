package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Downloads one image and decodes it; run on RequestManager's pool. width is what ImageCache
 * hands on (its callers pass the image kind there, e.g. 1 = big icon); the image is decoded at
 * its own size. Gives null when the server answers with an error or no image.
 */
public class BitmapFetchTask implements Callable<Bitmap> {

    public final Context context;
    public final String url;
    public final int width;

    public BitmapFetchTask(Context context, String url, int width) {
        this.context = context;
        this.url = url;
        this.width = width;
    }

    @Override
    public Bitmap call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15 s. A stall ends in a SocketTimeoutException thrown out of call, not
        // in a null result.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200 gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream also gives null for data that is not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            // This runs on every path, including the early null return.
            connection.disconnect();
        }
    }
}
