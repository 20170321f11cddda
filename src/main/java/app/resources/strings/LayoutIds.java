package app.resources.strings;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: HttpAuthDialog.java, MediaDownloadHelper.java, SslErrorDialogs.java).
 */
public final class LayoutIds {
    /**
     * Dialog layout ids for the download choice, HTTP auth and SSL dialogs, mirroring R.layout.
     */
    public static final int dlg_download_choice = R.layout.dlg_download_choice;
    public static final int dlg_httpauth = R.layout.dlg_httpauth;
    public static final int dlg_ssl_certificate = R.layout.dlg_ssl_certificate;
    public static final int dlg_ssl_warning = R.layout.dlg_ssl_warning;
}
