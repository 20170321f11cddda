/*
 * Shows a list of menu entries as rows, styles each row by its icon resource id and passes clicks
 * to a listener. onCreateViewHolder inflates a row, and onBindViewHolder hands it to bindItem,
 * which sets the title and its colour, attaches the click handler and then applies an enabled,
 * disabled, toggle or remove-ads style. Those styles read the shared flags nightMode, clickable,
 * fullScreen, pictureMode and noTrace, and of the setters only setNightMode rebinds rows itself.
 * The icon levels used are 0 or 3 for enabled in day or night, 1 or 4 for disabled, and 2 for a
 * toggled-on option.
 */
package app.browser.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.R;

import billing.purchase.BillingManager;

import java.util.ArrayList;

public class PopMenuAdapter extends ItemListAdapter<PopMenuItem, MenuItemHolder> {

    public Context context;
    /**
     * Read once from the app settings in the constructor; after that it changes only through
     * setNightMode.
     */
    public boolean nightMode;
    /**
     * When true, entries in the disabled group are shown as disabled and made unclickable; when
     * false, they get the enabled style.
     */
    public boolean clickable = true;
    public boolean fullScreen;
    public boolean pictureMode;
    public boolean noTrace;
    public PopMenuItemClickListener listener;

    public PopMenuAdapter(Context context, ArrayList<PopMenuItem> incomingList){
        this.context = context;
        // The caller's list is used directly, not copied, so edits to it show after a notify call.
        items = incomingList;
        nightMode = DataProvider.getInstance().getAppSettings().isNightMode();
    }

    /**
     * Neither this setter nor setAllOptions rebinds rows; new values apply on the next bind, such
     * as after notifyDataSetChanged.
     */
    public void setOptions(boolean active, boolean fullScreen){
        this.clickable = active;
        this.fullScreen = fullScreen;
    }

    public void setAllOptions(boolean active, boolean pictureMode, boolean noTrace, boolean fullScreen){
        this.clickable = active;
        this.pictureMode = pictureMode;
        this.noTrace = noTrace;
        this.fullScreen = fullScreen;
    }

    /**
     * pos must be inside items or get throws; a null holder or item, or an iconRes of -1, returns
     * early and leaves a recycled row showing its earlier content.
     */
    public final void bindItem(MenuItemHolder holder, int pos){
        if (holder == null) {
            return;
        }
        final PopMenuItem item = items.get(pos);
        if (item == null || item.iconRes == -1) {
            return;
        }
        // Item Title
        holder.title.setText(item.title);
        // Enabled rows later replace this colour in applyEnabledStyle; disabled and toggled-on
        // rows keep it.
        holder.title.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_dedede : com.braranor.commontools.R.color.black_1B2428));

        // A fresh listener is set on every bind. Clicks report iconRes, not the adapter position.
        // Set before the styles below, since setting a listener makes the view clickable again.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item.iconRes);
                }
            }
        });

        //Item Icon
        holder.icon.setImageResource(item.iconRes);
        // Example: the full-screen icon with fullScreen true gets level 2; with it false, the
        // enabled style gives level 0, or 3 at night. Ids that match no case get no style call.
        switch (item.iconRes) {
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_download:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_history:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_bookmark:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_tools:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_nightmode:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_adblock:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_computer:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_share:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_cleardata:
                applyEnabledStyle(holder);
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_full_screen:
                applyToggleStyle(fullScreen, holder);
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_notrace:
                applyToggleStyle(noTrace, holder);
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_picturemode:
                applyToggleStyle(pictureMode, holder);
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_add_level:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_refresh:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_translate:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_savepage:
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_finpage:
                applyDisabledStyle(holder);
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_remove_ads:
                applyAdStyle(holder);
                break;
            default:
                break;
        }
    }

    public final void applyAdStyle(MenuItemHolder holder) {
        // Level 1 when legacy billing is reported, else 0; night mode and clickability are left
        // untouched.
        if(BillingManager.isLegacyBilling()){
            holder.icon.setImageLevel(1);
        }else{
            holder.icon.setImageLevel(0);
        }
    }

    public final void applyEnabledStyle(MenuItemHolder holder) {
        // Clickability is restored because a recycled row may have been disabled by an earlier
        // bind.
        holder.container.setClickable(true);
        holder.icon.setImageLevel(nightMode?3:0);
        holder.title.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_dedede : com.braranor.commontools.R.color.black_333333));
    }
    public final void applyToggleStyle(boolean toggler, MenuItemHolder holder){
        // When on, only the level changes, so the title keeps the colour that bindItem set.
        if(toggler) {
            holder.icon.setImageLevel(2);
        } else {
            applyEnabledStyle(holder);
        }
    }

    public final void applyDisabledStyle(MenuItemHolder holder) {
        // Example: clickable and nightMode both true give level 4 and an unclickable row.
        if (clickable) {
            holder.container.setClickable(false);
            holder.icon.setImageLevel(nightMode ? 4 : 1);
        } else {
            applyEnabledStyle(holder);
        }

    }

    public void setNightMode(boolean incomming) {
        // Rebinds every row so title colours and icon levels follow the new mode; the app settings
        // are not written here.
        this.nightMode = incomming;
        notifyDataSetChanged();
    }

    public void setListener(PopMenuItemClickListener listener) {
        // The click handler reads this field at click time, so rows bound earlier also use the new
        // listener.
        this.listener = listener;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row uses one layout whatever the viewType; attachToRoot is false because
        // RecyclerView attaches rows itself.
        MenuItemHolder holder = new MenuItemHolder(inflater.inflate(
                com.braranor.browser.northamerica.R.layout.pop_menu_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MenuItemHolder holder, int pos) {
        bindItem(holder, pos);
    }
}
