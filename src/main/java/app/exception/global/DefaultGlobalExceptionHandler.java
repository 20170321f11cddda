/*
 * Forwards every uncaught exception to the prior handler after the registered handlers have run,
 * rather than exiting the process.
 */
package app.exception.global;

import android.content.Context;

import com.cyratra.android.global_components.network.NetworkManager;

public class DefaultGlobalExceptionHandler extends BaseGlobalExceptionHandler {

    public DefaultGlobalExceptionHandler(NetworkManager networkManager, Context context) {
        super(networkManager, context);
    }

    @Override
    public boolean shouldPassToPrior() {
        return true;
    }
}
