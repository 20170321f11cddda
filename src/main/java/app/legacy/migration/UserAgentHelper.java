/*
 * Configures browser settings for particular device builds, chosen by comparing an identifier
 * string against fixed literals. applyCarrierSettings picks a start page from the SIM subscriber
 * id and stores it through the settings object. applyRegionUserAgent installs a user agent string
 * in one of two ways. It either uses a fixed template whose es-us tag is swapped for the device
 * locale, or it splices a locale tag into an existing agent after the Android version.
 * insertLocaleIntoUserAgent performs that splice for several identifiers in the chain. All changes
 * go into the IWebSettings passed in, and the class keeps no state of its own, so results depend
 * on what the settings already hold.
 */
package app.legacy.migration;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import java.util.Locale;

/**
 * Only static methods and no fields. Some branches read the agent already stored in the settings
 * before writing, so the order of calls against the same settings object affects the final string.
 */
public class UserAgentHelper {


    /**
     * Acts only for one build identifier, and only when the stored path value is unset or the
     * new-tab address; otherwise it returns without touching the settings. Any exception before
     * the final write is printed and swallowed, leaving the settings as they were.
     */
    public static void applyCarrierSettings(Context context, String carrierName, IWebSettings webSettings) {
        // Unlike the case-sensitive equals checks in applyRegionUserAgent, this match ignores
        // case. Calling it on the literal means a null carrierName simply fails the test instead
        // of throwing.
        if ("P817F18_MX_ATT".equalsIgnoreCase(carrierName)) {
            String url = webSettings.getDownloadPath();
            // TextUtils.isEmpty treats null and the empty string alike. A value other than the
            // new-tab address counts as already customised and is kept.
            if (TextUtils.isEmpty(url) || "ume://newtab/".equals(url)) {
                try {
                    // getSubscriberId needs phone-state permission and throws SecurityException
                    // without it. The catch below absorbs that, so nothing is written in that
                    // case.
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String subscriberId = tm.getSubscriberId();
                    // This fallback page is what gets stored when the subscriber id is empty,
                    // matches neither prefix, or takes the second prefix without a usable serial
                    // digit.
                    String homeUrl = "http://www.google.com";
                    // Pick the carrier page from the subscriber id prefix and, for 33405, the SIM serial digit
                    if (!TextUtils.isEmpty(subscriberId)) {
                        if (subscriberId.startsWith("33409")) {
                            homeUrl = "http://fun.att.mx";
                        } else if (subscriberId.startsWith("33405")) {
                            // The serial is read only for the second prefix. The choice rests on a
                            // single character of it.
                            String sim = tm.getSimSerialNumber();
                            // The length() > 8 test guarantees that index 8 exists. A 20-character
                            // serial qualifies, while one of exactly 8 characters keeps the
                            // fallback. A digit other than 0 or 1 at that index also keeps the
                            // fallback.
                            if (!TextUtils.isEmpty(sim) && sim.length() > 8) {
                                if (sim.charAt(8) == '0') {
                                    homeUrl = "http://fun.att.mx";
                                } else if (sim.charAt(8) == '1') {
                                    homeUrl = "http://unefon.com.mx";
                                }
                            }
                        }
                    }
                    // Reached on every path that does not throw, so a matched build with no
                    // recognised prefix still stores the fallback page.
                    webSettings.setSearchEngine(homeUrl);
                } catch (Exception e) {
                    // Only printed, not rethrown, so callers always see a normal return and cannot
                    // tell whether a page was stored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first block serves one identifier: it derives the agent from a throwaway WebView, and
     * only when no search engine is stored. The else-if chain after it picks a per-identifier
     * strategy. That is a fixed template with es-us replaced for en-us or pt-br locales, a
     * template with the bare language code, the current agent plus a suffix, or
     * insertLocaleIntoUserAgent. An identifier that matches nothing leaves the agent unchanged.
     */
    public static void applyRegionUserAgent(Context context, String device, IWebSettings webSettings) {
        // This block stands apart from the chain below. Because its identifier equals none of the
        // chain's literals, this block is the only part that can act for it.
        if ("P817F18_MX_ATT".equalsIgnoreCase(device)) {
            String engine = webSettings.getSearchEngine();
            // The stored search engine acts as a gate: once any value is set, this block does
            // nothing on later calls.
            if (TextUtils.isEmpty(engine)) {
                try {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Throws SecurityException without phone-state permission. The catch at the
                    // end of the block turns that into a silent skip.
                    String subscriberId = telephonyManager.getSubscriberId();
                    // Only ids with this prefix continue. An empty id or any other prefix leaves
                    // the agent as it was.
                    if (!TextUtils.isEmpty(subscriberId) && subscriberId.startsWith("33402")) {
                        // A fresh WebView reports the platform default agent, whatever webSettings
                        // holds now. WebView must be created on the UI thread, so this path
                        // expects to run there; a failure is caught below.
                        WebView webView = new WebView(context);
                        String defaultUserAgent = webView.getSettings().getUserAgentString();
                        UmeLogger.i("defaultUA =%s", defaultUserAgent);
                        // Destroyed right after reading the string, since the instance serves no
                        // other purpose and holds native resources.
                        webView.destroy();

                        Locale locale = Locale.getDefault();
                        // Builds a lowercase language-country tag. For example, locale es_MX gives
                        // es-mx, while a locale without a country gives a trailing hyphen, such as
                        // en-.
                        String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
                        // Only these three tags pass through unchanged. Anything else, including
                        // es-mx or the hyphen-only en-, becomes es-us.
                        if (!"es-us".equals(language)
                                && !"en-us".equals(language)
                                && !"pt-br".equals(language)) {
                            language = "es-us";
                        }
                        if (!TextUtils.isEmpty(defaultUserAgent)) {
                            // start > 0 requires the word Android to occur past position 0. If it
                            // is absent (-1) or at the very start, the agent is not changed.
                            int start = defaultUserAgent.indexOf("Android");
                            if (start > 0) {
                                // Adding 7, the length of the word Android, moves start to the
                                // first character after it.
                                start += 7;
                                String s0 = defaultUserAgent.substring(start);
                                // end > 0 needs a semicolon that is not the very next character,
                                // so some version text lies between the word and the semicolon.
                                int end = s0.indexOf(';');
                                if (end > 0) {
                                    String s1 = defaultUserAgent.substring(0, start);
                                    String s2 = s0.substring(0, end + 1);
                                    String s3 = s0.substring(end + 1);
                                    // Trace for the agent Mozilla/5.0 (Linux; Android 9; X
                                    // Build/Y; wv) with tag es-us. start is 20+7=27, s0 is " 9; X
                                    // Build/Y; wv)", end is 2, s2 is " 9;" and s3 is " X Build/Y;
                                    // wv)". The result is Mozilla/5.0 (Linux; Android 9;es-us;  X
                                    // Build/Y; wv) followed by the MMS suffix.
                                    String customUA = s1 + s2 + language + "; " + s3
                                            + " MMS/ZTE-Android-MMS-V2.0";
                                    // Written only when both search positions succeed. Otherwise
                                    // webSettings keeps its previous agent.
                                    webSettings.setUserAgent(customUA);
                                }
                            }
                        }

                    }
                } catch (Exception exception) {
                    // Swallows permission, WebView and string failures alike, so nothing is
                    // written when any step throws.
                    exception.printStackTrace();
                }
            }
        }


        // From here an else-if chain compares device with case-sensitive equals, so at most one
        // branch runs. A null device matches none of them, because equals is called on the
        // literals.
        if ("Mexico_Telcel".equals(device)) {
            // The default template keeps es-us unless the device tag is exactly en-us or pt-br.
            // For example, es_MX and fr_FR both leave it as written.
            String customUA =
                    "Mozilla/5.0 (Linux; Android 7.1.2; es-us; BLADE V8Q Build/N2G47H; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/58.0.3029.83 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            // The same language-country tag as in the first block, but here there is no fallback
            // to es-us, because the template already carries it.
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();

            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                // replaceAll takes a regex, but es-us has no special characters, so it replaces
                // the literal text. For example, locale pt_BR turns "Android 7.1.2; es-us;" into
                // "Android 7.1.2; pt-br;".
                customUA =
                        "Mozilla/5.0 (Linux; Android 7.1.2; es-us; BLADE V8Q Build/N2G47H; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/58.0.3029.83 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_A6MAX".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 7.1.2; es-us; BLADE A6 MAX Build/N2G47H; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/58.0.3029.83 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 7.1.2; es-us; BLADE A6 MAX Build/N2G47H; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/58.0.3029.83 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_A520".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 7.0; es-us; BLADE A520 Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.124 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 7.0; es-us; BLADE A520 Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.124 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_L7A".equals(device)) {
            String customUA =
                    "Mozilla/5.0(Linux; Android 7.0; es-us; BLADE L7A Build/NRD90M; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0(Linux; Android 7.0; es-us; BLADE L7A Build/NRD90M; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_V9VITA".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V9 VITA Build/OPR1.170623.010; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V9 VITA Build/OPR1.170623.010; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_A530".equals(device)) {
            String customUA =
                    "Mozilla/5.0(Linux; Android 8.1.0; es-us; BLADE A530 Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0(Linux; Android 8.1.0; es-us; BLADE A530 Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("MexicoTelcel_V9".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V9 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V9 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("Guatemala_ClaroV9VITA".equals(device)) {
            String customUA =
                    "Mozilla/5.0(Linux; Android 8.0.0; es-us; ZTE BLADE V9 VITA Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0(Linux; Android 8.0.0; es-us; ZTE BLADE V9 VITA Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("Peru_claroA530".equals(device)) {
            String customUA =
                    "Mozilla/5.0(Linux; Android 8.1.0; es-us; BLADE A530 Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0(Linux; Android 8.1.0; es-us; BLADE A530 Build/O11019; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_A5_2019_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A5 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A5 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_V10_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 10; es-mx; ZTE Blade V10 Bulid/QP1A.190711.020; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.96 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 10; es-mx; ZTE Blade V10 Bulid/QP1A.190711.020; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.96 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_V10_Vita_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade V10 Vita Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade V10 Vita Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_L8_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade L8 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade L8 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_A7_2019_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", Locale.getDefault().getLanguage().toLowerCase());
            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_BLADE_V_Ultra_Z982_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V Ultra Z982 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V Ultra Z982 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("BLADE_V_Ultra_MXTEL".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V Ultra Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 8.0.0; es-us; BLADE V Ultra Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("CLA_GT_P963F02".equals(device)) {
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("CLA_P963F02_PECLA".equals(device)) {
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("P963F02_CLENT".equals(device)) {
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("CLA_PE_P639F10_PECLA".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; BLADE A530  Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);

            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 9; es-us; BLADE A530  Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("BLADE_V9".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 8.0.0;\u00A0es-us;\u00A0BLADE V9 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36\u00A0MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA =
                        "Mozilla/5.0 (Linux; Android 8.0.0;\u00A0es-us;\u00A0BLADE V9 Build/OPR1.170623.032; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36\u00A0MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_A7s_2019_MXTEL".equals(device)) {
            // Bare-language substitution as in the earlier branch: every locale replaces es-us
            // with just its language code.
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A7s 2019 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", Locale.getDefault().getLanguage().toLowerCase());
            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_Blade_A5_2020_MXTEL".equals(device)) {
            // Same bare-language substitution, with its own template.
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A5 2020 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", Locale.getDefault().getLanguage().toLowerCase());
            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("P932F20_CLENT".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A3 Lite Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA = "Mozilla/5.0 (Linux; Android 9; es-us; ZTE Blade A3 Lite Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/69.0.3497.100 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_2050_MXTEL".equals(device)) {
            // Same bare-language substitution. No language-country tag is ever produced here.
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-us; ZTE 2050 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", Locale.getDefault().getLanguage().toLowerCase());
            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("ZTE_2010_MXTEL".equals(device)) {
            // Builds on the agent currently stored rather than on a template, so each call adds
            // another copy of the suffix to whatever is there.
            String defaultUA = webSettings.getUserAgent();
            String customUA = defaultUA + " MMS/ZTE-Android-MMS-V2.0";
            webSettings.setUserAgent(customUA);
        } else if ("P671F50_COCLA".equals(device)) {
            // Template and two-copy locale rule, as in the fixed-template branches. The next
            // identifier uses the identical pair of strings.
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-mx; ZTE 2050 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA = "Mozilla/5.0 (Linux; Android 9; es-mx; ZTE 2050 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("P671F50_DOCLA".equals(device)) {
            String customUA =
                    "Mozilla/5.0 (Linux; Android 9; es-mx; ZTE 2050 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0";
            Locale locale = Locale.getDefault();
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            UmeLogger.i("language=%s", language);
            if ("en-us".equals(language) || "pt-br".equals(language)) {
                customUA = "Mozilla/5.0 (Linux; Android 9; es-mx; ZTE 2050 Bulid/PPR1.180610.011; wv) AppleWebkit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36 MMS/ZTE-Android-MMS-V2.0".replaceAll("es-us", language);
            }

            UmeLogger.i("customUA=%s", customUA);
            webSettings.setUserAgent(customUA);
        } else if ("P671F60_MXTEL".equals(device)) {
            // This identifier and each one below delegate to insertLocaleIntoUserAgent, which
            // splices the full locale into the agent already stored instead of using a template.
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P671A11_MXTEL".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P635B32".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("bullhead".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("BLADE_A6_MAX".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P963F03_MXTEL".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P731F50_MXTEL".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P963F05_MXTEL".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        } else if ("P875A11_MXTEL".equals(device)) {
            insertLocaleIntoUserAgent(webSettings);
        }
        // Logged at error level on every call, whether or not any branch matched.
        UmeLogger.e("UALog", "rebuildMxUa");
    }


    // Inserts the current locale after the Android version in the default user agent and appends the MMS suffix
    public static void insertLocaleIntoUserAgent(IWebSettings webSettings) {
        // Starts from the stored agent. A second call finds the same Android position and inserts
        // another locale tag and another MMS suffix.
        String defaultUserAgent = webSettings.getUserAgent();
        UmeLogger.e("UALog", "getDefaultUserAgent = " + defaultUserAgent);
        Locale locale = Locale.getDefault();
        // Uses Locale.toString, and replace changes every underscore. en_US gives en-us, a
        // language-only locale such as fr gives fr, and a locale with a variant keeps it, e.g.
        // no_NO_NY gives no-no-ny.
        String language = locale.toString().toLowerCase().replace("_", "-");
        UmeLogger.e("UALog", "language = " + language);
        // A null or empty agent, no Android word past position 0, or a semicolon directly after
        // the version position each leave the setting unchanged.
        if (!TextUtils.isEmpty(defaultUserAgent)) {
            int start = defaultUserAgent.indexOf("Android");
            if (start > 0) {
                start += 7;
                String s0 = defaultUserAgent.substring(start);
                // end is measured within s0, so end + 1 in the next lines keeps the semicolon in
                // s2 and starts s3 just after it.
                int end = s0.indexOf(';');
                if (end > 0) {
                    String s1 = defaultUserAgent.substring(0, start);
                    String s2 = s0.substring(0, end + 1);
                    String s3 = s0.substring(end + 1);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Same splice as the first block of applyRegionUserAgent, but with the full
                    // locale string. For example, Mozilla/5.0 (Linux; Android 10; X) with locale
                    // en_US becomes Mozilla/5.0 (Linux; Android 10;en-us;  X) followed by the MMS
                    // suffix.
                    stringBuilder.append(s1).append(s2).append(language).append("; ").append(s3).append(" MMS/ZTE-Android-MMS-V2.0");
                    UmeLogger.e("UALog", "setCustomUserAgent = " + stringBuilder.toString());
                    // Written only after both position checks pass, so a malformed agent is never
                    // partially rewritten.
                    webSettings.setUserAgent(stringBuilder.toString());
                }
            }
        }
    }

}
