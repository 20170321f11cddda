/*
 * Adds one group of operator-specific default bookmarks, once per install, for two specific
 * cpversion builds. addRegionalBookmarks returns at once if the persisted flag is set or cpversion
 * matches neither accepted value; otherwise it queues a task on the shared thread pool. The task
 * reads the SIM subscriber id, provided READ_PHONE_STATE is granted. It matches the id's leading
 * digits against four prefixes and adds the matching group to the active privacy space. The flag
 * is written only after a prefix matches, so a device with no permission, no SIM or an unlisted
 * prefix is checked again on every later call.
 */
package app.migration.browserdata;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.permisssion.PermissionsChecker;

import app.bookmark.BookmarkManager;
import app.legacy.migration.MigrationPrefs;

public class EastEuropeBookmarkMigrator {

    /**
     * The anonymous task captures context, so context must stay usable after this method returns.
     * The constants are the receivers of equals, so a null cpversion simply returns.
     */
    public static void addRegionalBookmarks(final Context context, String cpversion) {
        try {
            // The flag is shared with the background task, which is the only code here that sets
            // it to true.
            if (MigrationPrefs.getFlag(context, "bmk_trans_easteurope", Boolean.valueOf(false))) {
                return;
            }

            if (!"EasternEurope_O".equals(cpversion) && !"GEN_EE_P639F10".equals(cpversion)) {
                return;
            }

            // The surrounding catch covers only submitting the task; an exception thrown inside
            // run() happens on a pool thread and never reaches it.
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {

                    String operator = null;
                    // Without the permission, operator stays null and the task ends without
                    // setting the flag.
                    if (!PermissionsChecker.lacksPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        try {
                            // The call can still throw SecurityException; swallowing it leaves
                            // operator null, the same outcome as the no-permission path.
                            operator = telephonyManager.getSubscriberId();
                        } catch (SecurityException e) {
                        }
                    }

                    if (!TextUtils.isEmpty(operator)) {

                        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
                        // The privacy space is read when the task runs, not when
                        // addRegionalBookmarks was called.
                        String current = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
                        // the subscriber id prefix (MCC + MNC) selects the operator's bookmarks
                        if (operator.startsWith("23002")) {
                            bookmarkManager.addDefaultBookmark("O2 Active", "www.o2active.cz", current);
                            bookmarkManager.addDefaultBookmark("O2 Active Aplikace", "www.o2active.cz/aplikace", current);
                            bookmarkManager.addDefaultBookmark("O2 Active Uvítací melodie", "www.o2active.cz/uvitaci-melodie", current);
                            bookmarkManager.addDefaultBookmark("O2 Active e-Knihy", "www.o2active.cz/knihy", current);

                            // Each branch sets the flag and returns straight after its own
                            // bookmarks, so at most one group is added and later prefixes are not
                            // tested. For example, an id beginning "21890" fails the first three
                            // startsWith checks and gets the eight bookmarks in the last branch.
                            MigrationPrefs.setFlag(context, "bmk_trans_easteurope", true);
                            return;
                        }

                        if (operator.startsWith("22005")) {
                            bookmarkManager.addDefaultBookmark("Vip mobile", "https://www.vipmobile.rs/", current);

                            MigrationPrefs.setFlag(context, "bmk_trans_easteurope", true);
                            return;
                        }

                        if (operator.startsWith("21910")) {
                            bookmarkManager.addDefaultBookmark("Vipnet", "http://live.vip.hr/", current);

                            MigrationPrefs.setFlag(context, "bmk_trans_easteurope", true);
                            return;
                        }

                        if (operator.startsWith("21890")) {
                            bookmarkManager.addDefaultBookmark("BH Mobile", "https://bhmobile.bhtelecom.ba", current);
                            bookmarkManager.addDefaultBookmark("BH Telecom", "https://www.bhtelecom.ba/", current);
                            bookmarkManager.addDefaultBookmark("HIT Zona", "https://bhmobile.bhtelecom.ba/hitzona", current);
                            bookmarkManager.addDefaultBookmark("mMail/mOffice", "https://bhmobile.bhtelecom.ba/mbox", current);
                            bookmarkManager.addDefaultBookmark("mCommerce", "https://bhmobile.bhtelecom.ba/mcommerce", current);
                            bookmarkManager.addDefaultBookmark("mTusam", "https://bhmobile.bhtelecom.ba/mape", current);
                            bookmarkManager.addDefaultBookmark("mLiveSport", "https://bhmobile.bhtelecom.ba/hitzona/sport/nogomet", current);
                            bookmarkManager.addDefaultBookmark("Poruke", "https://bhmobile.bhtelecom.ba/posalji-poruku", current);

                            MigrationPrefs.setFlag(context, "bmk_trans_easteurope", true);
                            return;
                        }

                    }


                }
            });

        } catch (Exception e) {
            // Only the exception message is logged, at info level.
            UmeLogger.i("bookmark error = %s",e.getMessage());
        }
    }

}
