package app.hotkeywords;

import app.sdk.core.EventBase;

/**
 * This event implementation sent from the SDK to the host application<br>
 * it can be used by the host application for different analytics purposes.<br>
 */
public class HotKeywordsEvent extends EventBase {
    public String hotKeywordName;
    public String hotKeywordPlacement;

    public String getHotKeywordName() {
        return hotKeywordName;
    }

    public String getHotKeywordPlacement() {
        return hotKeywordPlacement;
    }

    /**
     * The base gets null. Name and placement stay null until assigned, and the broadcaster then
     * omits them.
     */
    protected HotKeywordsEvent() {
        super(null);
    }
 }
