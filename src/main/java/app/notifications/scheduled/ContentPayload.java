/*
 * Mutable holder for one notification page: the placement slice to show, kept as the list passed
 * in, plus its label, the small icon resource id in position, and first-page and hot-item flags.
 * NotificationRenderer fills it and reads isFirstPage to decide whether to schedule the next
 * alarm.
 */
package app.notifications.scheduled;

import com.cyratra.android.api.TBPlacement;

import java.util.ArrayList;

public class ContentPayload {
    private final ArrayList<TBPlacement> placements;
    private String label;
    private boolean firstPage;
    private boolean hotItem;
    private int position;

    public ContentPayload(ArrayList<TBPlacement> placments) {
        this.placements = placments;
    }

    public void setLabel(String appName) {
        label = appName;
    }

    public String getLabel() {
        return label;
    }

    public void setHotItem(boolean hotItem) {
        this.hotItem = hotItem;
    }

    public ArrayList<TBPlacement> getPlacements() {
        return placements;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean hasPlacements() {
        return placements != null && !placements.isEmpty();
    }

    public boolean isHotItem() {
        return hotItem;
    }

    public boolean hasFirstPlacementItems() {
        // Reads index 0 without a size check, so call it only after hasPlacements returns true, as
        // the renderer does.
        TBPlacement firstPlacement = placements.get(0);
        return firstPlacement != null && !firstPlacement.getItems().isEmpty();
    }

    public void setPosition(int appIconID) {
        this.position = appIconID;
    }

    public int getPosition() {
        return position;
    }

    public void setFirstPage(boolean isFirstPage) {
        this.firstPage = isFirstPage;
    }
}
