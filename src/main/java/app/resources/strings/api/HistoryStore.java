package app.resources.strings.api;

/**
 * The store of visited pages that BrowserCore hands out.
 */
public interface HistoryStore {
}
