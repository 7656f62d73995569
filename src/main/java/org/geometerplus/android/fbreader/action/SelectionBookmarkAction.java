package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionBookmarkAction extends FBAndroidAction {
	public SelectionBookmarkAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// An underline (style 2, no note text) over the selection, saved and synced; the selection
		// ends.
		if (getReader().getTextView().isSelectionEmpty()) {
			return;
		}
		getReader().saveBookmark(getReader().createSelectionBookmark());
		getReader().getTextView().clearSelection();
		getReader().getViewWidget().repaint();
	}
}
