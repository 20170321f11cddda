/*
 * Single-method callback, invoked when its owner decides to trigger.
 */
package fsd.tabs;

public interface FsdCallback {

    void onTrigger();
}
