/*
 * A ScrollView whose scrolling can be switched off, and which, while scrolling is on, writes each
 * press and move position into the width and height fields of the shared ScreenshotCache. When
 * scrollable is false, events are neither intercepted nor handled, so they go to child views or
 * back to the parent.
 */
package com.braranor.browser.scrawl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.browser.screenshot.ScreenshotCache;

public class PicScrollView extends ScrollView{
	
	/**
	 * Defaults to false, so scrolling stays off until setScrollable(true).
	 */
	public boolean scrollable;
	
		public PicScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
	        return scrollable?super.onInterceptTouchEvent(ev):false;
	    }
	
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        if(scrollable){
	        	int action = ev.getAction() & MotionEvent.ACTION_MASK;
	        	int x = (int)ev.getX();
	        	int y = (int)ev.getY();
	        	switch (action) {
				case MotionEvent.ACTION_DOWN:
					ScreenshotCache.getInstance().width=x;
					ScreenshotCache.getInstance().height=y;
					break;
				case MotionEvent.ACTION_MOVE:
					ScreenshotCache.getInstance().width=x;
					ScreenshotCache.getInstance().height=y;
					break;
				}
	        	return super.onTouchEvent(ev);
	        }else{
	        	return false;
	        }
	    }
	    /**
	     *
	     * 描述：设置ScrollView是否可以滚动
	     * @param scrollable
	     */
	    public void setScrollable(boolean scrollable){
	        this.scrollable=scrollable;
	    }

}
