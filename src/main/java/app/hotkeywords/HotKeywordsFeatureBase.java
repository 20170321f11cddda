/*
 * Abstract hot keywords feature type built on CoreInitializer.
 */
package app.hotkeywords;

import app.plus.bridge.CoreInitializer;

public abstract class HotKeywordsFeatureBase extends CoreInitializer {

}
