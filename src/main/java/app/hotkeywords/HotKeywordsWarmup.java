package app.hotkeywords;

/**
 * Hot keywords warm-up placeholder; has no implementation yet.<br>
 */
public class HotKeywordsWarmup {
}
