/*
 * Handles a cancel request by trying to jump back to an earlier reading position, and closes the
 * reader window only when jumpBack returns false.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowCancelMenuAction extends FBAndroidAction {
	public ShowCancelMenuAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		if (!getReader().jumpBack()) {
			getReader().closeWindow();
		}
	}
}
