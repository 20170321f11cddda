/*
 * Sets static ad unit id fields once the app knows which build it is running as, and starts the
 * Mobile Ads SDK for that build. initialize compares the package name against six fixed names, and
 * the matching branch starts the SDK, raises initialized and overwrites a branch-specific subset
 * of the id fields. A field that a branch does not assign keeps what it held before, which is null
 * unless an earlier call set it. Other code reads the fields directly, so initialize must run
 * before any slot reads its id. isInitialized reports whether any branch has matched.
 */
package ads.admob;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdManager;

import com.google.android.gms.ads.MobileAds;
import com.braranor.browser.adview.model.AdIdModel;

/**
 * Holds the ad unit ids for each build, chosen by the app's package name. Every field is a mutable
 * static, so values set by one initialize call stay visible to all readers until they are
 * overwritten.
 * The lettered ids are read by slot: B, C, D and E the banner/native types 2, 3, 7 and 11 (main
 * menu); F/G, H/I, J/K and L/M the web page interstitials 13, 16, 18 and 19 (plain/A-B); N file
 * download (14), O game (15), R news (21), S tools (22); P is read by no slot.
 */
public class AdMobInitializer {
    /**
     * Starts with a value here. The cust and euas branches assign this same literal again, so no
     * branch changes it.
     */
    public static String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    /**
     * Null until a branch assigns it. The newage branch skips B through E and I, so on that build
     * those five stay null after initialize.
     */
    public static String adUnitIdB;
    /**
     * Only the international branch assigns C.
     */
    public static String adUnitIdC;
    /**
     * D is assigned only by the international, cust and euas branches. The northamerica and
     * latinamerican branches leave it null.
     */
    public static String adUnitIdD;
    public static String adUnitIdE;
    public static String adUnitIdF;
    public static String adUnitIdG;
    public static String adUnitIdH;
    public static String adUnitIdI;
    public static String adUnitIdJ;
    public static String adUnitIdK;
    public static String adUnitIdL;
    public static String adUnitIdM;
    public static String adUnitIdN;
    public static String adUnitIdO;
    public static String adUnitIdP;
    public static String adUnitIdR;
    public static String adUnitIdS;
    /**
     * Written only by initialize and never reset in this class. It stays false when the package
     * name matches none of the six branches.
     */
    public static boolean initialized;

    public static void initialize(Context context) {
        String googleAppId = AdIdModel.getGoogleAppId(AdManager.getInstance().getAdIdConfig());
        // Matching uses exact string equality. A package name with any suffix, or an unknown one,
        // falls through every branch: the SDK is not started, initialized keeps its value and no
        // id changes.
        String packageName = context.getPackageName();

        if ("com.braranor.browser.newage".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            // Passing null as the completion listener means nothing is notified when the SDK
            // finishes starting. initialized is raised as soon as this call returns, not when
            // start-up completes.
            MobileAds.initialize(context, null);
            initialized = true;
            adUnitIdF = "ca-app-pub-0000000000000000/0000000002";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000003";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000004";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000005";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000006";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000007";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000008";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000009";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000010";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000011";
            // R and S get the empty string rather than staying null, so the news and tools slots
            // on this build read an empty id. TextUtils.isEmpty treats empty and null the same.
            adUnitIdR = "";
            adUnitIdS = "";
        } else if ("com.braranor.browser.international".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            MobileAds.initialize(context, null);
            initialized = true;
            // The only branch that assigns all seventeen lettered ids, and the only one that
            // assigns C.
            adUnitIdB = "ca-app-pub-0000000000000000/0000000012";
            adUnitIdC = "ca-app-pub-0000000000000000/0000000013";
            adUnitIdD = "ca-app-pub-0000000000000000/0000000014";
            adUnitIdE = "ca-app-pub-0000000000000000/0000000015";
            adUnitIdF = "ca-app-pub-0000000000000000/0000000016";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000017";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000018";
            adUnitIdI = "ca-app-pub-0000000000000000/0000000019";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000020";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000021";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000022";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000023";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000024";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000025";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000026";
            adUnitIdR = "ca-app-pub-0000000000000000/0000000027";
            adUnitIdS = "ca-app-pub-0000000000000000/0000000028";
        } else if ("com.braranor.browser.cust".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            MobileAds.initialize(context, null);
            initialized = true;
            // cust assigns every lettered id except C, so C keeps whatever an earlier call left,
            // which is null on a first call.
            adUnitIdB = "ca-app-pub-0000000000000000/0000000029";
            adUnitIdD = "ca-app-pub-0000000000000000/0000000030";
            adUnitIdE = "ca-app-pub-0000000000000000/0000000031";
            adUnitIdF = "ca-app-pub-0000000000000000/0000000032";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000033";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000034";
            adUnitIdI = "ca-app-pub-0000000000000000/0000000035";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000036";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000037";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000038";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000039";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000040";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000041";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000042";
            defaultAdUnitId = "ca-app-pub-0000000000000000/0000000001";
            adUnitIdR = "ca-app-pub-0000000000000000/0000000043";
            adUnitIdS = "ca-app-pub-0000000000000000/0000000044";
        } else if ("com.braranor.browser.euas".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            MobileAds.initialize(context, null);
            initialized = true;
            // euas assigns the same set of fields as cust, in the same order, each with its own
            // id.
            adUnitIdB = "ca-app-pub-0000000000000000/0000000045";
            adUnitIdD = "ca-app-pub-0000000000000000/0000000046";
            adUnitIdE = "ca-app-pub-0000000000000000/0000000047";
            adUnitIdF = "ca-app-pub-0000000000000000/0000000048";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000049";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000050";
            adUnitIdI = "ca-app-pub-0000000000000000/0000000051";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000052";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000053";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000054";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000055";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000056";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000057";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000058";
            defaultAdUnitId = "ca-app-pub-0000000000000000/0000000001";
            adUnitIdR = "ca-app-pub-0000000000000000/0000000059";
            adUnitIdS = "ca-app-pub-0000000000000000/0000000060";
        } else if ("com.braranor.browser.northamerica".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            MobileAds.initialize(context, null);
            initialized = true;
            // northamerica assigns every lettered id except C and D. This call therefore gives the
            // main menu types 3 and 7 no ids.
            adUnitIdB = "ca-app-pub-0000000000000000/0000000061";
            adUnitIdE = "ca-app-pub-0000000000000000/0000000062";
            adUnitIdF = "ca-app-pub-0000000000000000/0000000063";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000064";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000065";
            adUnitIdI = "ca-app-pub-0000000000000000/0000000066";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000067";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000068";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000069";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000070";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000071";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000072";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000073";
            adUnitIdR = "ca-app-pub-0000000000000000/0000000074";
            adUnitIdS = "ca-app-pub-0000000000000000/0000000075";
        } else if ("com.braranor.browser.latinamerican".equals(packageName)) {
            if (!TextUtils.isEmpty(googleAppId)) {
            }
            MobileAds.initialize(context, null);
            initialized = true;
            // latinamerican assigns the same fields as northamerica, but like newage it empties R
            // and S.
            adUnitIdB = "ca-app-pub-0000000000000000/0000000076";
            adUnitIdE = "ca-app-pub-0000000000000000/0000000077";
            adUnitIdF = "ca-app-pub-0000000000000000/0000000078";
            adUnitIdG = "ca-app-pub-0000000000000000/0000000079";
            adUnitIdH = "ca-app-pub-0000000000000000/0000000080";
            adUnitIdI = "ca-app-pub-0000000000000000/0000000081";
            adUnitIdJ = "ca-app-pub-0000000000000000/0000000082";
            adUnitIdK = "ca-app-pub-0000000000000000/0000000083";
            adUnitIdL = "ca-app-pub-0000000000000000/0000000084";
            adUnitIdM = "ca-app-pub-0000000000000000/0000000085";
            adUnitIdN = "ca-app-pub-0000000000000000/0000000086";
            adUnitIdO = "ca-app-pub-0000000000000000/0000000087";
            adUnitIdP = "ca-app-pub-0000000000000000/0000000088";
            adUnitIdR = "";
            adUnitIdS = "";
        }
    }

    /**
     * Returns true once any matching branch has run in this process. Nothing here resets the flag,
     * so a later call with an unmatched package name still leaves it true.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
