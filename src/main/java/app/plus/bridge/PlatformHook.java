/*
 * Hook with a setup call that takes a context and an enabled check made per context.
 */
package app.plus.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PlatformHook {
    void initialize(@NonNull Context context);

    boolean isEnabled(Context context);
}
