/*
 * Exercises the website provider and the privacy-space provider from DataProvider. DataStart.reset
 * runs before the class and after each test, so no rows carry over between tests. Top sites are
 * looked up by URL together with a space id ("0" and "123456" here). Privacy spaces are created,
 * closed and reopened by passcode.
 */
package com.braranor.browser.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.dataprovider.websites.IWebsiteProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data facade the app start creates: top sites and privacy spaces. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    @Test
    public void addedTopSiteIsFoundInItsSpaceOnly() {
        IWebsiteProvider sites = DataProvider.getInstance().getWebsiteProvider();
        sites.addWebsite("t", "http://a", "", true, "0");
        assertTrue(sites.isWebsiteExist("http://a", "0"));
        // The same URL queried under a different space id is not found.
        assertFalse(sites.isWebsiteExist("http://a", "123456"));
    }

    @Test
    public void privacySpaceOpensWithItsPasscodeOnly() {
        IPrivacySpaceProvider spaces = DataProvider.getInstance().getPrivacySpaceProvider();
        assertTrue(spaces.createPrivacySpace("u", "123456"));
        spaces.closePrivacySpace();
        // A wrong passcode fails to open the space, and the space stays disabled, as the next line
        // asserts.
        assertFalse(spaces.openPrivacySpace("654321"));
        assertFalse(spaces.isPrivacySpaceEnable());
        assertTrue(spaces.openPrivacySpace("123456"));
        // the space's own id is current, whatever opened it
        assertEquals("u", spaces.getCurrentPrivacySpaceId());
        // the passcode given as user id is the one that resets the password
        assertTrue(spaces.isRetrievePasswordExist("u"));
    }

    @Test
    public void spaceWithoutPasswordOpensWithItsId() {
        IPrivacySpaceProvider spaces = DataProvider.getInstance().getPrivacySpaceProvider();
        // This createPrivacySpace overload takes only one value, and the lines below show that
        // this value alone later opens the space.
        assertTrue(spaces.createPrivacySpace("222222"));
        spaces.closePrivacySpace();
        assertTrue(spaces.openPrivacySpace("222222"));
        assertTrue(spaces.isPrivacySpaceEnable());
    }
}
