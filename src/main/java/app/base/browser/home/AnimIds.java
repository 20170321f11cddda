package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/** anim resource ids, aliased to the generated R. */
public final class AnimIds {
    public static final int feed_news_enter = R.anim.feed_news_enter;
    public static final int feed_news_exit = R.anim.feed_news_exit;
}
