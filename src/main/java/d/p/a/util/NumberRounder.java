package d.p.a.util;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class provides an exact rounding of decimals, see {@link #roundHalfUp(double, int)}
 */
public class NumberRounder
{
    public static final String tag = "h";

    /**
     * The rounding uses {@link RoundingMode#HALF_UP}, which rounds towards "nearest neighbor".
     * <p>
     * If both neighbors are equidistant, it will round up.
     * </p>
     *
     * @param a     The number to be rounded.
     * @param scale The number of digits to the right of the decimal point to have in the result.
     * @return The rounded number for the scale passed.
     * @throws Exception if {@code a} could not be parsed as a {@link Double},
     * this can happen by internal NumberFormat.format() return a string that can't be parsed as {@link Double}.
     */
    public static double roundHalfUp(double a, int scale)
            throws Exception
    {
        try {
            // force locale so formatter will use "." instead of "," as decimal separator
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            // Without this, values of 1000 or more would gain separators that parseDouble rejects.
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(scale);
            nf.setMinimumFractionDigits(scale); // for example this make 0.1 with scale 6 to be 0.100000
            nf.setRoundingMode(RoundingMode.HALF_UP);
            // The result goes through text, so 1.25 with scale 1 formats as "1.3" and parses back
            // to 1.3.
            return Double.parseDouble(nf.format(a));
        } catch (Throwable t) {
            Logger.error(tag, "Unable to round double number");
            // Any failure, including an Error, is logged and rethrown as a checked Exception
            // without the cause.
            throw new Exception("Unable to round double number");
        }
    }
}
