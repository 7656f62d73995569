// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: library-wide settings.
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public abstract class ZLibrary {
	private static ZLibrary ourImplementation;

	public static ZLibrary Instance() {
		return ourImplementation;
	}

	private final ZLStringOption myOrientationOption = new ZLStringOption("LookNFeel", "Orientation", "system");

	protected ZLibrary() {
		ourImplementation = this;
	}

	public ZLStringOption getOrientationOption() {
		return myOrientationOption;
	}

	public abstract int getDisplayDPI();
}
