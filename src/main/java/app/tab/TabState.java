package app.tab;

import java.nio.ByteBuffer;

/**
 * What BrowserTab.saveState keeps of a tab so BrowserTab.restore can rebuild it: the pending URL,
 * last access time, parent id and the marshalled TabStack.
 */
public class TabState {

    public String url;
    public long lastAccessTime;
    /**
     * -1 means the tab has no parent; TabManager uses the same value when there is no parent tab.
     */
    public int parentId = -1;
    public NativeState nativeState;

    /**
     * The TabStack bytes from TabStack.saveState and the flags stored with them.
     */
    public static class NativeState {
        /**
         * Must be array-backed, because TabManager.saveState stores buffer.array().
         */
        public final ByteBuffer buffer;
        public int flags;

        public NativeState(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }
}
