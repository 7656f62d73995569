// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the engine's set-up
// for the app (FBReaderApplication extends it): options store and library.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

import org.geometerplus.zlibrary.core.options.Config;

public class ZLAndroidApplication extends Application {
	public void onInit(Application application) {
		Config.Instance().init(application);
		if (ZLAndroidLibrary.Instance() == null) {
			new ZLAndroidLibrary(application);
		}
	}
}
