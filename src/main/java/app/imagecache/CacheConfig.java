package app.imagecache;

/**
 * Size of the in-memory bitmap cache: an eighth of the memory the VM may use, in bytes.
 */
public final class CacheConfig {

    private CacheConfig() {
    }

    public static int getMaxSize() {
        // Example: a maxMemory of 256 MB gives 32 MB. min keeps the int cast from overflowing.
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
    }
}
