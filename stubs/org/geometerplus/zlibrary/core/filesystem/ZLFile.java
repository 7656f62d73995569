// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a file by path; an
// archive's entries are named "archive:entry".
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZLFile {
	private final String myPath;
	private final String myEntry;

	private ZLFile(String path, String entry) {
		myPath = path; myEntry = entry;
	}

	public static ZLFile createFileByPath(String path) {
		if (path == null) {
			return null;
		}
		final int colon = path.indexOf(':', 1);
		if (colon > 0 && !new File(path).exists() && new File(path.substring(0, colon)).isFile()) {
			return new ZLFile(path.substring(0, colon), path.substring(colon + 1));
		}
		return new ZLFile(path, null);
	}

	public String getPath() {
		return myEntry == null ? myPath : myPath + ":" + myEntry;
	}

	public boolean exists() {
		return new File(myPath).isFile();
	}

	/** The file on disk: itself, or the archive that holds an entry. */
	public ZLFile getPhysicalFile() {
		return new ZLFile(myPath, null);
	}

	/** A zip file (sniffed by content: downloaded books have no extension). */
	public boolean isArchive() {
		if (myEntry != null || !exists()) {
			return false;
		}
		try (InputStream in = new FileInputStream(myPath)) {
			return in.read() == 'P' && in.read() == 'K';
		} catch (IOException e) {
			return false;
		}
	}

	public List<ZLFile> children() {
		if (!isArchive()) {
			return Collections.emptyList();
		}
		final List<ZLFile> list = new ArrayList<>();
		try (ZipFile zip = new ZipFile(myPath)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				list.add(new ZLFile(myPath, e.nextElement().getName()));
			}
		} catch (IOException e) {
		}
		return list;
	}
}
