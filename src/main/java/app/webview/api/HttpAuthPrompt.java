package app.webview.api;

/**
 * An HTTP authentication request as ViewClientAdapter hands it on: getFileName is the host,
 * getMimeType the realm, setFileInfo(user, password) proceeds and cancel gives up.
 */
public interface HttpAuthPrompt extends HttpAuthRequest {
}
