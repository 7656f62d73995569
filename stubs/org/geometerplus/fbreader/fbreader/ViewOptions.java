// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the reader's look:
// the theme's name and its colours, and the base text style (font size in pixels, font family).
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

public final class ViewOptions {
	public final ZLStringOption ColorProfileName = new ZLStringOption("Colors", "ColorProfile", "white");
	private TextStyleCollection myTextStyleCollection;

	public ColorProfile getColorProfile() {
		return ColorProfile.get(ColorProfileName.getValue());
	}

	public TextStyleCollection getTextStyleCollection() {
		if (myTextStyleCollection == null) {
			myTextStyleCollection = new TextStyleCollection();
		}
		return myTextStyleCollection;
	}

	public static final class TextStyleCollection {
		private final BaseStyle myBaseStyle = new BaseStyle();

		public BaseStyle getBaseStyle() {
			return myBaseStyle;
		}
	}

	public static final class BaseStyle {
		public final ZLIntegerRangeOption FontSizeOption;
		/** "default" or "siyuan" (the serif CJK font shipped with the app). */
		public final ZLStringOption FontFamilyOption = new ZLStringOption("Style", "Base:fontFamily", "default");

		BaseStyle() {
			final int dpi = ZLibrary.Instance() != null ? ZLibrary.Instance().getDisplayDPI() : 160;
			FontSizeOption = new ZLIntegerRangeOption("Style", "Base:fontSize", dpi * 12 / 160, dpi * 36 / 160, dpi * 18 / 160);
		}
	}
}
