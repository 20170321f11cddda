/*
 * Builds ad objects and maps an ad style plus a network name to a numeric network type. createAd
 * always returns an AdMobInterstitial built from the context, listener, network type and screen
 * flag, and resolveNetworkId is a pure lookup over groups of styles.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.admob.AdMobInterstitial;

/**
 * 功能：广告创建工厂
 */

public class AdFactory {

    /**
     * The shown body always returns a new AdMobInterstitial, so callers get a non-null value here.
     */
    public static @Nullable
    Ad createAd(Context context, int style, int networkType, @NonNull AdEventListener listener, boolean isScreen) {

        return new AdMobInterstitial(context, listener, networkType, isScreen);
    }

    /**
     * 根据广告样式和平台名称获取广告平台类型
     * @param style 广告样式
     * @param snsType 平台名称
     * @return 平台类型，无法识别时返回-1
     */
    public static int resolveNetworkId(int style, String snsType) {
        // Each style group has its own name table, so one name can map differently: "mopub" gives
        // 5 for style 2 but 12 for style 8. A known style with an unrecognised or null name breaks
        // out of the switch and reaches the final return -1.
        switch (style) {

            case 2:
            case 3:
            case 7:
            case 11:
                if ("facebook".equals(snsType)) {
                    return 2;
                } else if ("google".equals(snsType)) {
                    return 4;
                } else if ("google_mediation".equals(snsType)) {
                    return 8;
                } else if ("ume".equals(snsType)) {
                    return 6;
                } else if ("mopub".equals(snsType)) {
                    return 5;
                }
                break;
            case 8:
            case 9:
            case 10:
                if ("facebook".equals(snsType)) {
                    return 2;
                } else if ("google".equals(snsType)) {
                    return 4;
                } else if ("google_mediation".equals(snsType)) {
                    return 8;
                } else if ("mopub".equals(snsType)) {
                    return 12;
                }
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                if ("facebook".equals(snsType)) {
                    return 9;
                } else if ("google".equals(snsType)) {
                    return 10;
                } else if ("ironsource".equals(snsType)) {
                    return 11;
                } else if ("mopub".equals(snsType)) {
                    return 12;
                }
                break;
            case 20:
                return 13;
            case 21:
                return 14;
            default:
                return -1;
        }
        return -1;
    }

}
