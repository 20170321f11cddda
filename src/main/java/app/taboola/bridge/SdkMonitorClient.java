/*
 * Sends placement, log, network and HTML data as Android Message objects to a separate monitor
 * service over a Messenger binding. Every send method builds a Bundle and ends in
 * sendMessageWithReply, which adds the app name and then either sends at once or queues while
 * unbound. bind starts the connection. When the service connects, the ServiceConnection sets the
 * messenger, flushes the queue in order and only then marks the client bound. getInstance hands
 * out one shared instance.
 */
package app.taboola.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * <p>
 * A class that sends data to the Taboola SDK Monitor.
 * </p>
 */
public class SdkMonitorClient {

    public static final String TAG = "c";

    public String appName;
    /**
     * Created by the first getInstance call, so its appName comes from that call.
     */
    public static SdkMonitorClient instance;

    public Messenger messenger = null;
    public Queue<Message> pendingMessages = new LinkedList<>();
    /**
     * Becomes true only in onServiceConnected, not in bind, so messages sent between bind and
     * connection are queued.
     */
    public boolean bound = false;

    /**
     * This class handles the connection to the service
     */
    public ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            messenger = new Messenger(service);

            Logger.debug(TAG, "onServiceConnected");

            // The messenger has to be assigned first because the flush sends through it; bound is
            // set only after the queue is drained.
            sendPendingMessages();

            bound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger.debug(TAG, "onServiceDisconnected");

            messenger = null;

            bound = false;
        }
    };

    public SdkMonitorClient(String appName) {
        this.appName = appName;
    }

    public static SdkMonitorClient getInstance(String appName) {
        // The argument is used only when no instance exists yet; later calls get the first
        // instance whatever name they pass.
        if (instance == null) {
            instance = new SdkMonitorClient(appName);
        }

        return instance;
    }

    public void bind(Context context) {
        if (!bound) {
            Intent intent = new Intent("com.cyratra.taboolasdkmonitor.ACTION_BIND").setPackage("com.cyratra.taboolasdkmonitor");
            // Binds through the application context so the binding is not tied to an Activity's
            // lifetime; BIND_AUTO_CREATE starts the service if it is not running.
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind(Context context) {
        if (bound) {
            // Voluntary unbinding does not trigger onServiceDisconnected, so bound is reset here.
            // The messenger keeps its old value but goes unused while bound is false, and later
            // messages go to the queue.
            context.getApplicationContext().unbindService(connection);

            bound = false;
        }
    }

    public void sendApiPlacement(String placementId, String placementName, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        bundle.putString("PLACEMENT_TYPE_BUNDLE_KEY", "Taboola Android SDK - API");
        bundle.putString("PLACEMENT_NAME_BUNDLE_KEY", placementName);

        // Passing a Messenger lets the service answer through message.replyTo.
        sendMessageWithReply(121, bundle, messenger);
    }

    public void sendWebPlacement(String placementId, String webPlacementDataJson, String setHtmlString) {
        // The JSON data message is sent before the HTML chunks; both use the same send path, so
        // the service gets them in this order whether they go out now or from the queue.
        sendWebPlacementData(placementId, webPlacementDataJson);

        sendHtmlChunks(placementId, setHtmlString);
    }

    /**
     * Sends the placement Id to the service
     *
     * @param placementId the placement Id to send
     */
    public void sendPlacementId(String placementId) {
        // prepare the bundle with the placement ID
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);

        // send the message
        sendMessage(122, bundle);
    }

    /**
     * Sends a log message to the service
     *
     * @param message the message to send
     */
    public void sendLogMessage(String message) {
        // prepare the bundle with the message
        Bundle bundle = new Bundle();
        bundle.putString("LOG_MESSAGE_BUNDLE_KEY", message);

        // send the message
        sendMessage(190, bundle);
    }

    /**
     * Sends a placement data to the service
     *
     * @param placementId the placement Id
     */
    public void sendPlacementShown(String placementId) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);

        sendMessage(123, bundle);
    }

    /**
     * Sends metadata about placement
     */
    public void sendPlacementProperties(String placementId, HashMap<String, String> properties) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        // HashMap is Serializable, so the whole map travels inside the bundle.
        bundle.putSerializable("PLACEMENT_PROPERTIES_BUNDLE_KEY", properties);

        sendMessage(128, bundle);
    }

    public void sendPlacementEvent(String eventId) {
        Bundle bundle = new Bundle();
        // The event id is carried under the placement-id key.
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", eventId);

        sendMessage(124, bundle);
    }

    public void sendPlacementPropertiesWithType(String placementId, String placementType, String placementName,
                                                HashMap<String, String> properties) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        bundle.putString("PLACEMENT_TYPE_BUNDLE_KEY", placementType);
        bundle.putString("PLACEMENT_NAME_BUNDLE_KEY", placementName);
        bundle.putSerializable("PLACEMENT_PROPERTIES_BUNDLE_KEY", properties);

        sendMessage(134, bundle);
    }

    public void sendPlacementTypeInfo(String placementId, String placementType, String placementName, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        bundle.putString("PLACEMENT_TYPE_BUNDLE_KEY", placementType);
        bundle.putString("PLACEMENT_NAME_BUNDLE_KEY", placementName);

        sendMessageWithReply(132, bundle, messenger);
    }

    public void sendPlacementDismissed(String placementId) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);

        sendMessage(133, bundle);
    }

    public void sendSdkDetails(Messenger messenger, String appKey) {
        Bundle bundle = new Bundle();
        // A null or empty appKey leaves the SDK_DETAILS entry out; the app name is still added
        // later.
        if (!TextUtils.isEmpty(appKey)) {
            bundle.putString("SDK_DETAILS", appKey);
        }

        sendMessageWithReply(232, bundle, messenger);
    }

    public void sendPlacementInfo(String placementId, String placementType, String placementName, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        bundle.putString("PLACEMENT_TYPE_BUNDLE_KEY", placementType);
        bundle.putString("PLACEMENT_NAME_BUNDLE_KEY", placementName);

        sendMessageWithReply(131, bundle, messenger);
    }

    public void sendNetworkCall(long timeStamp, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("NETWORK_CALL_URL", url);
        bundle.putLong("NETWORK_CALL_TIMESTAMP", timeStamp);

        sendMessage(233, bundle);
    }

    /**
     * @param messageId type of message
     * @param bundle    to send
     */
    public final void sendMessage(int messageId, Bundle bundle) {
        sendMessageWithReply(messageId, bundle, null);
    }

    public final void sendMessageWithReply(int messageId, Bundle bundle, Messenger replyTo) {
        // Every outgoing bundle gets the app name here, replacing any value already stored under
        // that key.
        bundle.putString("APPLICATION_NAME_BUNDLE_KEY", appName);

        // Message.obtain takes a pooled Message; the two zeros set arg1 and arg2, which carry
        // nothing.
        Message message = Message.obtain(null, messageId, 0, 0);
        message.replyTo = replyTo;
        message.setData(bundle);

        // A failed send is neither retried nor queued, so a RemoteException loses only that one
        // message.
        if (bound) {
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                // the message is dropped
            }
        } else {
            pendingMessages.add(message);
        }
    }


    /**
     * This method exists so in case we bound to the service and there are messages that were sent before binding,
     * we send them to the service.
     */
    public final void sendPendingMessages() {
        // The size is checked on each pass, so messages queued during the flush are sent too. poll
        // removes each message before it is sent, so a failing message is dropped, not retried.
        while (pendingMessages.size() > 0) {
            try {
                Message message = pendingMessages.poll();

                messenger.send(message);
            } catch (RemoteException e) {
                // the message will be removed from the queue anyway
            }
        }
    }

    public final void sendHtmlChunks(String placementId, String setHtmlString) {
        List<String> chunkList = new ArrayList<>(10);
        // This always yields exactly ten chunks: nine of up to chunkSize characters, clamped to
        // the string end, plus the remainder. A 100-character string gives chunkSize 11, so nine
        // 11-character chunks and a final 1-character chunk. At 25 characters chunkSize is 3, the
        // ninth chunk covers 24..25 and the tenth is empty. An empty string gives ten empty
        // chunks.
        int chunkSize = (setHtmlString.length() / 10) + 1;
        int start = 0, end = 0;
        for (int i = 0; i < 10 - 1; i++) {
            start = Math.min(i * chunkSize, setHtmlString.length());
            end = Math.min((i + 1) * chunkSize, setHtmlString.length());
            String htmlChunk = setHtmlString.substring(start, end);
            chunkList.add(htmlChunk);
        }
        // end holds the last clamped index from the loop, so this picks up whatever lies past the
        // first nine chunks.
        chunkList.add(setHtmlString.substring(end));
        sendHtmlChunkList(placementId, chunkList);
    }

    public final void sendWebPlacementData(String placementId, String webPlacementDataJson) {
        Bundle bundle = new Bundle();
        bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
        bundle.putString("WEB_PLACEMENT_DATA_JSON_BUNDLE_KEY", webPlacementDataJson);

        sendMessage(138, bundle);
    }

    public final void sendHtmlChunkList(String placementId, List<String> chunkList) {
        for (int i = 0; i < chunkList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("PLACEMENT_ID_BUNDLE_KEY", placementId);
            bundle.putString("WEB_PLACEMENT_HTML_CHUNK_BUNDLE_KEY", chunkList.get(i));
            // The index lets the receiver put the chunks back in order.
            bundle.putInt("WEB_PLACEMENT_HTML_CHUNK_ID_BUNDLE_KEY", i);

            sendMessage(139, bundle);
        }
    }
}
