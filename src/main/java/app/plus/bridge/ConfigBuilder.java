/*
 * Declares a chainable builder contract: each setter, reset and build returns a ConfigBuilder, and
 * readiness comes from the inherited isInitialized check.
 */
package app.plus.bridge;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class ConfigBuilder implements Initializable {
    public abstract ConfigBuilder withName(String tagName);
    public abstract ConfigBuilder withTags(@NonNull List<String> tags);
    public abstract ConfigBuilder reset();
    public abstract ConfigBuilder build();
}
