package com.braranor.commontools.utils;

import android.net.Uri;
import android.text.TextUtils;

public class TranslateUtils {

    public static final String URL_TRANSLATE_GOOGLE = "http://translate.googleusercontent.com/translate_c?depth=1&nv=1&rurl=translate.google.com&hl=auto&sl=auto&tl=%s&u=%s";

    /**
     * Falls back to the untranslated URL when either argument is empty; the first argument fills
     * the target-language slot unencoded and the second the page URL, encoded as a query value.
     */
    public static String generateTranslateUrl(String translateUrl, String origUrl) {
        if (TextUtils.isEmpty(translateUrl) || TextUtils.isEmpty(origUrl)) {
            return origUrl;
        } else {
            return String.format(URL_TRANSLATE_GOOGLE, translateUrl, Uri.encode(origUrl));
        }
    }
}
