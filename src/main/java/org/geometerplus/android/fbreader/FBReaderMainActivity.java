package org.geometerplus.android.fbreader;

import com.brarator.citicacademybase.BaseActivity;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Base of the reader screen: the app's BaseActivity (RxBus registration, dark mode, fragments) with
 * the engine's library, which FBReaderApplication.onInit sets up before the screen is created.
 */
public abstract class FBReaderMainActivity extends BaseActivity {
	public ZLAndroidLibrary getZLibrary() {
		return (ZLAndroidLibrary)ZLibrary.Instance();
	}
}
