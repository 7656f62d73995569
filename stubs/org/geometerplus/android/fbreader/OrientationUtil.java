// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: starts a screen of
// the reader.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;

public abstract class OrientationUtil {
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
