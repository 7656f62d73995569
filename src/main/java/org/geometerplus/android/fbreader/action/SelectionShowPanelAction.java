package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShowPanelAction extends FBAndroidAction {
	public SelectionShowPanelAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// Run when a long press has selected text: the copy / underline / note panel opens at it.
		getBaseActivity().showSelectionPanel();
	}
}
