package app.download;

import java.io.File;
import java.io.FilenameFilter;

public final class ZipFileFilter implements FilenameFilter {

	/**
	 * Checks if a file is a ZIP file.
	 *
	 * @param dir  directory to scan for ZIP files
	 * @param name name of the file
	 * @return true if the file is ZIP
	 */
	@Override
	public boolean accept(File dir, String name) {
		// The match is case-sensitive, so "A.ZIP" is rejected.
		return name.endsWith(".zip");
	}
}
