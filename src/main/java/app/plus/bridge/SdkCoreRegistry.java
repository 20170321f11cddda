/*
 * Stateless static pass-through, requiring API 21, that forwards an SdkPlusCore or a
 * ManagerProvider to the matching static setter on the shared SDK entry class.
 */
package app.plus.bridge;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.core.TaboolaSdkPlus;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SdkCoreRegistry {

	public static void setSdkPlusCore(SdkPlusCore coreProvider) {
		TaboolaSdkPlus.setSdkPlusCore(coreProvider);
	}

	public static void setCoreProvider(ManagerProvider coreProvider) {
		TaboolaSdkPlus.setCoreProvider(coreProvider);
	}
}
