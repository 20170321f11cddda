package app.killswitch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;
import com.cyratra.android.plus.core.kill_switch.KillSwitchConfig;

/**
 * Static helpers used by the crash kill switch.
 */
public class KillSwitchChecks {

    public static boolean isCrashBlocked(@NonNull Context context, @NonNull FrequentCrashBlockConfig blockConfig) {
        // No blocking
        if (!blockConfig.isFrequentCrashBlockEnabled()) {
            return false;
        }
        // Blocked while the last saved crash timestamp plus the configured duration is still in the future
        long blockedUntil = new KillSwitchStorage(context).getLastCrashTimestamp() + blockConfig.getKillSwitchDurationMs();
        return blockedUntil > System.currentTimeMillis();
    }

    public static boolean isDeviceAllowed(KillSwitchConfig killSwitchConfig) {
        String deviceName = TBDeviceInfoUtil.getDeviceName();
        // Only an exact name match in the list blocks the device.
        return !killSwitchConfig.getBlockedDevices().contains(deviceName);
    }

    // Checks if the thrown exception is Android's "Bad notification posted" error.
    public static boolean isBadNotificationException(Throwable e) {
        // Only this throwable's own message is checked, not its causes.
        String message = e.getMessage();
        return message != null && message.contains("Bad notification posted from package");
    }
}
