package app.exception.report;

/**
 * Base for reports holding the SDK version and a timestamp.
 */
public abstract class ReportBase {

    /**
     * Public and non-final, and subclasses read them directly when serializing.
     */
    public String sdkVersion;
    public String timestamp;

    public ReportBase(String sdkVersion, String timestamp) {
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }
}
