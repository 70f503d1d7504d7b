/*
 * A background task that runs at the priority passed to its constructor. It clears status-bar
 * messages, unpacks any zip archives left in each game type's external data folder, and sends the
 * remote-control logs held by InviteManager.
 */
package app;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;

import java.io.File;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.alerts.FileUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.download.ExtractCallback;
import app.download.ZipFileFilter;
import app.invite.InviteManager;
import app.notification.NotificationHandler;

public class CacheCleanupTask extends PriorityTask {


    public CacheCleanupTask(AppManager manager, final Priority priority) {
        super(priority);
    }

    @Override
    public void run() {
        NotificationHandler.getInstance().factory.clearStatusBarMessages(JoyrideApplication.instance);

        // unzip game data
        GameType[] gameTypes = GameType.values();
        File root;
        for (GameType gt : gameTypes) {
            // Builds one folder per GameType from the type and the current environment type.
            // Missing folders and plain files are skipped.
            root = FileUtils.getExternalFile(FileUtils.buildRelativePath(gt, AppEnvironment.instance.envType));
            if (root.exists() && root.isDirectory()) {
                File[] zippedFiles = root.listFiles(new ZipFileFilter());
                // listFiles returns null on an I/O error, so both null and empty results mean
                // there is nothing to extract.
                if (zippedFiles != null && zippedFiles.length > 0) {
                    for (File zip : zippedFiles) {
                        // Each archive unpacks asynchronously into its own folder, with a callback
                        // bound to that zip.
                        FileUtils.unzipInBackground(zip, root, new ExtractCallback(zip));
                    }
                }
            }
        }

        InviteManager.getInstance().remoteControl.sendRemoteControlLogs();
    }
}
