/*
 * Holds the event names the app reports to Firebase Analytics and the helpers that send them.
 * Callers pass one of the string constants as an event name to a logEvent overload. That overload
 * first runs addPublicParam, which writes shared device and identity fields into the event's
 * Bundle, and then logs the event. logAdEvent builds its event name at run time from ad details
 * instead of using a fixed constant. initUserProperty sets the Firebase user id and user
 * properties from the same Identity object, so user-level data and per-event data carry the same
 * mid and cid. The class keeps no state of its own; the data comes from Identity, PhoneInfo and
 * the FirebaseAnalytics instance.
 */
package com.braranor.commontools.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.PhoneInfo;

import java.util.Locale;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class UmeAnalytics {
    /**
     * Generic action words with no feature prefix, such as "click" or "show", unlike most names
     * below, which start with the screen or feature they belong to.
     */
    public static final String SEARCH_CLICK = "search";
    public static final String REQUEST = "request";
    public static final String CLICK = "click";
    public static final String SHOW = "show";
    public static final String FILLING = "filling";
    public static final String DELETE = "delete";

    /**
     * Three search-source values; the constant spelled INITATIVE carries the value "initiative",
     * and only the value is what gets sent.
     */
    public static final String SEARCH_SOURCE_CORRELATIVE = "correlative";
    public static final String SEARCH_SOURCE_HISTORY = "history";
    public static final String SEARCH_SOURCE_INITATIVE = "initiative";

    //ntp banner
    public static final String HOME_BANNER_REQUEST = "home_banner_request";
    public static final String HOME_BANNER_VISIBLE = "home_banner_visible";

    //ntp Interface request
    public static final String  INTERFACE_REQUEST= "interface_request";

    //Taboola
    public static final String TABOOLA_CLICK = "taboola_click";
    public static final String TABOOLA_DISPLAY_EVENT = "taboola_display";
    public static final String TABOOLA_NOTIFICATION_CLICK = "taboola_notification_click";

    //cell tick
    public static final String CELL_TICK_CLICK = "cell_tick_click";
    public static final String CELL_TICK_DISPLAY_EVENT = "cell_tick_display";
    public static final String CELL_TICK_REQUEST_TAB_EVENT = "cell_tick_tab_request";

    //ad
    public static final String AD_REMOVE_ADS = "ad_remove_ads";
    /**
     * Ad placement names all start with "ad_"; if one is passed as the position to logAdEvent, it
     * becomes the first part of the built event name.
     */
    public static final String AD_POS_MAIN_MENU = "ad_main_menu";
    public static final String AD_POS_FILE_DOWNLOAD = "ad_file_download";
    public static final String AD_POS_HISTORY = "ad_history";
    public static final String AD_POS_BOOKMARK = "ad_bookmark";
    public static final String AD_POS_WEB_PAGE = "ad_webpage";
    public static final String AD_POS_WEB_PAGE2 = "ad_webpage2";
    public static final String AD_POS_WEB_PAGE3 = "ad_webpage3";
    /**
     * Built by concatenating two compile-time constants, so "ad_webpage3" + "_countdown" gives
     * "ad_webpage3_countdown". The result is itself a constant usable in switch labels, and
     * editing AD_POS_WEB_PAGE3 changes this value too.
     */
    public static final String AD_POS_WEB_PAGE3_COUNT_DOWN = AD_POS_WEB_PAGE3+"_countdown";
    public static final String AD_COUNT_DOWN_SHOW = "ad_count_down_show";
    public static final String AD_POS_GAME = "ad_game";
    public static final String AD_SKIP = "ad_skip";
    /**
     * The value is "remove_ads_pay", which is a different event from AD_REMOVE_ADS
     * ("ad_remove_ads") and MENU_REMOVE_ADS ("menu_remove_ads"), so reports count them separately.
     */
    public static final String PAY_REMOVE_ADS = "remove_ads_pay";

    //vpn
    public static final String VPN_PAY_SUCCESS = "vpn_pay_success";
    public static final String VPN_PAY_FAILED = "vpn_pay_failed";
    public static final String VPN_OPEN_SUCCESS = "vpn_open_success";
    public static final String VPN_CLOSE_SUCCESS = "vpn_close_success";
    public static final String VPN_SETTING_AUTO_OPEN = "vpn_setting_auto_open";
    public static final String VPN_SETTING_GLOBAL = "vpn_setting_global";

    public static final String VPN_SERVER_NODE_SELECTED = "vpn_server_node_selected";
    public static final String VPN_OPEN_TOOLBAR = "vpn_open_toolbar";
    public static final String VPN_OPEN_SETTING = "vpn_open_setting";
    public static final String VPN_OPEN_HOMEPAGE = "vpn_open_homepage";

    public static final String VPN_CLOSE_TOOLBAR = "vpn_close_toolbar";
    public static final String VPN_CLOSE_SETTING = "vpn_close_setting";
    public static final String VPN_CLOSE_HOMEPAGE = "vpn_close_homepage";
    public static final String VPN_USED_TIME = "vpn_used_time";

    public static final String WRAPPER_MORE_CLICK = "wrapper_more_click";

    //home
    public static final String HOME_TAB_CLICK = "home_tab_click";
    public static final String HOME_PULL_UP = "home_pull_up";
    public static final String HOME_PULL_DOWN = "home_pull_down";
    public static final String HOME_SEARCH_BOX_CLICK = "home_search_box_click";
    public static final String HOME_TOOLS_CLICK = "home_tools_click";
    public static final String HOME_TOOLS_WEB_CLICK = "home_tools_web_click";
    /**
     * The value sent here is "nine_box_click", not a "home_" value like its neighbours.
     * HOME_TOPSITES_CLICK on the next line is a separate event with a different value, so the two
     * appear apart in reports.
     */
    public static final String HOME_TOPSITE_CLICK = "nine_box_click";
    public static final String HOME_TOPSITES_CLICK = "home_topsites_click";
    public static final String HOME_QRCODE_CLICK = "home_qrcode_click";
    public static final String HOME_QRCODE_ENTER = "home_qrcode_enter";
    public static final String HOME_COVER_CHANGE_CLICK = "home_cover_change";
    public static final String HOME_ADBLOCK_CLICK = "home_adblock_click";
    public static final String HOME_COVER_MODE = "home_cover_mode";

    //bottom bar
    public static final String BOTTOMBAR_BACK = "bottombar_back";
    /**
     * The value is "bottombar_forward" regardless of how the constant is spelled; only the value
     * reaches analytics.
     */
    public static final String BOTTOMBAR_FARWARD = "bottombar_forward";
    public static final String BOTTOMBAR_HOME = "bottombar_home";
    public static final String BOTTOMBAR_MENU = "bottombar_menu";
    public static final String BOTTOMBAR_MULTI_TABS = "bottombar_multi_tab";
    public static final String BOTTOMBAR_NEWS = "bottombar_news";
    public static final String BOTTOMBAR_REFRESH = "bottombar_refresh";


    //recommends
    public static final String FEED_NEWS_SEARCH_CLICK = "feed_news_search_click";

    //main menu
    public static final String MENU_REFRESH = "menu_refresh";
    public static final String MENU_BACK = "menu_back";
    public static final String MENU_ADD_BOOKMARK = "menu_add_bookmark";
    public static final String MENU_BOOKMARK = "menu_bookmark";
    public static final String MENU_HISTORY = "menu_history";
    public static final String MENU_DOWNLOAD = "menu_download";
    public static final String MENU_FAQ = "menu_faq";
    public static final String MENU_SETTINGS = "menu_settings";
    public static final String MENU_REMOVE_ADS = "menu_remove_ads";
    public static final String MENU_COMPUTER = "menu_computer";
    public static final String MENU_CLOSE = "menu_close";
    public static final String MENU_CLEAR_DATA = "menu_clear_data";
    public static final String MENU_NIGHT_MODE = "menu_night_mode";
    public static final String MENU_EXIT = "menu_exit";
    public static final String MENU_ADBLOCK = "menu_adblock";
    public static final String MENU_VIDEO = "menu_video";
    public static final String MENU_VPN = "menu_vpn";

    public static final String MENU_SCREEN_SHOT = "menu_screen_shot";
    public static final String MENU_PRIVASITY = "menu_privasity";
    public static final String MENU_BILINGUAL = "menu_bilingual";
    public static final String MENU_TRANSLATE = "menu_translate";

    public static final String MENU_INCOGNITO = "menu_incognito";
    public static final String MENU_SHARE = "menu_share";
    public static final String MENU_SCAN = "menu_scan";
    public static final String MENU_FINA_PAGE = "menu_find_page";
    public static final String MENU_PICTURE_MODE = "menu_picture_mode";

    public static final String MENU_SAVE_PAGE = "menu_save_page";
    public static final String MENU_FULL_SCREEN = "menu_full_screen";

    //tools web
    public static final String MENU_TOOLS = "menu_tools";

    //video page
    public static final String VIDEO_PAGE_BACK = "video_page_back";
    public static final String VIDEO_PAGE_DOWNLOAD = "video_page_download";
    public static final String VIDEO_PAGE_QUICK_FORWARD = "video_page_quick_forward";
    public static final String VIDEO_PAGE_QUICK_BACK = "video_page_quick_back";
    public static final String VIDEO_PAGE_SCREEN_LOCK = "video_page_lock_screen";
    public static final String VIDEO_PAGE_SCROLL_VOLUME = "video_page_scroll_volume";
    public static final String VIDEO_PAGE_SCROLL_LIGHT = "video_page_scroll_light";
    public static final String VIDEO_PAGE_SCROLL_PROGRESS = "video_page_scroll_progress";
    public static final String VIDEO_PAGE_SCROLL_SEEKBAR = "video_page_scroll_seekbar";
    public static final String VIDEO_PAGE_SPEED = "video_page_speed";
    public static final String VIDEO_PAGE_VOLUME = "video_page_volume";
    public static final String VIDEO_PAGE_NON_FULL_SCREEN = "video_page_non_fullscreen";
    public static final String VIDEO_PAGE_FULLSCREEN = "video_page_fullscreen";


    //others
    public static final String BOOKMARK_ITEM_CLICK = "bookmark_click";
    public static final String HISTORY_ITEM_CLICK = "history_click";
    public static final String FOR_YOU_WEBSITE_CLICK = "for_you_website_click";
    public static final String FOR_YOU_GAMES_CLICK = "for_you_games_click";

    //operator
    public static final String OPERATOR_PATH = "operator_path";
    /**
     * Operator step codes are numeric strings that run from "1" to "68" with no gaps or repeats,
     * so each value maps back to exactly one constant. OPERATOR_PATH ("operator_path") is the
     * label that stands beside them, and reusing a number would make two actions
     * indistinguishable.
     */
    public static final String OPERATOR_START = "1";
    public static final String OPERATOR_RESTART = "2";
    public static final String OPERATOR_HOME_VPN_ON = "3";
    public static final String OPERATOR_HOME_VPN_OFF = "4";
    public static final String OPERATOR_TOOLBAR_VPN_ON = "5";
    public static final String OPERATOR_TOOLBAR_VPN_OFF = "6";
    public static final String OPERATOR_SEARCH_BOX_CLICK = "7";
    public static final String OPERATOR_SEARCH_QRCODE_CLICK = "8";
    public static final String OPERATOR_QRCODE_LIGHT = "9";
    public static final String OPERATOR_QRCODE_PHOTO = "10";
    public static final String OPERATOR_TOPSITE_CLICK = "11";
    public static final String OPERATOR_BOTTOMBAR_FORWARD = "12";
    public static final String OPERATOR_BOTTOMBAR_BACK = "13";
    public static final String OPERATOR_BOTTOMBAR_HOME = "14";
    public static final String OPERATOR_BOTTOMBAR_MENU = "15";
    public static final String OPERATOR_BOTTOMBAR_MULTI = "16";
    public static final String OPERATOR_BOTTOMBAR_NEWS = "17";
    public static final String OPERATOR_BOTTOMBAR_REFRESH = "18";
    public static final String OPERATOR_MENU_BOOKMARK = "19";
    public static final String OPERATOR_MENU_HISTORY = "20";
    public static final String OPERATOR_MENU_DOWNLOAD = "21";
    public static final String OPERATOR_MENU_ADBLOCK = "22";
    public static final String OPERATOR_MENU_TOOLS = "23";
    public static final String OPERATOR_MENU_ADD_BOOKMARK = "24";
    public static final String OPERATOR_MENU_INCOGNITO = "25";
    public static final String OPERATOR_MENU_REFRESH = "26";
    public static final String OPERATOR_MENU_PRIVASITY = "27";
    public static final String OPERATOR_MENU_SHARE = "28";
    public static final String OPERATOR_MENU_FINA_PAGE = "29";
    public static final String OPERATOR_MENU_PICTURE_MODE = "30";
    public static final String OPERATOR_MENU_SCREEN_SHOT = "31";
    public static final String OPERATOR_MENU_TRANSLATE = "32";
    public static final String OPERATOR_MENU_SAVE_PAGE = "33";
    public static final String OPERATOR_MENU_CLEAR_DATA = "34";
    public static final String OPERATOR_MENU_NIGHT_MODE = "35";
    public static final String OPERATOR_MENU_BACK = "36";
    public static final String OPERATOR_MENU_SETTINGS = "37";
    public static final String OPERATOR_MENU_EXIT = "38";
    public static final String OPERATOR_MENU_COMPUTER = "39";
    public static final String OPERATOR_MENU_VIDEO = "40";
    public static final String OPERATOR_MENU_VPN = "41";
    public static final String OPERATOR_SEARCH_ENGINE_CHOOSE = "42";
    public static final String OPERATOR_SEARCH_VOICE = "43";
    public static final String OPERATOR_SEARCH_ENTER = "44";
    public static final String OPERATOR_SEARCH_BACK = "45";
    public static final String OPERATOR_SEARCH_MOST_CLICK = "46";
    public static final String OPERATOR_SEARCH_MOST_LONG_CLICK = "47";
    public static final String OPERATOR_SEARCH_HISTORY_CLICK = "48";
    public static final String OPERATOR_SEARCH_HISTORY_LONG_CLICK = "49";
    public static final String OPERATOR_SEARCH_HISTORY_CLEAR = "50";
    public static final String OPERATOR_SEARCH_RECOMMEND_CLICK = "51";
    public static final String OPERATOR_TOOLBAR_ADD = "52";
    public static final String OPERATOR_TOOLBAR_DOWNLOAD = "53";
    public static final String OPERATOR_TOOLBAR_URL = "54";
    /**
     * Codes "55" to "62" are the numeric twins of the named MULTI_WINDOW_* events further down.
     * MULTI_WINDOW_PRIVACY_CLICK has no numeric code here.
     */
    public static final String OPERATOR_MULTI_WINDOW_BACK_CLICK = "55";
    public static final String OPERATOR_MULTI_WINDOW_INCOGNITO_CLICK = "56";
    public static final String OPERATOR_MULTI_WINDOW_ADD_CLICK = "57";
    public static final String OPERATOR_MULTI_WINDOW_DELETE_CLICK = "58";
    public static final String OPERATOR_MULTI_WINDOW_ITEM_CLICK = "59";
    public static final String OPERATOR_MULTI_WINDOW_ITEM_DELETE = "60";
    public static final String OPERATOR_MULTI_WINDOW_SWITCH_LIST = "61";
    public static final String OPERATOR_MULTI_WINDOW_SWITCH_GRID = "62";
    public static final String OPERATOR_BOOKMARK_ITEM_CLICK = "63";
    public static final String OPERATOR_HISTORY_ITEM_CLICK = "64";
    public static final String OPERATOR_DOWNLOAD_ITEM_CLICK = "65";
    public static final String OPERATOR_MENU_FULL_SCREEN = "66";
    public static final String OPERATOR_MENU_FAQ = "67";
    /**
     * "68" is the highest code in use.
     */
    public static final String OPERATOR_AD_SKIP = "68";

    public static final String HOMEPAGE_WEBSITE = "homepage_website";
    public static final String HOMEPAGE_NATIVE = "homepage_native";
    public static final String HOMEPAGE_THIRD_APP = "homepage_third_app";

    /**
     * Video sniffer names all start with "video_download" even though the constants say SNIFFER,
     * so a dashboard filter on that prefix also catches the play, float-button and dialog events.
     */
    public static final String SNIFFER_VIDEO = "video_download";
    public static final String SNIFFER_VIDEO_PLAY = "video_download_play";
    public static final String SNIFFER_VIDEO_DOWNLOAD = "video_download_download";
    public static final String SNIFFER_VIDEO_FLOAT_BUTTON_DOWNLOAD = "video_download_float_btn";
    public static final String SNIFFER_VIDEO_SHOW_DIALOG = "video_download_show_dialog";
    public static final String VIDEO_PLAYER_SHOW = "video_player_show";

    public static final String PRIVACY_SPACE_UNLOCK = "privacy_space_unlock";
    public static final String PRIVACY_SPACE_RESET_PASSWORD = "privacy_space_reset_password";
    public static final String NEW_PRIVACY_SPACE = "new_privacy_space";

    public static final String QRCODE_LIGHT_CLICK = "qrcode_light_click";
    public static final String QRCODE_PHOTO_CLICK = "qrcode_photo_click";
    public static final String OFFLINE_CLICK = "offline_click";

    public static final String TRANSLATION_LANGUAGE_SET = "translation_language_setting";
    public static final String TRANSLATION_CARD_SETTING_LANGUAGE_TARGET = "translation_card_setting_language_target";
    public static final String TRANSLATION_CARD_SETTING_LANGUAGE_SOURCE = "translation_card_setting_language_source";
    public static final String TRANSLATION_BY_PARAGRAPH = "translation_by_paragraph";

    public static final String SEARCH_BOOKMARK_CLICK = "search_bookmark_click";
    public static final String SEARCH_MOST_VISITED_CLICK = "search_most_visited_click";

    /**
     * These values are "shopping_click" and "shopping_show", without a "search" prefix, despite
     * the constant names.
     */
    public static final String SEARCH_SOURCE_SHOPPING_CLICK = "shopping_click";
    public static final String SEARCH_SOURCE_SHOPPING_SHOW = "shopping_show";

    public static final String SETTING_USER_AGREEMENT_DISAGREE = "setting_user_agreement_disagree";
    public static final String PRIVACY_POLICY_ACCEPT = "privacy_policy_accept";
    public static final String PRIVACY_POLICY_DENY = "privacy_policy_deny";
    public static final String SCREEN_SHOT_CHECK_CLICK = "screen_shot_check_click";
    public static final String SCREEN_SHOT_CUT_CLICK = "screen_shot_cut_click";
    public static final String SCREEN_SHOT_FULL_PAGE_CLICK = "screen_shot_full_page_click";
    public static final String SCREEN_SHOT_FULL_SCREEN_CLICK = "screen_shot_full_screen_click";
    public static final String SCREEN_SHOT_SAVE_CLICK = "screen_shot_save_click";
    public static final String SCREEN_SHOT_SHARE_CLICK = "screen_shot_share_click";
    /**
     * Named multi-window events sent as event names, alongside the numeric OPERATOR_MULTI_WINDOW_*
     * codes for the same taps.
     */
    public static final String MULTI_WINDOW_BACK_CLICK = "multi_window_back_click";
    public static final String MULTI_WINDOW_ADD_CLICK = "multi_window_add_click";
    public static final String MULTI_WINDOW_INCOGNITO_CLICK = "multi_window_incognito_click";
    public static final String MULTI_WINDOW_PRIVACY_CLICK = "multi_window_privacy_click";
    public static final String MULTI_WINDOW_DELETE_CLICK = "multi_window_delete_click";
    public static final String MULTI_WINDOW_ITEM_CLICK = "multi_window_item_click";
    public static final String MULTI_WINDOW_ITEM_DELETE = "multi_window_item_delete";
    public static final String MULTI_WINDOW_SWITCH_LIST = "multi_window_switch_list";
    public static final String MULTI_WINDOW_SWITCH_GRID = "multi_window_switch_grid";

    public static void init(Context context) {
    }

    public static void onStart(Context context) {

    }

    public static void onEnd(Context context) {

    }

    /**
     * Writes five shared string fields into the caller's Bundle in place. Bundle.putString
     * replaces existing keys, so any caller value under "country", "language", "device", "mid" or
     * "cid" is overwritten by the shared value. The bundle must not be null; the logEvent
     * overloads substitute an empty one, and logAdEvent creates its own. Identity and PhoneInfo
     * are looked up through getInstance on every call, so each event reflects their current
     * values.
     */
    public static void addPublicParam(Context context, Bundle bundle) {

        Identity identity = Identity.getInstance(context);
        String cid = identity.getCid();
        String mid = identity.getMid();


        String country = PhoneInfo.getInstance(context).getCountry(context);
        // Locale.toString joins language and country with an underscore, e.g. "en_US" for US
        // English, or just "fr" when no country is set. It is read at call time, so a locale
        // change shows up on the next event.
        String language = Locale.getDefault().toString();
        // Build.MODEL is the device model string supplied by the operating system, the same value
        // initUserProperty stores as the "device" user property.
        String model = Build.MODEL;

        bundle.putString("country", country);
        bundle.putString("language", language);
        bundle.putString("device", model);
        bundle.putString("mid", mid);
        bundle.putString("cid", cid);
    }

    /**
     * Ties the Firebase user to mid and records cid, operator, device and imsi as user properties,
     * which Firebase attaches to events logged after they are set. Events logged before this call
     * do not carry them. The int imsi is stored as decimal text, e.g. 0 becomes "0", because user
     * properties are strings.
     */
    public static void initUserProperty(Context context, int imsi) {
        Identity identity = Identity.getInstance(context);
        String mid = identity.getMid();
        String cid = identity.getCid();
        String operator = identity.getOper();
        String model = Build.MODEL;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Collection is switched on at this point even if it had been turned off earlier, so
        // calling this method overrides any earlier opt-out in the same app.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Identity values feed both places: mid is the Firebase user id here and is also added to
        // every event by addPublicParam, so events and users line up on the same id.
        firebaseAnalytics.setUserId(mid);
        firebaseAnalytics.setUserProperty("cid", cid);
        firebaseAnalytics.setUserProperty("operator", operator);
        firebaseAnalytics.setUserProperty("device", model);
        firebaseAnalytics.setUserProperty("imsi", String.valueOf(imsi));
    }

    /**
     * The event name is position, requestId, orderId and prefix joined by underscores, in that
     * order, which differs from the parameter order. For example, position "ad_history", prefix
     * "click", orderId "7" and requestId "r1" give "ad_history_r1_7_click". A null argument is
     * appended as the text "null". The bundle is fresh, so it carries only the shared fields.
     */
    public static void logAdEvent(Context context,String position,String prefix,String orderId,String requestId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(position).append("_").append(requestId).append("_").append(orderId).append("_").append(prefix);
        final Bundle bundle = new Bundle();
        addPublicParam(context,bundle);
        FirebaseAnalytics.getInstance(context).logEvent(buffer.toString(), bundle);
    }

    /**
     * Short form for events with no custom parameters; the fresh empty Bundle ends up holding only
     * the five shared fields.
     */
    public static void logEvent(Context context,String event) {

        logEvent(context,event,new Bundle());
    }

    /**
     * A null bundle is replaced by an empty one so addPublicParam has something to write into. A
     * bundle passed in is changed in place, so a caller that reuses one Bundle across events sends
     * the shared fields plus any keys it set earlier.
     */
    public static void logEvent(Context context,String event,Bundle bundle) {
        if(bundle == null) {
            bundle = new Bundle();
        }
        addPublicParam(context,bundle);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Handles a null or non-null bundle exactly as the three-argument overload does, then logs
     * under a name that depends on isPrivacy.
     */
    public static void logEvent(Context context,String event,Bundle bundle,boolean isPrivacy) {
        if(bundle == null) {
            bundle = new Bundle();
        }
        addPublicParam(context,bundle);

        FirebaseAnalytics.getInstance(context).logEvent(event+(isPrivacy?"":"_privacy"), bundle);
    }
}
