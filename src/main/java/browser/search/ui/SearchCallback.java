/*
 * Callbacks that the search input view raises for a search, an engine choice, or closing.
 */
package browser.search.ui;

public interface SearchCallback {

    void onSearch(String data, String source);

    void onEngineSelected(String name);

    void dismiss();

}
