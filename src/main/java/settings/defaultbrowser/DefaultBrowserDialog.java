/*
 * Builds a dialog that walks the user through setting or clearing this app as the default browser.
 * It has a title, a pager of step images with a circle indicator, and one button. Whether the app
 * is already the default is read once while the views are set up, and that answer chooses the
 * texts and images. The button then dismisses the dialog and toggles the state through
 * DefaultBrowserHelper. showDialog wraps the prepared root view in a MaterialDialog on first use
 * and reuses it afterwards.
 */
package settings.defaultbrowser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.braranor.browser.mini.settings.defaultbrowser.DefViewPager;
import com.braranor.browser.northamerica.R;
import com.braranor.commonview.tablayout.MagicIndicator;
import com.braranor.commonview.tablayout.ScaleCircleNavigator;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import com.braranor.commonview.tablayout.NavigatorBinder;

import java.util.ArrayList;
import java.util.List;

public class DefaultBrowserDialog implements View.OnClickListener{

    private Context context;
    private boolean nightMode = false;
    private MaterialDialog dialog;
    private View rootView;
    private TextView setupButton;
    private TextView infoTitle;
    private DefViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Drawable ids of the step images; their count sizes both the pager and the indicator.
     */
    private List<Integer> iconIds = new ArrayList<>();

    public DefaultBrowserDialog(Context context, boolean nightMode){
        this.context=context;
        this.nightMode = nightMode;
        setupViews();
    }

    /**
     * Order matters: findViews must run before refreshContent and updateTextColors, which write to
     * its text views, and refreshContent must fill iconIds before the pager and indicator read its
     * size.
     */
    private void setupViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_set_default_browser, null);
        findViews();
        refreshContent();
        setupViewPager();
        setupIndicator();
        updateTextColors();
    }

    private void setupViewPager() {
        viewPager = (DefViewPager) rootView.findViewById(R.id.view_pager);
        IconPagerAdapter adapter = new IconPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private boolean isDefaultBrowser(){
        return DefaultBrowserHelper.isDefault(context);
    }

    private void toggleDefaultBrowser(){
        if(isDefaultBrowser()) {
            DefaultBrowserHelper.clearDefault(context);
        } else {
            DefaultBrowserHelper.setDefault(context);
        }
    }

    private void updateTextColors() {
        int color = ContextCompat.getColor(context, nightMode ? com.braranor.commontools.R.color.gray_888888 : com.braranor.commontools.R.color.dark_414141);
        infoTitle.setTextColor(color);
        setupButton.setTextColor(color);
    }

    public void showDialog(){
        // The dialog wraps the root view built in the constructor, so its texts and images still
        // reflect the default state found at that time.
        if(dialog == null){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
            builder.customView(rootView, false);
            dialog = builder.build();
        }
        dialog.show();
    }

    private void refreshContent(){
        boolean isDefaultBrowser = isDefaultBrowser();
        setupButton.setText(isDefaultBrowser ? R.string.default_browser_clear : R.string.default_browser_setup);
        infoTitle.setText(isDefaultBrowser ? R.string.default_browser_title_clear : R.string.default_browser_title_setup);
        // Clearing first keeps the list from growing if this method runs again.
        iconIds.clear();
        // Clearing the default shows two step images, so the indicator becomes visible. Setting it
        // up shows one image, chosen by the isPreInstalled flag and night mode.
        if (isDefaultBrowser) {
            iconIds.add(nightMode ? com.braranor.commontools.R.mipmap.icon_clear_default_browser_step_1_night : com.braranor.commontools.R.mipmap.icon_clear_default_browser_step_1);
            iconIds.add(nightMode ? com.braranor.commontools.R.mipmap.icon_clear_default_browser_step_2_night : com.braranor.commontools.R.mipmap.icon_clear_default_browser_step_2);
        } else {
            iconIds.add(hasMetaData(context, "isPreInstalled")?
                    (nightMode ? com.braranor.commontools.R.mipmap.icon_set_default_browser_pre_installed_night : com.braranor.commontools.R.mipmap.icon_set_default_browser_pre_installed) :
                    (nightMode ? com.braranor.commontools.R.mipmap.icon_set_default_browser_night : com.braranor.commontools.R.mipmap.icon_set_default_browser));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog, and only a click on the setup button also toggles the
        // default; the setup button is the only view findViews registers this listener on.
        dismissDialog();
        if (v == setupButton) {
            toggleDefaultBrowser();
        }
    }

    private void dismissDialog(){
        // Checking isShowing avoids dismissing a dialog that is not on screen; a null dialog means
        // showDialog never ran.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void setupIndicator() {
        indicator = (MagicIndicator) rootView.findViewById(R.id.view_pager_indicator);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(context);
        // There is one circle per image, and tapping a circle moves the pager to that page.
        scaleCircleNavigator.setCircleCount(iconIds.size());
        scaleCircleNavigator.setNormalCircleColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.gray_888888) : 0xffcccccc);
        scaleCircleNavigator.setSelectedCircleColor(nightMode ? ContextCompat.getColor(context, com.braranor.commontools.R.color.blue_14A8EE) : Color.BLUE);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(scaleCircleNavigator);
        NavigatorBinder.bind(indicator, viewPager);

        // A single dot carries no information, so the indicator is hidden unless there are at
        // least two images.
        indicator.setVisibility(iconIds.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    private void findViews(){
        setupButton = (TextView) rootView.findViewById(R.id.default_setup);
        infoTitle = (TextView) rootView.findViewById(R.id.default_info_title);
        setupButton.setOnClickListener(this);
    }

    /**
     * Reads the app's manifest meta-data. It returns true only when the key maps to Boolean true.
     * It returns false when there is no meta-data bundle, when the key is absent, or when the
     * package lookup fails.
     */
    public boolean hasMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Boolean hasMetaData = appInfo.metaData == null ? null : (Boolean) appInfo.metaData.get(key);
            return Boolean.TRUE.equals(hasMetaData);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Each page is a new ImageView holding the icon at that position, and the view itself is
     * returned as the page's key.
     */
    private class IconPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return iconIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, iconIds.get(position)));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check matches a page to its
            // view.
            return view == object;
        }
    }
}
