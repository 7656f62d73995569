package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class HideToastAction extends FBAndroidAction {
	public HideToastAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// Hides the reader's popup hint, like hidePop, and any pending toast text.
		getReader().hideActivePopup();
	}
}
