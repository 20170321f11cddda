package browser.search.ui;

/**
 * Mutable SearchEntry backed by public fields, with setters for icon, title, type and URL.
 */
public class SearchEntryData implements SearchEntry {
    public String icon;
    public String title;
    public String type;
    public String url;
    public String subtitle;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }
}
