package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/**
 * Anim ids the code uses, over the generated R (callers: FeedNewsView.java).
 */
public final class AnimIds {
    /**
     * Values come straight from R; a renamed anim file breaks compilation in this class first.
     */
    public static final int feed_news_enter = R.anim.feed_news_enter;
    public static final int feed_news_exit = R.anim.feed_news_exit;
}
