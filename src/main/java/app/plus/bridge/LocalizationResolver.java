package app.plus.bridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.core.LanguagesConfig;

import app.sdk.core.EventParams;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * LocalizationResolver resolves languages and localization strings for the device language and country.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LocalizationResolver {

    /**
     * Resolves the configured language for the device language and country.
     *
     * @param eventParams The event parameters.
     * @param context The application context.
     * @param languageConfig The language configuration.
     * @return The matching language, or the default entry.
     */
    public static String getLocalizedString(@NonNull EventParams eventParams, @NonNull Context context, @NonNull LanguagesConfig languageConfig) {
        //prepare languages
        Map<String, String> languagesMap = languageConfig.getLanguages().getPublisherLabels();
        // Keys are matched in upper case, e.g. language "en" and country "us" look up "EN_US",
        // then "EN*", then "*US", then "default".
        String uiLanguage = Locale.getDefault().getLanguage().toUpperCase();
        String countryCode = TBDeviceInfoUtil.resolveCountryCode(eventParams, context).toUpperCase();

        //try resolve specific language
        if (!TextUtils.isEmpty(countryCode)){
            String specificLanguage = languagesMap.get(uiLanguage + "_" + countryCode);
            if (!TextUtils.isEmpty(specificLanguage)) {
                return specificLanguage;
            }
        }

        //try resolve general lang
        String generalLanguage = languagesMap.get(uiLanguage + "*");
        if (!TextUtils.isEmpty(generalLanguage)) {
            return generalLanguage;
        }

        //try resolve country match
        if (!TextUtils.isEmpty(countryCode)) {
            String countryLanguage = languagesMap.get("*" + countryCode);
            if (!TextUtils.isEmpty(countryLanguage)) {
                return countryLanguage;
            }
        }

        //fallback case.
        return languagesMap.get("default");
    }

    /**
     * Resolves the localization strings for the given device language and country code.
     *
     * @param locStringList The list of localization strings.
     * @param deviceCultureCode The device culture code.
     * @param countryCode The country code.
     * @return The matching localization strings, or an empty instance.
     */
    public static LocalizationStrings findLocalization(@NonNull @Size(min = 0) ArrayList<LocalizationStrings> locStringList, @NonNull String deviceCultureCode, @NonNull String countryCode) {

        // Try to find the requested locstring by device language and country code
        LocalizationStrings locString = findByIsoLanguage(locStringList, deviceCultureCode + "_" + countryCode);
        if (locString != null) {
            return locString;
        }

        // Try to find the requested locstring by device language using global country code (*)
        locString = findByIsoLanguage(locStringList, deviceCultureCode + "*");
        if (locString != null) {
            return locString;
        }

        // Try to find the requested locstring by device country with device language symbol (*)
        locString = findByIsoLanguage(locStringList, "*" + countryCode);
        if (locString != null) {
            return locString;
        }

        // If all is failed, try to use the default locstring
        locString = findByIsoLanguage(locStringList, "default");
        if (locString != null) {
            return locString;
        }

        // If nothing matches, an empty instance is returned rather than null.
        return new LocalizationStrings();
    }

    /**
     * Finds the localization strings for the given ISO language code.
     *
     * @param locStringList The list of localization strings.
     * @param isoLanguage The ISO language code.
     * @return The matching localization strings, or null if none matches.
     */
    public static LocalizationStrings findByIsoLanguage(@NonNull @Size(min = 0) ArrayList<LocalizationStrings> locStringList, @NonNull String isoLanguage) {
        for (LocalizationStrings currLocalization : locStringList) {
            if (currLocalization.getIsoLanguage().equalsIgnoreCase(isoLanguage)) {
                return currLocalization; // found!
            }
        }

        return null;
    }
}
