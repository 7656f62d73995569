// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the bitmaps of the
// page shown and the page turned to, for a page-turn animation.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;

public interface BitmapManager {
	/** The page shown (false) or the one being turned to (true). */
	Bitmap getBitmap(boolean target);
}
