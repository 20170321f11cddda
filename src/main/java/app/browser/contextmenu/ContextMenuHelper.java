/*
 * Shows a long-press context menu as a list dialog built from a menu resource. show inflates the
 * menu once and keeps it in the menu field for later calls, prepareMenu hides the groups and items
 * that do not fit the current params, and the visible titles and ids become the dialog rows.
 * Picking a row maps its view id back to a menu item, and handleMenuItem turns that item into one
 * callback call or an image share task. Both paths read the params field, so it must be set before
 * show is called.
 */
package app.browser.contextmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import java.util.ArrayList;
import java.util.List;

import app.drawable.MenuIds;
import app.resources.strings.ViewIds;

public class ContextMenuHelper {
    public final Activity activity;
    public Menu menu;

    public ContextMenuParams params;
    public ContextMenuCallback callback;

    public ContextMenuHelper(Activity activity, ContextMenuParams params,
                             ContextMenuCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    public void show(View view, boolean isIncognito, long id1, long id2, boolean flag) {
        // The popup only holds the menu and is never shown; the inflated menu is reused, so
        // visibility set by earlier calls stays on it until prepareMenu sets it again.
        if (menu == null) {
            PopupMenu popup = new PopupMenu(activity, view);
            popup.inflate(MenuIds.ume_context_menu);
            menu = popup.getMenu();
        }

        prepareMenu(menu, flag);

        List<CharSequence> visibleItems = new ArrayList<>();
        List<Integer> visibleSubIds = new ArrayList<>();
        int groupSize = menu.size();
        for (int i = 0; i < groupSize; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible()) {
                visibleItems.add(menuItem.getTitle());
                visibleSubIds.add(menuItem.getItemId());
            }
        }
        // Titles and ids are kept in the same order, so row i of the dialog has id intArrays[i];
        // with five items where the second and fourth are hidden, three rows come out with the ids
        // of items 0, 2 and 4.
        int index = 0;
        int[] intArrays = new int[visibleSubIds.size()];
        for (int var : visibleSubIds) {
            intArrays[index++] = var;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.items(visibleItems);
        builder.itemsIds(intArrays);

        builder.theme(isIncognito ? Theme.DARK : Theme.LIGHT);

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Relies on the dialog giving each row view the id passed through itemsIds; a row
                // whose view id matches no menu item does nothing.
                int groupSize = menu.size();
                for (int i = 0; i < groupSize; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if (menuItem.getItemId() == itemView.getId()) {
                        handleMenuItem(menuItem, params);
                    }
                }
            }
        });

        builder.show();
    }

    public final void prepareMenu(Menu menu, boolean flag) {
        ContextMenuParams params = this.params;
        boolean isAnchor = params.isLinkable();
        boolean isImage = params.isImage();

        menu.setGroupVisible(ViewIds.contextmenu_group_anchor, isAnchor);
        menu.setGroupVisible(ViewIds.contextmenu_group_image, isImage);

        // TextUtils.isEmpty treats null as empty, so a missing link text hides the copy-link-text
        // item, as does any image target.
        if (TextUtils.isEmpty(params.getLinkText()) || params.isImage()) {
            menu.findItem(ViewIds.contextmenu_copy_link_text).setVisible(false);
        }
    }

    public final boolean handleMenuItem(MenuItem item, ContextMenuParams params) {
        final int id = item.getItemId();
        if (id == ViewIds.contextmenu_open_in_new_tab) {
            callback.openInNewTab(params.getLinkUrl());
        } else if (id == ViewIds.contextmenu_open_in_background) {
            callback.openInBackground(params.getLinkUrl());
        } else if (id == ViewIds.contextmenu_open_image) {
            callback.openImage(params.getImageUrl(), params.getPageUrl());
        } else if (id == ViewIds.contextmenu_copy_link_address) {
            callback.copyText(params.getLinkUrl());
        } else if (id == ViewIds.contextmenu_copy_link_text) {
            callback.copyText(params.getLinkText());
        } else if (id == ViewIds.contextmenu_save_image) {
            callback.saveImage(params.getImageUrl(), params.getPageUrl());
        } else if (id == ViewIds.contextmenu_share_image) {
            new ImageShareTask(activity, params.getImageUrl()).share();
        }
        // Returns true whether or not the id matched; unknown ids fall through every branch with
        // no action.
        return true;
    }

}
