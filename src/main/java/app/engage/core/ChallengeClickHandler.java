package app.engage.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ChallengeClickHandler {

    public Context context;

    public ChallengeClickHandler(Context context) {
        this.context = context;
        // The base folder is kept in the app's internal files directory
        // and is created if not already present
        File moEngageFolder = new File(getBaseFolderPath());

        if(!moEngageFolder.exists()) {
            // If the base folder does not exist, then create it
            Log.logVerbose("MoEFileManager createBaseFolderIfRequired() : MoEngage base folder does not exist. Will create it.");
            moEngageFolder.mkdir();
        } else {
            // If the base folder exists, then do nothing
            Log.logVerbose("MoEFileManager createBaseFolderIfRequired() : MoEngage base folder exists. Need not create another one.");
        }
    }

    /* Method used to create a directory with respect to the base directory created*/
    public boolean createDirectory(String parentDirectoryPath) {
        File parentDirectory = new File(getBaseFolderPath() + "/" + parentDirectoryPath);
        return parentDirectory.mkdir();
    }

    /* Method used to delete a directory with contents in it */
    public void deleteDirectory(String parentDirectoryPath) {
        File parentDirectory = new File(getBaseFolderPath() + "/" + parentDirectoryPath);
        deleteRecursively(parentDirectory);
    }

    public boolean directoryExists(String parentDirectoryPath) {
    try{
        File parentDirectory = new File(getBaseFolderPath() + "/" + parentDirectoryPath);
        if (parentDirectory.exists()) {
            return true;
        } else {
            return false;
        }
    }
        catch (Exception e){
            Log.logError("MoEFileManager doesDirectoryExists() : Directory with name "+ parentDirectoryPath+ " does not exist.");
        }
        return false;

    }

    public File getFile(String parentDirectoryPath, String fileName){
        // The file is not checked or created here.
        return new File(getBaseFolderPath() + "/" + parentDirectoryPath, fileName);
    }

    public boolean doesFileExist(String parentDirectoryPath, String fileName) {
        File file = new File(getBaseFolderPath() + "/" + parentDirectoryPath + "/" + fileName);
        return file.exists();
    }

    public String getFilePath(String parentDirectoryPath, String fileName) {
        File file = new File(getBaseFolderPath() + "/" + parentDirectoryPath + "/" + fileName);
        return file.getAbsolutePath();
    }

    @NonNull
    public final String getBaseFolderPath() {
        // With a files directory of /x/files, this gives /x/files/moengage.
        return context.getFilesDir().getAbsolutePath() + "/moengage";
    }

    public final void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a missing path, so such a path skips the loop
        // and only gets the final delete.
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                // Subdirectories are emptied first because delete fails on a non-empty directory.
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }
        }
        // This needs to be outside `if`
        // If directory has children, they get deleted
        // after for-loop ends, the same directory needs to be deleted
        file.delete();
    }

    public File saveFile(String dirName, String gifName, InputStream inputStream){
        File file;
        try {
            // check if directory exists
            // write the stream's contents to a file in the directory
            if (!directoryExists(dirName)) {
                // mkdir creates only the last path segment, so dirName must sit directly under the
                // base folder unless its parents already exist.
                createDirectory(dirName);
            }
            byte buffer[] = new byte[1024];
            int dataSize;
            file = new File(getBaseFolderPath() + "/" + dirName + "/" + gifName);
            // An existing file with the same name is truncated and overwritten.
            FileOutputStream fOutputStream = new FileOutputStream(file);
            try {
                // read returns -1 at end of stream and, with a non-empty buffer, never 0, so the loop
                // runs until the whole stream is copied.
                while ((dataSize = inputStream.read(buffer)) > 0) {
                    fOutputStream.write(buffer, 0, dataSize);
                }
            } finally {
                fOutputStream.close();
            }
            return file;
        }catch(Exception e){
            Log.logger.e("MoEFileManager saveGif() : ", e);
        }
        // Any failure, including a missing directory, ends here, so callers must handle a null
        // result.
        return null;
    }
}
