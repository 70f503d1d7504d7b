/*
 * Runs the copy on a background thread and reports the outcome to a ResultCallback on the main
 * thread. The constructor prepares the target file, doInBackground copies the first stream in 1 KB
 * chunks and closes both streams, and onPostExecute hands the boolean on.
 */
package app.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.callback.ResultCallback;

/**
 * An asynchronous task that copies the data of an input stream into an output file.
 */
public class StreamCopyTask extends AsyncTask<InputStream, Void, Boolean> {

	public ResultCallback callback;
	public File target;

	public StreamCopyTask(File target, ResultCallback callback) {
		this.callback = callback;
		this.target = target;

		// Creates missing parent folders and an empty file up front; a failed create is only
		// printed.
		if (!this.target.exists()) {
			this.target.getParentFile().mkdirs();
			try {
				this.target.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Boolean doInBackground(InputStream... streams) {
		// Only the first stream is read and extra arguments are ignored; this stream is closed on
		// every path.
		InputStream in = streams[0];
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);

			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			// The return inside the finally block replaces this true with false if closing the
			// output stream throws.
			return true;
		} catch (IOException e) {
			String message = "IO Exception: " + e.getMessage();
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					String message = "Couldn't close output stream: " + e.getMessage();
					e.printStackTrace();
					return false;
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						String message = "Couldn't close input stream: " + e.getMessage();
						e.printStackTrace();
					}
				}
			} else {
				try {
					in.close();
				} catch (IOException e) {
					String message = "Couldn't close input stream: " + e.getMessage();
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	@Override
	public void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if (callback != null) {
			// The throwable is always null, so callers learn of failure only through the false
			// result.
			callback.onResult(aBoolean, null);
		}
	}
}
