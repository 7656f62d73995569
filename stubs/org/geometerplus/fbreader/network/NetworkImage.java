// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an image on the net,
// fetched once by synchronize().
package org.geometerplus.fbreader.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.geometerplus.zlibrary.core.image.ZLImage;

public final class NetworkImage implements ZLImage {
	public final String Url;
	public String width, height;
	private volatile byte[] myData;

	public NetworkImage(String url) {
		Url = url;
	}

	public void synchronize() {
		if (myData != null) {
			return;
		}
		try (InputStream in = new URL(Url).openStream()) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			myData = out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public InputStream openStream() {
		return myData == null ? null : new ByteArrayInputStream(myData);
	}
}
