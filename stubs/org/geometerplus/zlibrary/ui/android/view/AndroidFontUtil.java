// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the typeface of a font
// family: "siyuan" is the font shipped in res/font, anything else the system's default.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Map;

import com.pelletro.reader.R;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public final class AndroidFontUtil {
	private static final Map<String, Typeface> ourCache = new HashMap<>();

	public static synchronized Typeface typeface(String family) {
		Typeface typeface = ourCache.get(family);
		if (typeface == null) {
			typeface = Typeface.DEFAULT;
			if ("siyuan".equals(family)) {
				try {
					typeface = ResourcesCompat.getFont(ZLAndroidLibrary.context(), R.font.noto_serif_cjksc_regular);
				} catch (RuntimeException e) {
					typeface = Typeface.SERIF;
				}
			}
			ourCache.put(family, typeface);
		}
		return typeface;
	}

	public static synchronized void clearFontCache() {
		ourCache.clear();
	}
}
