// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: turns an image into
// decodable data.
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData;

public final class ZLImageManager {
	private static final ZLImageManager ourInstance = new ZLImageManager();

	public static ZLImageManager Instance() {
		return ourInstance;
	}

	public ZLImageData getImageData(ZLImage image) {
		return image == null ? null : new ZLAndroidImageData(image);
	}
}
