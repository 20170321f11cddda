/*
 * Checks URLUtils' URL validation, scheme prefixing, scheme tests and domain extraction against
 * fixed strings, including empty and null input.
 */
package com.braranor.commontools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class URLUtilsTest {

    @Test
    public void validUrlsAreWebAddressesWithOrWithoutScheme() {
        assertTrue(URLUtils.isValidUrl("www.example.com"));
        // Leading and trailing spaces are tolerated.
        assertTrue(URLUtils.isValidUrl(" example.org/a?q=1 "));
        assertTrue(URLUtils.isValidUrl("https://m.example.co.uk/path"));
        assertFalse(URLUtils.isValidUrl("hello world"));
        // A non-web scheme fails even though it looks like a URL.
        assertFalse(URLUtils.isValidUrl("ume://newtab/"));
        assertFalse(URLUtils.isValidUrl(""));
        // Null input returns false instead of throwing.
        assertFalse(URLUtils.isValidUrl(null));
        assertEquals("http://example.org", URLUtils.addUrlHeader("example.org"));
        assertEquals("https://example.org", URLUtils.addUrlHeader("https://example.org"));
    }

    @Test
    public void schemeChecks() {
        assertTrue(URLUtils.isHttpsUrl("https://example.org"));
        assertFalse(URLUtils.isHttpsUrl("http://example.org"));
        assertTrue(URLUtils.isHttpOrHttpsUrl("http://example.org/i.png"));
        assertFalse(URLUtils.isHttpOrHttpsUrl("file:///sdcard/i.png"));
    }

    @Test
    public void topDomainKeepsRegisteredName() {
        // Subdomains are dropped down to the registered name, and a two-part suffix such as co.uk
        // is kept whole.
        assertEquals("example.com", URLUtils.getTopDomainName("https://www.news.example.com/a"));
        assertEquals("example.co.uk", URLUtils.getTopDomainName("m.example.co.uk"));
        // The site form drops only "www", so "m.example.com" keeps its "m".
        assertEquals("m.example.com", URLUtils.getTopSiteDomainName("http://m.example.com/x"));
        assertEquals("example.com", URLUtils.getTopSiteDomainName("www.example.com"));
        assertEquals("E", URLUtils.getDomainFirstChar("https://www.example.com"));
        assertEquals("", URLUtils.getTopDomainName(""));
    }
}
