/*
 * Tests how the SDK+ core chooses a publisher label and localization strings from the default
 * Locale and the SIM country that TelephonyManager reports. The first test starts the whole core
 * through SdkCoreStart and waits for it. Its config comes from the server started once for the
 * class. The second test hands a LanguagesConfig and LocalizationStrings straight to
 * LocalizationResolver. Locale.setDefault changes the default for the whole JVM, so each test sets
 * it before the lookups that depend on it.
 */
package app.plus.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.core.LanguagesConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.sdk.core.EventParams;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocalizationResolverTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The core's config requests in the first test are answered from the files under this
        // directory.
        StandInServer.start(new File("src/test/resources/standin"));
    }

    private static void simCountry(Application app, String iso) {
        // Robolectric's TelephonyManager shadow lets a test choose the SIM country the resolver
        // reads.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
    }

    @Test
    public void coreResolvesPublisherLabelAndStringsForDeviceLanguageAndSimCountry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.US);
        simCountry(app, "us");
        SdkCoreStart start = new SdkCoreStart(app).initialize("sdktest", "c1");
        // await idles the main looper until onCoreReady or onError counts the latch down, for at
        // most 15 s. True only means the core finished one way or the other.
        assertTrue(start.await());

        assertEquals("Sdk Test US", start.core.getPublisherName());
        assertEquals("Promoted", start.core.getLocalizationStrings().sponsored);
    }

    @Test
    public void lookupFallsBackFromLanguageAndCountryToLanguageCountryAndDefault() {
        Application app = RuntimeEnvironment.getApplication();
        EventParams params = new EventParams(app);
        LanguagesConfig config = new LanguagesConfig();
        config.languages = new LanguagesConfig.Languages();
        // Four kinds of key: language plus country, "EN*" for English in any country, "*FR" for
        // any language in France, and "default". The checks below trace en/us to "us", en/gb to
        // "english", de/fr to "france" and de/jp to "default".
        config.languages.publisherLabels.put("EN_US", "us");
        config.languages.publisherLabels.put("EN*", "english");
        config.languages.publisherLabels.put("*FR", "france");
        config.languages.publisherLabels.put("default", "default");

        Locale.setDefault(Locale.US);
        simCountry(app, "us");
        assertEquals("us", LocalizationResolver.getLocalizedString(params, app, config));
        simCountry(app, "gb");
        assertEquals("english", LocalizationResolver.getLocalizedString(params, app, config));
        Locale.setDefault(Locale.GERMANY);
        simCountry(app, "fr");
        assertEquals("france", LocalizationResolver.getLocalizedString(params, app, config));
        simCountry(app, "jp");
        assertEquals("default", LocalizationResolver.getLocalizedString(params, app, config));

        ArrayList<LocalizationStrings> strings = new ArrayList<>();
        // Even with an empty list, findLocalization returns an entry whose iso language is
        // "default".
        assertEquals("default", LocalizationResolver.findLocalization(strings, "DE", "JP").getIsoLanguage());
        LocalizationStrings french = new LocalizationStrings();
        french.isoLanguage = "*FR";
        strings.add(french);
        // The lowercase country "fr" still matches the entry "*FR".
        assertEquals("*FR", LocalizationResolver.findLocalization(strings, "DE", "fr").getIsoLanguage());
        // Puts the US default back so the German locale does not leak into later tests in the same
        // JVM.
        Locale.setDefault(Locale.US);
    }
}
