// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: runs a task, then its
// UI part on the UI thread.
package org.geometerplus.android.util;

import android.app.Activity;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class UIUtil {
	public static ZLApplication.SynchronousExecutor createExecutor(Activity activity, String key) {
		return (action, uiPostAction) -> {
			action.run();
			if (uiPostAction != null) {
				activity.runOnUiThread(uiPostAction);
			}
		};
	}
}
