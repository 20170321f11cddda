/*
 * Bottom-anchored dialog offering an update. onCreate inflates the layout, pins the window full
 * width to the bottom edge and wires both buttons to onClick. Either click dismisses the dialog.
 * The update button then opens the app's store listing through a market: link, and falls back to a
 * URL looked up for the package name when no activity handles that link.
 */
package app.browser.progress;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;

public class UpdateBrowserDialog extends Dialog implements View.OnClickListener {

    public TextView updateButton;
    public ImageView closeButton;
    /**
     * Kept from the constructor for starting intents and reading the package name.
     */
    public Context context;

    public UpdateBrowserDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_browser);
        // Touching outside the dialog cancels it, besides the close button.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes take effect only once written back to the window.
        window.setAttributes(params);
        bindViews();
    }

    public final void bindViews() {
        updateButton = findViewById(R.id.default_setup_update);
        closeButton = findViewById(R.id.image_close);
        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void openMarketPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // resolveActivity returns null when no installed app handles market: links, so the
            // fallback runs instead of startActivity failing; an ActivityNotFoundException that
            // still occurs is swallowed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                openFallbackUrl();
            }
        } catch (ActivityNotFoundException ignored) { }
    }

    public final void openFallbackUrl() {
        String fallbackUrl = PkgUtils.getUrl(context.getPackageName());
        // A value that passes the URL check opens in the browser; anything else goes to the
        // third-party handler.
        if (URLUtils.isValidUrl(fallbackUrl)) {
            BrowserUtils.openUrl(context, fallbackUrl, false);
        } else {
            ThirdUrlHandler.handleThirdApplication(context, fallbackUrl);
        }
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so the dialog is gone before the store page is launched.
        dismissIfShowing();
        if (v == updateButton) {
            openMarketPage(context);
        } else if (v == closeButton) {
            dismissIfShowing();
        }
    }

    public final void dismissIfShowing() {
        // Guarded by isShowing, so calling this when the dialog is already hidden does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
