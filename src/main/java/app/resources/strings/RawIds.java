/*
 * Holds the id of the raw resource named error, copied from the generated R.
 */
package app.resources.strings;

import com.braranor.browser.northamerica.R;

public class RawIds {
    public static final int error = R.raw.error;
}
