// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: decodes an image.
package org.geometerplus.zlibrary.ui.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.core.image.ZLImageData;

/**
 * Concrete here and built on any ZLImage, unlike FBReader, where this class is abstract.
 */
public final class ZLAndroidImageData extends ZLImageData {
	private final ZLImage myImage;
	private Bitmap myBitmap;

	public ZLAndroidImageData(ZLImage image) {
		myImage = image;
	}

	public synchronized Bitmap getFullSizeBitmap() {
		if (myBitmap == null) {
			try (InputStream in = myImage.openStream()) {
				myBitmap = in == null ? null : BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				myBitmap = null;
			}
		}
		return myBitmap;
	}
}
