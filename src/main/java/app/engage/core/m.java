package app.engage.core;

import android.content.Context;

/**
 * The first init task: loads the stored remote configuration.
 */
public class m extends LoadConfigurationFromDiskTask {
    public m(Context context) {
        super(context);
    }
}
