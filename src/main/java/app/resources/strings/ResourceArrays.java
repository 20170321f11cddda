/*
 * Names fixed integer ids for two array resources.
 */
package app.resources.strings;

public final class ResourceArrays {
    /**
     * These are compile-time constants, so callers need recompiling after a change.
     */
    public final static int ua_value_array = 2130903047;
    public final static int webpage_text_sizes = 2130903048;
}
