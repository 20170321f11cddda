// Stand-in for the lightnetwork library's HTTP error (library not served).
package com.cyratra.lightnetwork.protocols.http;

public class HttpError {

    public final String mMessage;
    public int mCode = -1;

    public HttpError(String message) {
        mMessage = message;
    }

    public HttpError(int code, String message) {
        this(message);
        mCode = code;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
