/*
 * Gathers the view ids of the notification and home-screen widget layouts from the generated R
 * into one class, under identical names. Each constant holds the int this build's R assigned.
 * These numbers can change between builds and serve lookups in the running app, not storage.
 */
package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, TBHomeScreenWidget.java, WidgetRemoteViewsFactory.java).
 */
public final class Ids {
    /**
     * Ids, layouts and dimens are all plain ints here, so the compiler accepts a Layouts or Dimens
     * value where a view id belongs; only the class name keeps them apart.
     */
    public static final int action_iv = R.id.action_iv;
    public static final int action_next_button = R.id.action_next_button;
    public static final int action_next_container = R.id.action_next_container;
    public static final int action_next_icon = R.id.action_next_icon;
    public static final int action_next_text = R.id.action_next_text;
    public static final int action_tv = R.id.action_tv;
    public static final int all_storiesContainer = R.id.all_storiesContainer;
    public static final int appLabelTv = R.id.appLabelTv;
    public static final int app_logoIv = R.id.app_logoIv;
    public static final int application_icon = R.id.application_icon;
    public static final int application_name = R.id.application_name;
    public static final int bottom_notification_container = R.id.bottom_notification_container;
    public static final int brand = R.id.brand;
    public static final int brand_with_margin = R.id.brand_with_margin;
    public static final int branding = R.id.branding;
    public static final int brandingTv = R.id.brandingTv;
    /**
     * A view id finds a view only inside a layout that declares it, so an id from this list is
     * useful only with a layout that contains that view.
     */
    public static final int breaking_title = R.id.breaking_title;
    public static final int content_description = R.id.content_description;
    public static final int content_image = R.id.content_image;
    public static final int content_image_container = R.id.content_image_container;
    public static final int content_image_container_right = R.id.content_image_container_right;
    public static final int content_img = R.id.content_img;
    public static final int content_img_right = R.id.content_img_right;
    public static final int content_title = R.id.content_title;
    public static final int description = R.id.description;
    public static final int fire_icon = R.id.fire_icon;
    public static final int item_root = R.id.item_root;
    public static final int items_container = R.id.items_container;
    public static final int next_layout = R.id.next_layout;
    public static final int no_contentContainer = R.id.no_contentContainer;
    public static final int notification_index = R.id.notification_index;
    public static final int prev_layout = R.id.prev_layout;
    public static final int random_number_tv = R.id.random_number_tv;
    /**
     * The sponsored title and label ids differ only in suffix (blue, gray, bottom). Each is a
     * separate id, so code must pick the exact one the chosen layout declares.
     */
    public static final int sponsored_content_title = R.id.sponsored_content_title;
    public static final int sponsored_content_title_blue = R.id.sponsored_content_title_blue;
    public static final int sponsored_content_title_bottom = R.id.sponsored_content_title_bottom;
    public static final int sponsored_content_title_gray = R.id.sponsored_content_title_gray;
    public static final int sponsored_label_blue = R.id.sponsored_label_blue;
    public static final int sponsored_label_gray = R.id.sponsored_label_gray;
    public static final int tbWidgetList = R.id.tbWidgetList;
    public static final int time = R.id.time;
    public static final int timeTv = R.id.timeTv;
    public static final int time_divider = R.id.time_divider;
    public static final int time_img = R.id.time_img;
    public static final int time_txt = R.id.time_txt;
    public static final int title = R.id.title;
    public static final int titleTv = R.id.titleTv;
    public static final int title_multi_line = R.id.title_multi_line;
    public static final int title_single_line = R.id.title_single_line;
    public static final int title_two_lines = R.id.title_two_lines;
    public static final int top_notification_container = R.id.top_notification_container;
    /**
     * Removing any of these ids from the layout XML breaks the build at its line here, which
     * surfaces the change before any caller runs.
     */
    public static final int widget_itemIv = R.id.widget_itemIv;
    public static final int widget_item_bigContainer = R.id.widget_item_bigContainer;
    public static final int widget_item_smallContainer = R.id.widget_item_smallContainer;
    public static final int widget_messageTv = R.id.widget_messageTv;
    public static final int widget_refreshBtn = R.id.widget_refreshBtn;
}
