/*
 * Asks the base activity to show its own menu; run ignores every parameter it is given.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowMyMenuAction extends FBAndroidAction {
	public ShowMyMenuAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		getBaseActivity().showMyMenu();
	}
}
