// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an image stored in a
// book archive. Its url path is "archivePath:entryName".
package org.geometerplus.zlibrary.core.image;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZLFileImage implements ZLImage {
	public final String ArchivePath, Entry;

	public ZLFileImage(String archivePath, String entry) {
		ArchivePath = archivePath; Entry = entry;
	}

	public static ZLFileImage byUrlPath(String urlPath) {
		final int colon = urlPath == null ? -1 : urlPath.lastIndexOf(':');
		return colon <= 0 ? null : new ZLFileImage(urlPath.substring(0, colon), urlPath.substring(colon + 1));
	}

	public String getURI() {
		return "imagefile://" + ArchivePath + ":" + Entry;
	}

	@Override
	public InputStream openStream() throws IOException {
		try (ZipFile zip = new ZipFile(ArchivePath)) {
			final ZipEntry entry = zip.getEntry(Entry);
			if (entry == null) {
				throw new IOException("no entry " + Entry);
			}
			try (InputStream in = zip.getInputStream(entry)) {
				final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				final byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				return new ByteArrayInputStream(out.toByteArray());
			}
		}
	}
}
