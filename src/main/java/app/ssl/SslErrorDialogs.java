/*
 * Handles WebView SSL errors for an activity. showSslWarning first asks BrowserDatabaseService for
 * a decision stored for the error's authority and primary error type. If one is found, it settles
 * the handler at once and shows a Snackbar; otherwise it shows a warning dialog whose buttons
 * settle the handler and may store the choice. The warning's details button opens
 * showCertificateDialog, which builds subject, issuer, validity and fingerprint sections from rows
 * made by createCertificateRow. getFingerprint rebuilds an X.509 certificate from the
 * SslCertificate's saved Bundle, hashes it and hands the digest to formatFingerprint.
 */
package app.ssl;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import app.resource.drawable.DrawableIds2;
import app.resources.strings.LayoutIds;
import app.resource.drawable.StringIds;
import app.resources.strings.ViewIds;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SslErrorDialogs {

    /**
     * Receives true after handler.proceed() and false after handler.cancel(), whether the decision
     * came from storage or from a button; every call site treats a null callback as optional.
     */
    public interface SslDecisionCallback {
        void onSslDecision(boolean allowed);
    }

    /**
     * Returns false when a stored decision already settled the handler, and true when the dialog
     * was shown and the decision is still pending. If the URL cannot be parsed, the lookup is
     * skipped and the dialog shows the localized unknown-authority label. Any stored status other
     * than 1 or 2 also falls through to the dialog.
     */
    public static boolean showSslWarning(final Activity activity, final SslErrorHandler handler,
                                         final SslError error,
                                         final SslDecisionCallback callback,
                                         final boolean darkTheme) {
        final Context applicationContext = activity.getApplicationContext();
        String authorityName = applicationContext.getResources().getString(StringIds.unknown_autority);
        boolean authorityParsed = false;
        try {
            authorityName = new URL(error.getUrl()).getAuthority();
            authorityParsed = true;
        } catch (MalformedURLException e) {
            // keep the "unknown authority" label and skip the stored decision lookup
        }

        // Stays true unless a stored decision was applied; it alone decides between showing the
        // dialog and returning false.
        boolean loadSslDialog = true;
        if (authorityParsed) {
            // The lookup pairs the authority with the primary error type, the same pair that the
            // button callback stores, so a decision is recorded and found per error type, not per
            // site.
            int sslExceptionStatus = BrowserDatabaseService.getInstance().getStatusForAuthority(authorityName, getPrimaryErrorType(error));
            // 1: the user always allows this authority for this error, 2: the user always blocks it
            switch (sslExceptionStatus) {
                case 1: {
                    loadSslDialog = false;
                    handler.proceed();

                    if (callback != null) {
                        callback.onSslDecision(true);
                    }

                    String message = String.format(
                            activity.getResources().getString(StringIds.SslExceptionAccessAllowedByUserToast),
                            authorityName);
                    Snackbar.make(activity.getWindow().getDecorView(), message, Snackbar.LENGTH_SHORT).show();
                    break;
                }
                case 2: {
                    loadSslDialog = false;
                    handler.cancel();

                    if (callback != null) {
                        callback.onSslDecision(false);
                    }

                    String message = String.format(
                            activity.getResources().getString(StringIds.SslExceptionAccessDisallowedByUserToast),
                            authorityName);
                    Snackbar.make(activity.getWindow().getDecorView(), message, Snackbar.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        if (loadSslDialog) {
            // Computed once and captured by the button callback, so the stored decision uses the
            // same error type that was looked up.
            final int errorType = getPrimaryErrorType(error);
            // A final copy of authorityName, so the anonymous callback can capture it.
            final String authority = authorityName;
            CharSequence errorMessage = getSslErrorMessage(applicationContext, errorType);
            // The resource text is parsed as HTML and then turned back into a plain String by
            // toString. Tags are removed and entities decoded, but no span styling reaches the
            // TextView.
            errorMessage = new StringBuilder().append(Html.fromHtml(errorMessage.toString()));

            // Inflated with no parent; the dialog takes the view through customView below.
            View sslWarningLayout = LayoutInflater.from(applicationContext).inflate(LayoutIds.dlg_ssl_warning, null);
            ((TextView) sslWarningLayout.findViewById(ViewIds.content)).setText(errorMessage.toString());
            sslWarningLayout.findViewById(ViewIds.btn_certificate_details).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a second dialog over the warning. The empty message hides the
                            // info line in showCertificateDialog. The warning stays open because
                            // only the button callback dismisses it.
                            SslErrorDialogs.showCertificateDialog(activity, error.getCertificate(),
                                    StringIds.dialog_ssl_title, DrawableIds2.icon_security_warning, "", darkTheme);
                        }
                    }
            );

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.theme(darkTheme ? Theme.DARK : Theme.LIGHT);
            builder.iconRes(DrawableIds2.icon_security_warning);
            builder.title(StringIds.dialog_ssl_title);
            builder.customView(sslWarningLayout, false);
            builder.positiveText(StringIds.Continue);
            builder.negativeText(StringIds.cancel);
            // With cancelable false and autoDismiss false, only a button can close the dialog, so
            // the handler is settled by proceed or cancel and the callback below calls dismiss
            // itself.
            builder.cancelable(false);
            builder.autoDismiss(false);
            // onAny fires for every button, but only POSITIVE and NEGATIVE act. Each of them
            // settles the handler, notifies the callback, dismisses the dialog and then may store
            // the choice.
            builder.onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        handler.proceed();
                        if (callback != null) {
                            callback.onSslDecision(true);
                        }
                        dialog.dismiss();
                        // The decision is stored only after the handler and callback ran and only
                        // when dialog.isCheckPromptChecked() is true; errorType goes with it so the stored entry
                        // records which error the user accepted.
                        if (dialog.isCheckPromptChecked()) {
                            BrowserDatabaseService.getInstance().updateSslException(authority, errorType, true);
                        }
                    } else if (which == DialogAction.NEGATIVE) {
                        handler.cancel();
                        if (callback != null) {
                            callback.onSslDecision(false);
                        }
                        dialog.dismiss();
                        if (dialog.isCheckPromptChecked()) {
                            BrowserDatabaseService.getInstance().updateSslException(authority, errorType, false);
                        }
                    }
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * Returns without showing anything when certificate is null. A titleId or iconId of -1 leaves
     * that part out of the header, and an empty or null message hides the info text view.
     */
    public static void showCertificateDialog(final Activity activity, SslCertificate certificate,
                                             @StringRes int titleId, @DrawableRes int iconId, String message,
                                             boolean darkTheme) {
        if (certificate == null) {
            return;
        }

        View certificateLayout = LayoutInflater.from(activity).inflate(LayoutIds.dlg_ssl_certificate, null);
        TextView infoTextView = certificateLayout.findViewById(ViewIds.certificate_info);
        if (TextUtils.isEmpty(message)) {
            infoTextView.setVisibility(View.GONE);
        } else {
            infoTextView.setText(message);
        }

        TextView issuedToTextView = certificateLayout.findViewById(ViewIds.issued_to);
        LinearLayout issuedToContainer = certificateLayout.findViewById(ViewIds.layout_issued_to);
        TextView issuedByTextView = certificateLayout.findViewById(ViewIds.issued_by);
        LinearLayout issuedByContainer = certificateLayout.findViewById(ViewIds.layout_issued_by);
        TextView validTextView = certificateLayout.findViewById(ViewIds.valid_to);
        LinearLayout validContainer = certificateLayout.findViewById(ViewIds.layout_valid);
        TextView fingerprintTextView = certificateLayout.findViewById(ViewIds.fingerprint);
        LinearLayout fingerprintContainer = certificateLayout.findViewById(ViewIds.layout_fingerprint);

        // Section headings are made bold through the paint flag, without changing the typeface.
        issuedToTextView.getPaint().setFakeBoldText(true);
        issuedByTextView.getPaint().setFakeBoldText(true);
        validTextView.getPaint().setFakeBoldText(true);
        fingerprintTextView.getPaint().setFakeBoldText(true);

        // Either name may be null; its three fields then stay empty, their rows are skipped below,
        // and that section shows only its heading.
        SslCertificate.DName issuedToDName = certificate.getIssuedTo();
        SslCertificate.DName issuedByDName = certificate.getIssuedBy();
        String issuedToCName = "";
        String issuedToOName = "";
        String issuedToUName = "";
        String issuedByCName = "";
        String issuedByOName = "";
        String issuedByUName = "";

        if (issuedToDName != null) {
            issuedToCName = issuedToDName.getCName();
            issuedToOName = issuedToDName.getOName();
            issuedToUName = issuedToDName.getUName();
        }

        if (issuedByDName != null) {
            issuedByCName = issuedByDName.getCName();
            issuedByOName = issuedByDName.getOName();
            issuedByUName = issuedByDName.getUName();
        }

        // A name part adds a row only when it is non-empty, so a certificate with only a common
        // name gets one row under each heading.
        if (!TextUtils.isEmpty(issuedToCName)) {
            issuedToContainer.addView(createCertificateRow(activity, StringIds.ssl_common_name, issuedToCName));
        }
        if (!TextUtils.isEmpty(issuedToOName)) {
            issuedToContainer.addView(createCertificateRow(activity, StringIds.ssl_organization, issuedToOName));
        }
        if (!TextUtils.isEmpty(issuedToUName)) {
            issuedToContainer.addView(createCertificateRow(activity, StringIds.ssl_organization_unit, issuedToUName));
        }
        if (!TextUtils.isEmpty(issuedByCName)) {
            issuedByContainer.addView(createCertificateRow(activity, StringIds.ssl_common_name, issuedByCName));
        }
        if (!TextUtils.isEmpty(issuedByOName)) {
            issuedByContainer.addView(createCertificateRow(activity, StringIds.ssl_organization, issuedByOName));
        }
        if (!TextUtils.isEmpty(issuedByUName)) {
            issuedByContainer.addView(createCertificateRow(activity, StringIds.ssl_organization_unit, issuedByUName));
        }

        Date validNotAfter = certificate.getValidNotAfterDate();
        Date validNotBefore = certificate.getValidNotBeforeDate();
        // Both dates use the fixed yyyy-MM-dd pattern in the default time zone, for example
        // 2030-01-15.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        validContainer.addView(createCertificateRow(activity, StringIds.certificate_time, dateFormat.format(validNotBefore)));
        validContainer.addView(createCertificateRow(activity, StringIds.valid_until, dateFormat.format(validNotAfter)));

        // Both digests are computed first. The SHA-256 row appears only when a SHA-1 fingerprint
        // exists, and the fingerprint heading is made visible only in that case.
        String fingerprintSha1 = getFingerprint(certificate, "SHA-1");
        String fingerprintSha256 = getFingerprint(certificate, "SHA-256");
        if (!TextUtils.isEmpty(fingerprintSha1)) {
            fingerprintTextView.setVisibility(View.VISIBLE);
            fingerprintContainer.addView(createCertificateRow(activity, StringIds.sha1_fingerprint, fingerprintSha1));
            if (!TextUtils.isEmpty(fingerprintSha256)) {
                fingerprintContainer.addView(createCertificateRow(activity, StringIds.sha256_fingerprint, fingerprintSha256));
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        if (iconId != -1) {
            builder.iconRes(iconId);
        }
        if (titleId != -1) {
            builder.title(titleId);
        }
        builder.customView(certificateLayout, true);
        builder.theme(darkTheme ? Theme.DARK : Theme.LIGHT);
        builder.positiveText(StringIds.confirm);
        // Unlike the warning dialog, this one can be dismissed freely, because closing it settles
        // nothing.
        builder.cancelable(true);
        builder.show();
    }

    /**
     * Builds a new vertical layout with the label text from the activity's resources above the
     * value text as given. The caller adds it to a section container.
     */
    public static LinearLayout createCertificateRow(Activity activity, int labelResId, String text) {
        String label = activity.getString(labelResId);
        LinearLayout row = new LinearLayout(activity);
        row.removeAllViews();
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, 15, 0, 0);
        TextView labelTextView = new TextView(activity);
        labelTextView.setText(label);
        TextView valueTextView = new TextView(activity);
        valueTextView.setText(text);
        row.addView(labelTextView);
        row.addView(valueTextView);
        return row;
    }

    /**
     * Maps SslError primary codes 1 to 4 to their own messages. Code 0 and any other value fall
     * back to the ssl_invalid message, so an unknown code still produces text.
     */
    public static String getSslErrorMessage(Context context, int errorType) {
        switch (errorType) {
            case 0:
                return context.getString(StringIds.ssl_invalid);
            case 1:
                return context.getString(StringIds.ssl_expired);
            case 2:
                return context.getString(StringIds.ssl_idmismatch);
            case 3:
                return context.getString(StringIds.ssl_untrusted);
            case 4:
                return context.getString(StringIds.ssl_date_invalid);
            default:
                return context.getString(StringIds.ssl_invalid);
        }
    }

    /**
     * The one place where the lookup, the dialog text and the stored decision read the error type.
     */
    public static int getPrimaryErrorType(SslError error) {
        return error.getPrimaryError();
    }

    /**
     * SslCertificate.saveState gives a Bundle, and the bytes under x509-certificate are decoded,
     * re-encoded with getEncoded and hashed with the named algorithm. A null bundle, missing
     * bytes, a decode failure or an unknown algorithm each yield an empty string, which
     * showCertificateDialog reads as no fingerprint.
     */
    public static String getFingerprint(SslCertificate certificate, String algorithm) {
        Bundle bundle = SslCertificate.saveState(certificate);
        if (bundle != null) {
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    Certificate decodedCert = certificateFactory.generateCertificate(new ByteArrayInputStream(bytes));
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    byte[] certBytes = decodedCert.getEncoded();
                    byte[] digestBytes = digest.digest(certBytes);
                    return formatFingerprint(digestBytes);
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Writes each byte as two hex digits, high nibble then low, joined by colons and upper-cased:
     * the bytes 0x0A, 0xFF give 0A:FF. Masking with 0xf after the shift stops a negative byte from
     * adding extra digits through sign extension. A 32-byte SHA-256 digest gives 95 characters.
     */
    public static String formatFingerprint(byte[] bytes) {
        int length = bytes.length;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            builder.append(Integer.toHexString((bytes[i] >> 4) & 0xf));
            builder.append(Integer.toHexString(bytes[i] & 0xf));
            builder.append(':');
        }

        // Removes the trailing colon. An empty array leaves the builder empty, so the result is an
        // empty string.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString().toUpperCase();
    }
}
