// Stand-in for the outer recommendations SDK's integration type annotation (SDK not served):
// 1 widget, 2 JS, 3 API.
package com.cyratra.android;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface INTEGRATION_TYPE {
}
