/*
 * Empty marker interface that declares no methods for implementers.
 */
package app.browser.overlay;

public interface OverlayMarker {

}
