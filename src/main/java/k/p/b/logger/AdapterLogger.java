package k.p.b.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moengage.core.MoEngage;
import com.moengage.core.logger.LogAdapter;

import app.engage.core.AttributeUtils;
import app.engage.core.SdkConfig;

/**
 * Log adapter that checks the configured log level.
 */
public class AdapterLogger implements LogAdapter {

    /**
     * Logs a message, one with more than 4000 characters in
     * chunks of 4000 characters.
     */
    public final void logChunked(String tag, String message) {
        if (message.length() > 4 * 1000) {
            Log.v(tag, message.substring(0, 4 * 1000));
            String temp = message.substring(4 * 1000);
            logChunked(tag, temp);
        } else {
            Log.v(tag, message);
        }
    }

    /**
     * @see LogAdapter#isLoggable(int, String)
     */
    @Override
    public boolean isLoggable(int level, String tag) {
        // Logging needs one of the two switches on, and a level no higher than the configured
        // logLevel. For example, logLevel 3 lets levels 0 to 3 through.
        return (SdkConfig.getInstance().isLogEnabledForSignedBuild
                || MoEngage.b)
                && SdkConfig.getInstance().logLevel >= level;
    }

    /**
     * @see LogAdapter#log(int, String, String)
     */
    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        try {
            // Empty messages are dropped before the level check.
            if(AttributeUtils.isEmptyString(message)){
                return;
            }
            // only level 5 is passed on
            if (level == 5) {
                logChunked(tag, message);
            }
        } catch (Exception e) {
            // ignore exception
        }

    }
}
