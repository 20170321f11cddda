// Stand-in for the outer recommendations SDK's publisher description (SDK not served).
package com.cyratra.android;

public class PublisherInfo {

    private final String publisherName;
    private String apiKey;

    public PublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }

    public PublisherInfo setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getApiKey() {
        return apiKey;
    }
}
