/*
 * Sends SDK requests to a push backend, each as an HttpRequest2 handed to RequestManager with a
 * context, an integer code, a string argument, a URL and a ResponseCallback. User calls go to the
 * users endpoint; activity, geofence and crash events go to the activity endpoint; tracker,
 * notification and beacon calls use a URL from the caller. Responses write back into UserPrefs:
 * the user-posted flag, the extra-track data and its sent flag, the location-track time, the
 * push-enabled state and the unsubscribed token. Some calls chain into others: a successful
 * activity response may resend stored tags through patchUserExtraTrack, a beacon response goes
 * into parseBeacon, and failures while showing a notification go through reportCrash to postCrash.
 */
package beltara.sdk;

import android.content.Context;

import com.beltara.hoood.BeltaraHoood;

import mobile.push.sdk.beacon.BeaconManager;
import app.network.HttpRequest2;
import app.network.RequestManager;
import app.network.ResponseCallback;
import d.p.a.util.Logger;
import app.util.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendApi {

  /**
   * Every log call in the class uses this tag. Most read the field directly; the error path of
   * patchUserPushStatus reads it through getLogTag.
   */
  public static final String logTag = "h";

  /**
   * @return String value, which represents logs tag
   */
  public static String getLogTag() {
    return logTag;
  }

  /**
   * Reads two optional keys. "bla" sets BeaconManager's active state, and "bl" is an array whose
   * entries must each have "id", "ed" and "distance". Entries are added in array order. If an
   * entry lacks a key, the getter throws and the rest are skipped, but entries already added stay.
   * A null argument fails at has() with a NullPointerException, which the Exception branch
   * catches. Every failure is only printed, so the caller never learns about it.
   */
  public static void parseBeacon(JSONObject jsonObject) {
    Logger.debug(logTag, "parseBeacon() called with: jsonObject = [" + jsonObject + "]");
    try {
      if (jsonObject.has("bla")) {
        BeaconManager.setActive(jsonObject.getBoolean("bla"));
      }
      if (jsonObject.has("bl")) {
        JSONArray bl = jsonObject.getJSONArray("bl");
        for (int i = 0; i < bl.length(); i++) {
          JSONObject beacon = bl.getJSONObject(i);
          String beaconUuid = beacon.getString("id");
          String beaconUrl = beacon.getString("ed");
          long beaconDistance = beacon.getLong("distance");
          BeaconManager.addBeacon(beaconUuid, beaconUrl, beaconDistance);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends an app update patch for the user to the backend.
   *
   * @param token - String value, which represents user token
   */
  public static void patchUserAppUpdate(String token) {
    Logger.debug(logTag, "patchUserAppUpdate() called with: token = [" + token + "]");

    // The result is only logged. Unlike the other user patches, no UserPrefs state changes on
    // success or failure.
    RequestManager.getInstance().execute(new HttpRequest2(BeltaraHoood.getContext(), 5, token, "https://api.push-service.example/v2/users?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Patch user app update onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Patch user app update response code: " + code + ", response: " + body);
      }
    }));
  }

  /**
   * Sends a crash report.
   *
   * @param code Crash description sent to the backend.
   */
  public static void reportCrash(String code) {
    // crashDisabled is always false here, so the only thing in postCrash that can stop the send is
    // the SDK-enabled check.
    postCrash(code, false);
  }

  /**
   * Posts the user to the backend.
   *
   * @param fcmToken - String value, which represents Firebase Cloud Messaging token
   * @param callback - Object of ResponseCallback
   */
  public static void postUser(final String fcmToken, final ResponseCallback callback) {
    Logger.debug(logTag, "postUser() called with: token = [" + fcmToken + "]");

    Context context = BeltaraHoood.getContext();

    RequestManager.getInstance().execute(new HttpRequest2(context, 0, fcmToken, "https://api.push-service.example/v2/users?type=mobile", new ResponseCallback() {

      @Override
      public void onError(Exception e) {
        // On failure mSendUser is set to true before the error is forwarded to the caller's
        // callback, if one was given.
        BeltaraHoood.mSendUser = true;
        Logger.error(logTag, "User onFailure(): " + e);

        if (callback != null) {
          callback.onError(e);
        }

        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String result) {
        Logger.info(logTag, "USER response code: " + code + ", response: " + result);

        // Any status from 200 to 299 marks the user as posted. Any other status, for example 404
        // or 500, clears the flag, so the flag reflects only the latest response.
        UserPrefs.setUserPosted(code >= 200 && code < 300);

        if (callback != null) {
          callback.onResponse(code, result);
          // resetPushCallback runs only when a callback was given, and only after that callback
          // has seen the response.
          BeltaraHoood.resetPushCallback();
        }
      }
    }));
  }

  /**
   * Sends extra track data for the user, unless the same data was already sent.
   *
   * @param token     - FCM token
   * @param trackData - JSONObject.
   * @param callback  - Object of ResponseCallback, may be null
   */
  public static void patchUserExtraTrack(final String token, final JSONObject trackData, final ResponseCallback callback) {
    Logger.debug(logTag, "patchUserExtraTrack() called with: token = [" + token + "], trackData = [" + trackData + "]");

    // The call is skipped only when both hold: the serialized data equals the stored string, and
    // the last send was marked sent. The new data is stored before the request goes out, so after
    // a failed send the stored data is new but sent is false, and the next call with the same data
    // sends again. A null trackData throws a NullPointerException at toString().
    if (trackData.toString().equals(UserPrefs.getExtraTrackData()) && UserPrefs.isExtraTrackSent()) {
      return;
    } else {
      UserPrefs.setExtraTrackData(trackData.toString());
    }

    RequestManager.getInstance().execute(new HttpRequest2(BeltaraHoood.getContext(), 3, token, "https://api.push-service.example/v2/users?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Patch user extra track onFailure(): " + e);
        UserPrefs.setExtraTrackSent(false);
        e.printStackTrace();

        if (callback != null) {
          callback.onError(e);
        }
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Patch user extra track response code: " + code + ", response: " + body);
        // Any response code marks the data as sent, including 4xx and 5xx. Identical data is then
        // skipped on later calls until onError clears the flag.
        UserPrefs.setExtraTrackSent(true);

        if (callback != null) {
          callback.onResponse(code, body);
        }
      }
    }, trackData));
  }

  /**
   * Updates current user location on the backend.
   * The request is sent at most once every 5 minutes.
   *
   * @param token        - FCM token
   * @param locationData location data to send
   */
  public static void patchUserLocationTrack(final String token, final JSONObject locationData) {
    Logger.debug(logTag, "patchUserLocationTrack() called with: token = [" + token + "]");

    // The comparison is strict. With a stored time of 1,000,000 ms, a call at 1,300,000 gives
    // 1,300,000 < 1,300,000, which is false, so it is skipped; a call at 1,300,001 is sent. The
    // time is stored only in onResponse. A failed request therefore does not start a new window,
    // and calls made while a request is still in flight can each send again.
    if (UserPrefs.getLocationTrackTime() + 300000 < System.currentTimeMillis()) {

      RequestManager.getInstance().execute(new HttpRequest2(BeltaraHoood.getContext(), 4, token,
          "https://api.push-service.example/v2/users?type=mobile", new ResponseCallback() {
        @Override
        public void onError(Exception e) {
          Logger.error(logTag, "Patch user location track onFailure(): " + e);
          e.printStackTrace();
        }

        @Override
        public void onResponse(int code, String body) {
          Logger.info(logTag, "Patch user location track response code: " + code + ", response: " + body);
          UserPrefs.setLocationTrackTime(System.currentTimeMillis());
        }
      }, locationData));
    }
  }

  /**
   * Posts an activity event with the given code to the backend.
   *
   * @param code activity event code
   */
  public static void postActivity(final int code) {
    Logger.debug(logTag, "postActivity() called with: code = [" + code + "]");
    final Context context = BeltaraHoood.getContext();

    // The token is read from UserPrefs when the request is built. The same code both picks the
    // request sent and picks the handling in the callbacks below.
    RequestManager.getInstance().execute(new HttpRequest2(context, code, UserPrefs.getToken(), "https://api.push-service.example/v2/activity?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Activity onFailure(): " + e);
        e.printStackTrace();

        // Only failures of code 205 are passed on for extra handling. Failures of every other code
        // are just logged.
        if (code == 205) {
          SdkUtils.handleActivityFailure(e, context);
        }
      }

      @Override
      public void onResponse(int responseCode, String body) {
        Logger.info(logTag, "Activity response code: " + responseCode + ", response: " + body);

        // The HTTP status is not checked. Any response to code 201, even an error status, marks
        // the launch.
        if (code == 201) {
          UserPrefs.markLaunched();
        }

        if (code == 205) {
          SdkUtils.handleActivityCode(code);
        }

        // The stored extra-track string is parsed back into tags. When they are non-empty they are
        // sent with the current token, but patchUserExtraTrack applies its own check against the
        // stored data and sent flag, so it may still skip the send.
        final JSONObject tags = SdkUtils.parseJsonObject(UserPrefs.getExtraTrackData());

        if (tags != null && tags.length() > 0) {
          patchUserExtraTrack(UserPrefs.getToken(), tags, null);
        }
      }
    }));
  }

  /**
   * Requests the given tracker url.
   *
   * @param url - String value, which represents request url
   */
  public static void getTracker(String url) {
    Logger.debug(logTag, "getTracker() called with: tracker = [" + url + "]");

    // No context and an empty token are passed; the response is only logged.
    RequestManager.getInstance().execute(new HttpRequest2(null, 1, "", url, new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Tracker onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Tracker response code: " + code + ", response: " + body);
      }
    }));
  }

  /**
   * @param url        Url to request the notification from.
   * @param includeUrl whether the request url is passed on to the notification
   */
  public static void getNotification(final String url, final boolean includeUrl) {
    // A null url returns before any logging or request. Otherwise the version parameter is
    // appended with "&", so the url is expected to carry a query already: "n?id=7" becomes
    // "n?id=7&ver=2.0.0".
    if (url == null) return;
    final String nUrl = url + "&ver=2.0.0";
    Logger.debug(logTag, "getNotification() called with: url = [" + nUrl + "]");

    RequestManager.getInstance().execute(new HttpRequest2(null, 2, "", nUrl, new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Notification onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Notification response code: " + code + ", response: " + body);

        try {
          // An empty body shows no notification and sends no crash report. A null body would throw
          // at length() and be reported through the Exception branch.
          if (body.length() == 0) {
            return;
          }

          NotificationBuilder notificationBuilder = new NotificationBuilder(BeltaraHoood.getContext());
          // The notification gets either the versioned url or an empty string, never the url as
          // the caller passed it.
          notificationBuilder.show(new JSONObject(body), includeUrl ? nUrl : "");
        } catch (JSONException e) {
          Logger.error(logTag, "JSONException: " + e.getMessage());
          e.printStackTrace();
          // A failure to parse or show is sent to the backend as a crash, with e.toString() as the
          // reason.
          reportCrash(e.toString());
        } catch (Exception e) {
          e.printStackTrace();
          reportCrash(e.toString());
        }
      }
    }));
  }

  /**
   * Tracks user geofence transitions.
   *
   * @param code geofence event code
   * @param id   Identifier of entered or left geofence.
   */
  public static void geofenceTransition(final int code, final String id) {
    Logger.debug(logTag, "geofenceTransition() called with: code = [" + code + "], [" + id + "]");

    // The SDK-enabled check comes before any request is built. The geofence id travels as the
    // request's string argument.
    if (!BeltaraHoood.isSdkEnabled()) {
      Logger.warn(logTag, "geofenceTransition() called with: code = [" + code + "], id = [" + id + "]," +
          " but Nimbus Push SDK is disabled. Please, re-enable SDK to use Nimbus features.");
      return;
    }

    Context context = BeltaraHoood.getContext();

    RequestManager.getInstance().execute(new HttpRequest2(context, code, id, "https://api.push-service.example/v2/activity?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Geofence onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        // This code parameter hides the outer event code, so the log shows the HTTP status, not
        // the geofence code.
        Logger.info(logTag, "Geofence response code: " + code + ", response: " + body);
      }
    }));
  }

  /**
   * Two checks run in order: the crashDisabled flag first, then the SDK-enabled state. Only if
   * both pass is the reason sent, as the string argument under code 599.
   */
  public static void postCrash(final String crashReason, final boolean crashDisabled) {
    Logger.debug(logTag, "postCrash() called with: [" + crashDisabled + "][" + crashReason + "]");

    if (crashDisabled) {
      Logger.warn(logTag, "postCrash: Crash is not enabled!");
      return;
    }

    if (!BeltaraHoood.isSdkEnabled()) {
      Logger.warn(logTag, "postCrash() called with: message = [" + crashReason + "],"
          + " but Nimbus Push SDK is disabled."
          + " Please, re-enable SDK to use Nimbus features.");
      return;
    }

    Context context = BeltaraHoood.getContext();

    RequestManager.getInstance().execute(new HttpRequest2(context, 599, crashReason, "https://api.push-service.example/v2/activity?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Crash onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Crash response code: " + code + ", response: " + body);
      }
    }));
  }

  /**
   * Enables or disables push notifications.
   *
   * @param status boolean status for enabling or disabling
   */
  public static void updatePushStatus(boolean status) {
    // the push status of current user
    boolean currentStatus = UserPrefs.isPushEnabled();

    // check if it's the same status
    if (currentStatus == status) {
      return;
    }

    // 240 is not 6, so patchUserPushStatus handles the response in its push-enabled branch.
    patchUserPushStatus(status, 240);
  }

  /**
   * Enables or disables user subscription
   *
   * @param status boolean status for enabling or disabling
   */
  public static void patchUserSubscription(boolean status) {
    // Code 6 takes the subscription branch of patchUserPushStatus, which updates the unsubscribed
    // token instead of the push-enabled flag.
    patchUserPushStatus(status, 6);
  }

  /**
   * API call for update for User wants to receive push notifications status
   *
   * @param status   if need to enable or disable subscription
   * @param codeType if need to change enabled/disabled status of subscription
   */
  public static void patchUserPushStatus(final boolean status, final int codeType) {
    // token of the current user
    final String token = UserPrefs.getToken();
    Logger.debug(logTag, "patchUserPushStatus() called with: token = [" + token + "], status = [" + status + "], codeType = [" + codeType + "]");

    // An empty stored token sends nothing and leaves all state unchanged.
    if (token.isEmpty()) {
      Logger.warn(logTag, "patchUserPushStatus() called with: status = [" + status + "], codeType = [" + codeType + "], but token doesn't exists.");
      return;
    }

    RequestManager.getInstance().execute(new HttpRequest2(BeltaraHoood.getContext(), codeType, status ? "enabled" : "disabled", "https://api.push-service.example/v2/users?type=mobile", new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        // A transport failure is only logged, at debug level; neither stored status changes.
        Logger.debug(getLogTag(), "onFailure:\n", e);
      }

      @Override
      public void onResponse(int code, String string) {
        Logger.debug(logTag, "onResponse() called with: codeType = [" + code + "], response = [" + string + "]");

        if (codeType == 6) {
          if (code >= 200 && code < 300) {
            // On success, enabling clears the stored unsubscribed token and disabling stores the
            // current token. On a non-2xx status it stays as it was.
            UserPrefs.setUnsubscribedToken(status ? "" : token);
            Logger.debug(logTag, "Successfully changed subscription status for user with token = [" + token + "]");
          } else {
            Logger.warn(logTag, "Unable to change subscription status for user with token = [" + token + "]");
          }
        } else {
          if (code >= 200 && code < 300) {
            UserPrefs.setPushEnabled(status);
            Logger.debug(logTag, "Successfully changed enabled/disabled status for user with token = [" + token + "]");
          } else {
            // A non-2xx status stores the opposite of what was requested. For example, asking for
            // true and getting 500 leaves push-enabled set to false.
            UserPrefs.setPushEnabled(!status);
            Logger.warn(logTag, "Unable to change enabled/disabled status for user with token = [" + token + "]");
          }
        }
      }
    }));
  }

  /**
   * Get information about beacons
   * @param url Url to request.
   */
  public static void askForBeacons(final String url) {
    Logger.debug(logTag, "askForBeacons()");

    // The beacons-disabled check runs before the SDK-enabled check, and either one stops the
    // request before it is built.
    if (BeltaraHoood.getBuilder().isBeaconsDisabled()) {
      Logger.warn(logTag, "postBeacon: Beacon is not enabled!");
      return;
    }

    if (!BeltaraHoood.isSdkEnabled()) {
      Logger.warn(logTag, "askForBeacons(), but Nimbus Push SDK is disabled."
          + " Please, re-enable SDK to use Nimbus features.");
      return;
    }

    RequestManager.getInstance().execute(new HttpRequest2(BeltaraHoood.getContext(), 250, "", url, new ResponseCallback() {
      @Override
      public void onError(Exception e) {
        Logger.error(logTag, "Beacon onFailure(): " + e);
        e.printStackTrace();
      }

      @Override
      public void onResponse(int code, String body) {
        Logger.info(logTag, "Beacon response code: " + code + ", response: " + body);
        try {
          // A body that is not a JSON object only prints a stack trace. parseBeacon catches its
          // own errors too, so nothing propagates from here.
          parseBeacon(new JSONObject(body));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }));
  }
}
