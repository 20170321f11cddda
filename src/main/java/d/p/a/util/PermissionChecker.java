package d.p.a.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionChecker
{

    /**
     * Checks whether the given permission is granted to this process.
     * @param  permission the permission name
     * @return returns true if the permission is granted
     */
    public static boolean hasPermission(Context context, String permission) {
        // Uses this process's own pid and uid, so it reports only this app's grants.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
