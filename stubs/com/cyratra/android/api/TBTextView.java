// Stand-in for the outer recommendations SDK's item view (SDK not served): a TextView that records
// when a visibility check finds it on screen.
package com.cyratra.android.api;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

public class TBTextView extends TextView {

    public boolean seen;

    public TBTextView(Context context) {
        super(context);
    }

    public void checkVisibility() {
        if (isShown() && getGlobalVisibleRect(new Rect())) {
            seen = true;
        }
    }
}
