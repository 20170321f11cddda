package browser.search.ui;

/**
 * Read-only accessors for one search entry's icon, title, type, URL and subtitle.
 */
public interface SearchEntry {

    String getIcon();

    String getTitle();

    String getType();

    String getUrl();

    String getSubtitle();

}
