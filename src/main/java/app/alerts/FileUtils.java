package app.alerts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.draviria.joyride.JoyrideApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.callback.ResultCallback;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.domain.ServerEnvironment;

/**
 * File helpers: the app's cache folder, its external (downloaded) folder laid out per
 * environment and game type, reading/writing text, deleting and unzipping.
 */
public final class FileUtils {

    public static final String separator = File.separator;

    private static final ExecutorService unzipExecutor = Executors.newSingleThreadExecutor();

    private FileUtils() {
    }

    private static Context context() {
        return JoyrideApplication.appContext;
    }

    private static File cacheRoot() {
        return context().getCacheDir();
    }

    private static File externalRoot() {
        File dir = context().getExternalFilesDir(null);
        return dir != null ? dir : context().getFilesDir();
    }

    public static File getCacheFile(String name) {
        return new File(cacheRoot(), name);
    }

    public static Uri getCacheFileUri(String name) {
        return Uri.fromFile(getCacheFile(name));
    }

    public static boolean fileExists(String name) {
        return name != null && getCacheFile(name).exists();
    }

    public static File getExternalFile(String name) {
        return new File(externalRoot(), name);
    }

    public static Uri getExternalFileUri(String name) {
        return Uri.fromFile(getExternalFile(name));
    }

    /** "env/game/" - the folder of a game's downloads in one environment, ending in a separator. */
    public static String buildRelativePath(GameType type, ServerEnvironment config) {
        return config.name + separator + type.gameName + separator;
    }

    public static String getExternalPath(GameType type, ServerEnvironment config) {
        return externalRoot().getAbsolutePath() + separator + buildRelativePath(type, config);
    }

    public static Uri getFileUri(String name, GameType type, ServerEnvironment config) {
        return Uri.fromFile(new File(getExternalPath(type, config) + name));
    }

    public static String readFile(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readUriContent(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return readFile(uri.getPath());
        }
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            return in != null ? readStream(in) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAsset(String name) {
        try (InputStream in = context().getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String content, String path) {
        if (content == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeStringToUri(String content, Uri uri) {
        return uri != null && writeFile(content, uri.getPath());
    }

    public static boolean deleteFilePath(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Names of the entries of a folder; empty when it is missing. */
    public static List<String> listDirectory(String path) {
        List<String> names = new ArrayList<>();
        String[] list = path != null ? new File(path).list() : null;
        if (list != null) {
            for (String name : list) names.add(name);
        }
        return names;
    }

    /** Deletes every downloaded file of the current environment. */
    public static void deleteDefaultFile() {
        ServerEnvironment env = AppEnvironment.instance.envType;
        if (env != null) deleteFilePath(externalRoot().getAbsolutePath() + separator + env.name);
    }

    /** Deletes the downloaded vimoji files of every game in the current environment. */
    public static void deleteVimojiFiles() {
        ServerEnvironment env = AppEnvironment.instance.envType;
        if (env == null) return;
        for (GameType type : GameType.values()) {
            String folder = getExternalPath(type, env);
            for (String name : listDirectory(folder)) {
                if (name.toLowerCase().contains("vimoji")) deleteFilePath(folder + name);
            }
        }
    }

    /** A file path for a content/file Uri, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Unzips zipFile into target on a background thread; callback gets the outcome. */
    public static void unzipInBackground(final File zipFile, final File target, final ResultCallback callback) {
        unzipExecutor.execute(() -> {
            try {
                unzip(zipFile, target);
                if (callback != null) callback.onResult(true, null);
            } catch (IOException e) {
                if (callback != null) callback.onResult(false, e);
            }
        });
    }

    static void unzip(File zipFile, File target) throws IOException {
        String targetPath = target.getCanonicalPath() + separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) parent.mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
