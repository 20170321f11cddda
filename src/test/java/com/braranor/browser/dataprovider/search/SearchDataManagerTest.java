/*
 * Checks SearchDataManager's URL building and search start from reset data. The engine named in
 * ConfigCenter.searchTemporary fills its template with the query and with the language and country
 * read from PhoneInfo. An engine config with no entries still lets an address through. startSearch
 * either shows a toast for empty input or starts an open-URL activity. Reset runs before the class
 * and after each test, and start takes the manager again for every test.
 */
package com.braranor.browser.dataprovider.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.R;
import com.braranor.browser.dataprovider.config.ConfigCenter;
import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.URLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search: the engines seeded from search_engines.json fill their templates; startSearch opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchDataManagerTest {

    private Application app;
    private SearchDataManager search;

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        search = SearchDataManager.getInstance(app);
    }

    @Test
    public void searchUrlFillsTheCurrentEnginesTemplate() {
        String language = PhoneInfo.getInstance(app).getLanguage();
        String country = PhoneInfo.getInstance(app).getCountry(app);
        // the engine picked for the next search only (as the search input's engine menu does)
        ConfigCenter.searchTemporary = "Google";
        // The space in "a b" becomes "+", the form-encoded space, and Google's template adds the
        // language.
        assertEquals("https://www.google.com/search?q=a+b&ie=UTF-8&hl=" + language, search.getSearchUrl("a b", true));
        ConfigCenter.searchTemporary = "Bing";
        // "café" is sent percent-encoded as UTF-8, so é becomes %C3%A9, and Bing's template adds
        // both language and country.
        assertEquals("https://www.bing.com/search?q=caf%C3%A9&mkt=" + language + "&cc=" + country,
                search.getSearchUrl("café", false));
        // private searches leave no history, others do
        assertEquals(1, DataProvider.getInstance().getAppDatabase().getAllSearchHistory("0").size());
    }

    @Test
    public void addressStillOpensAfterAConfigWithoutEngines() {
        // An empty engine model replaces the seeded engines.
        DataProvider.getInstance().getSearchEngineProvider().updateSearchEngine(new SearchEngineModel());
        // The input is an address, so the result is that address with its URL header added, not a
        // search URL.
        assertEquals(URLUtils.addUrlHeader("example.org"), search.getSearchUrl("example.org", true));
    }

    @Test
    public void startSearchAsksForInputOrOpensTheSearchPage() {
        // Empty input only shows the toast and starts nothing.
        search.startSearch("", false);
        assertEquals(app.getString(R.string.please_input_something), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        search.startSearch("cats", false);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.braranor.browser.mini.intent.OPENURL", open.getAction());
        // The URL is passed as the failure message, so a mismatch prints it.
        assertTrue(open.getDataString(), open.getDataString().contains("q=cats"));
    }
}
