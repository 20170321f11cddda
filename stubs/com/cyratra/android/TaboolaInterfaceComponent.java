// Stand-in for the outer recommendations SDK's component type (SDK not served): the common type
// of TaboolaWidget, TaboolaApi and TaboolaJs.
package com.cyratra.android;

public interface TaboolaInterfaceComponent {
}
