/*
 * Gives fixed integer ids to string resource names as compile-time constants, split into two
 * groups by a blank line.
 */
package app.resources.strings;

public final class StringIds {
    public final static int get_theme_color = 2131820549;
    public final static int markad = 2131820551;
    public final static int removemarkad = 2131820552;
    public final static int texthtml = 2131820557;
    public final static int textselection = 2131820558;

    /**
     * The second group is not ordered by value: adthirdapprules, with 2131820544, is the lowest id
     * in the class, and the values of the two groups interleave.
     */
    public final static int ume_adblockrules = 2131820560;
    public final static int adthirdapprules = 2131820544;
    public final static int adwhitedomainrules = 2131820545;
    public final static int get_video = 2131820550;
    public final static int texttranslate = 2131820559;
    public final static int error = 2131820548;
    public final static int ume_night_mode = 2131820561;
}
