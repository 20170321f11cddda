package com.braranor.commontools.utils;

/**
 * Language codes of the translation feature.
 */
public class UiUtils {

    /**
     * The translation target code for a Locale language code: Java's old codes (in, iw, ji) become
     * id, he, yi and Chinese becomes zh-CN; other codes stay.
     */
    public static String getLanguageDestination(String language) {
        if (language == null) {
            // A null language falls back to English.
            return "en";
        }
        switch (language) {
            case "in":
                return "id";
            case "iw":
                return "he";
            case "ji":
                return "yi";
            case "zh":
                return "zh-CN";
            default:
                // Other codes pass through unchanged; only zh gets a region.
                return language;
        }
    }
}
