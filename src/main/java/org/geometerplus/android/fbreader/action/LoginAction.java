/*
 * Runs the reader activity's toLogin when this action fires; any parameters passed are ignored.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class LoginAction extends FBAndroidAction {
	public LoginAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		getBaseActivity().toLogin();
	}
}
