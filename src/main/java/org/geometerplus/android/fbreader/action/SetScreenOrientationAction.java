/*
 * Maps an orientation option string to an Android requested screen orientation and applies it to
 * an activity. Each instance is bound to one option value. isChecked reports whether the globally
 * stored orientation option equals that value, and run applies the orientation, stores the value,
 * then tells the reader that repainting finished.
 */
package org.geometerplus.android.fbreader.action;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLBoolean3;

public class SetScreenOrientationAction extends FBAndroidAction {
	public static void setOrientation(Activity activity, String orientationOption) {
		// Only the five exact names are recognized; any other string, including null, gives
		// SCREEN_ORIENTATION_UNSPECIFIED and leaves the choice to the system, while "landscape"
		// gives SCREEN_ORIENTATION_LANDSCAPE.
		int activityOrientation = "sensor".equals(orientationOption) ?
				ActivityInfo.SCREEN_ORIENTATION_SENSOR :
				"portrait".equals(orientationOption) ?
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
						"landscape".equals(orientationOption) ?
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
										"reversePortrait".equals(orientationOption) ?
												ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT :
														"reverseLandscape".equals(orientationOption) ?
																ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE :
																		ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		activity.setRequestedOrientation(activityOrientation);
	}

	private final String myOptionValue;

	public SetScreenOrientationAction(FBReaderActivity baseActivity, FBReaderApp reader, String orientation) {
		super(baseActivity, reader);
		myOptionValue = orientation;
	}

	@Override
	public ZLBoolean3 isChecked() {
		// The comparison is exact string equality, so a stored value differing only in letter case
		// counts as unchecked.
		return myOptionValue.equals(ZLibrary.Instance().getOrientationOption().getValue()) ? ZLBoolean3.B3_TRUE : ZLBoolean3.B3_FALSE;
	}

	@Override
	public void run(Object ... params) {
		setOrientation(getBaseActivity(), myOptionValue);
		// The activity is switched first and the option is stored afterwards, so later isChecked
		// calls report this value as the selected one.
		ZLibrary.Instance().getOrientationOption().setValue(myOptionValue);
		getReader().onRepaintFinished();
	}
}
