/*
 * Closes the selection panel through the reader activity; the selection itself is not cleared
 * here, and parameters are ignored.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionHidePanelAction extends FBAndroidAction {
	public SelectionHidePanelAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		getBaseActivity().hideSelectionPanel();
	}
}
