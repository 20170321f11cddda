package app.imagecache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered reader that reads lines from an InputStream. Only {@link CharsetUtil#DEFAULT_CHARSET} is accepted.
 */
public class LineReader implements Closeable {

    /**
     * Also the monitor for readLine and close, so buffer state changes under one lock.
     */
    public final InputStream inputStream;

    public final Charset charset;

    public byte[] buf;

    public int pos;

    public int end;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in        the {@code InputStream} to read data from.
     * @param capacity  the capacity of the buffer.
     * @param charset   the charset to be used.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative or the charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {

        if (in == null || charset == null){
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Lines are found by scanning raw bytes for '\n', so the charset must encode '\n' as that
        // single byte.
        if (!charset.equals(CharsetUtil.DEFAULT_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.inputStream = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with default capacity and the specified charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param charset  the non-null {@code Charset} to be used.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Closes this reader. This implementation closes the underlying input stream and sets the buffer to null.
     *
     * @throws IOException if an error occurs while closing the reader.
     */
    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            // A null buf marks the reader closed, which makes a second close a no-op.
            if (buf != null) {
                buf = null;
                inputStream.close();
            }
        }
    }

    /**
     * Query if LineReader reaches EOF
     * @return true if EOF is reached.
     */
    public boolean isEndOfStream() {
        // True only when EOF is hit while a line spans buffers. EOF at the start of a line throws
        // without changing end.
        return end == -1;
    }

    /**
     * Reads the next line of text available from this reader. A line ends with {@code '\n'} or {@code "\r\n"}.
     * The string does not include the newline sequence.
     *
     * @return the contents of the line.
     * @throws IOException if this reader is closed, the end of the stream is reached, or some other I/O error occurs.
     */
    public String readLine() throws IOException {

        synchronized (inputStream) {
            // Is the reader closed?
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            int lineEnd = -1;
            // Refills only once the buffered bytes are consumed. fill overwrites from index 0.
            if (pos >= end){
                fill();
            }
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    lineEnd = i;
                    break;
                }
            }

            if (lineEnd != -1) {
                int newlineIndex = lineEnd;
                // The pos check keeps the '\r' lookup inside this line. For "ab\r\n" with pos 0,
                // lineEnd goes from 3 to 2 and the result is "ab".
                if (lineEnd != pos && buf[lineEnd - 1] == '\r') {
                    lineEnd--;
                }
                String res = new String(buf, pos, lineEnd - pos, charset.name());
                pos = newlineIndex + 1;
                return res;
            }

            // The line continues past the buffer, so bytes accumulate across refills; 80 is
            // headroom beyond the current remainder.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Drops a '\r' left as the last copied byte when its '\n' starts the next
                    // buffer.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unfilled
                end = -1;

                fill();

                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with a lock on the input stream.
     */
    public final void fill() throws IOException {

        int read = inputStream.read(buf, 0, buf.length);
        if (read == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = read;
    }
}
