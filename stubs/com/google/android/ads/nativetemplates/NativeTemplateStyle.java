// Stand-in for Google's native-ads template module (not served): the look of a TemplateView; no
// style is set by the code, so it carries nothing.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
