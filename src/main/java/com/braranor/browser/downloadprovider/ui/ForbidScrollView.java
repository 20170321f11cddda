/*
 * ScrollView whose override below makes it never scroll by itself to bring a child rectangle into
 * view. Scrolling by touch still goes through the normal ScrollView handling.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ForbidScrollView extends ScrollView {
    public ForbidScrollView(Context context) {
        super(context);
    }

    public ForbidScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回0，子控件获得焦点时不自动滚动
     * */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
