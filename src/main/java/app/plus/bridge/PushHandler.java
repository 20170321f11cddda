/*
 * Abstract push-notification feature for API 21 and up. Subclasses set up notifications for a
 * publisher id against an SdkPlusCore, handle each incoming Firebase RemoteMessage, and can also
 * start from a Bundle and a Context.
 */
package app.plus.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.firebase.messaging.RemoteMessage;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class PushHandler extends BasePushHandler {


	public abstract void initPushNotifications(@NonNull SdkPlusCore sdkPlusCore, @NonNull String publisherId, @NonNull FeatureStatusListener featureStatusListener);

	public abstract void onMessageReceived(@NonNull RemoteMessage remoteMessage);

	public abstract void initWithBundle(@NonNull Bundle bundle, @NonNull Context context);
}
