package app.imagecache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset of the image cache's text: US-ASCII, which writes '\n' as one byte as LineReader
 * needs.
 */
public final class CharsetUtil {

    /**
     * Every char becomes one byte. Non-ASCII chars are encoded as '?'.
     */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.US_ASCII;

    private CharsetUtil() {
    }
}
