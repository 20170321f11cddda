package app.plus.bridge;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * The push feature's base: a PushHandler2, so the push manager is handed out as one.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class BasePushHandler extends PushHandler2 {
}
