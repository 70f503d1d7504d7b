package inapp.data;

import android.database.Cursor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.engage.core.FileManager;
import app.engage.core.Log;

/**
 * Removes the image directories (one per campaign id) of campaigns no longer stored on the device.
 */
public class InAppCleanupHelper {

    public void cleanUp(InAppDao dao) {
        InAppStore store = dao.store;
        Set<String> storedIds = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = store.context.getContentResolver()
                    .query(store.campaignTableUri, new String[]{"campaign_id"}, null, null, null);
            if (cursor == null) {
                return;
            }
            while (cursor != null && cursor.moveToNext()) {
                storedIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // Without the stored ids nothing can be told apart, so nothing is removed.
            Log.logger.e("INAPP_InAppCleanupHelper cleanUp() : ", e);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FileManager fileManager = new FileManager(store.context);
        File[] directories = new File(fileManager.getBaseFolderPath()).listFiles(File::isDirectory);
        if (directories == null) {
            return;
        }
        for (File directory : directories) {
            if (!storedIds.contains(directory.getName())) {
                fileManager.deleteDirectory(directory.getName());
            }
        }
    }
}
