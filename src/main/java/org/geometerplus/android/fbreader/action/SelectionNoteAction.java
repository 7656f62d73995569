package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionNoteAction extends FBAndroidAction {
	public SelectionNoteAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// The note screen opens on the selection's note: the first note it overlaps, stretched over
		// it, or a new one. The selection stays until the note is saved.
		if (getReader().getTextView().isSelectionEmpty()) {
			return;
		}
		getReader().runAction("editNote", getReader().createSelectionNote());
	}
}
