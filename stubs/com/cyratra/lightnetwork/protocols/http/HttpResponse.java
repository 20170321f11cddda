// Stand-in for the lightnetwork library's HTTP response (library not served).
package com.cyratra.lightnetwork.protocols.http;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public final int mCode;
    public final String mMessage;
    public final Map<String, List<String>> mHeaders;

    public HttpResponse(int code, String message, Map<String, List<String>> headers) {
        mCode = code;
        mMessage = message;
        mHeaders = headers;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + mCode + ", message=" + mMessage + "}";
    }
}
