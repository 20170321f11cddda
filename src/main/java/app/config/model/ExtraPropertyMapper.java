/*
 * Translates an ExtraProperty constant into the key used for it in the configuration. Ten
 * constants have a key, and any other constant gets an empty string.
 */
package app.config.model;

import com.cyratra.android.utils.ExtraProperty;

public final class ExtraPropertyMapper {

    // Public Methods

    public static String toConfigKey(ExtraProperty source) {

        // The keys are not derived from the constant names; DISABLE_LOCATION_COLLECTION, for
        // example, maps to "stopFunctionalityCL". A new constant therefore needs its own case.
        // Switching on a null source throws NullPointerException.
        switch (source) {
            case OVERRIDE_IMAGE_LOAD:
                return "overrideImageLoad";
            case DISABLE_LOCATION_COLLECTION:
                return "stopFunctionalityCL";
            case HOST_NAME:
                return "TBBaseHostOverride";
            case KEEP_VIEW_ID:
                return "keepViewId";
            case FORCE_FIXED_HEIGHT:
                return "forcedFixedHeight";
            case VISIBLE_CHECK_HIDDEN_WIDGET:
                return "visibleCheckHiddenWidget";
            case FEATURE_FORCE_CLICK_ON_APP:
                return "shouldOpenClickOnPackage";
            case ALLOW_FILE_ACCESS:
                return "allowFileAccess";
            case AUTO_COLLAPSE_ON_ERROR:
                return "autoCollapseOnError";
            case DETAILED_ERROR_CODES:
                return "detailedErrorCodes";
            default:
                break;
        }

        return "";
    }
}
