/*
 * Readiness check implemented by ConfigBuilder, EventListener and PushHandler2.
 */
package app.plus.bridge;

public interface Initializable {
    boolean isInitialized();
}
