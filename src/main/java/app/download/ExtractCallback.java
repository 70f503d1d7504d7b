package app.download;

import java.io.File;

import app.alerts.FileUtils;
import app.callback.ResultCallback;
import app.util.Utils;

/**
 * Callback handler after extraction of a downloaded asset is done.
 */
public final class ExtractCallback extends ResultCallback {

	public final File file;

	public ExtractCallback(File file) {
		this.file = file;
	}

	/**
	 * Deletes the file whether extraction succeeded or not. result and e are not consulted.
	 */
	@Override
	public void onResult(boolean result, Throwable e) {
		Utils.newBuilderString("Extracted:").append(file.getName()).toString();
		FileUtils.deleteRecursively(file);
	}
}
