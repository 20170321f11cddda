// Stand-in for the outer recommendations SDK's item view (SDK not served): a ImageView that records
// when a visibility check finds it on screen.
package com.cyratra.android.api;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

public class TBImageView extends ImageView {

    public boolean seen;

    public TBImageView(Context context) {
        super(context);
    }

    public void checkVisibility() {
        if (isShown() && getGlobalVisibleRect(new Rect())) {
            seen = true;
        }
    }
}
