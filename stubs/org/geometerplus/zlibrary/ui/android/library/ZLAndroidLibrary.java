// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the screen's values
// and the reader's screen options.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;
import android.util.DisplayMetrics;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public final class ZLAndroidLibrary extends ZLibrary {
	/** The screen stays on only above this battery level. */
	public final ZLIntegerRangeOption BatteryLevelToTurnScreenOffOption = new ZLIntegerRangeOption("LookNFeel", "BatteryLevelToTurnScreenOff", 0, 100, 50);
	/** 0 follows the system brightness. */
	public final ZLIntegerRangeOption ScreenBrightnessLevelOption = new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevel", 0, 100, 0);
	public final ZLBooleanOption DisableButtonLightsOption = new ZLBooleanOption("LookNFeel", "DisableButtonLights", true);
	private final Application myApplication;

	ZLAndroidLibrary(Application application) {
		myApplication = application;
	}

	public static android.content.Context context() {
		return ((ZLAndroidLibrary)Instance()).myApplication;
	}

	@Override
	public int getDisplayDPI() {
		return myApplication.getResources().getDisplayMetrics().densityDpi;
	}

	public int[] getScreenSize() {
		final DisplayMetrics metrics = myApplication.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
