package org.geometerplus.android.fbreader.action;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class DeleteBookMarkAction extends FBAndroidAction {
	public DeleteBookMarkAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// The bookmark comes as the first parameter (from the highlight menu or the note dialog).
		if (params.length != 0 && params[0] instanceof Bookmark) {
			getReader().deleteBookmark((Bookmark)params[0]);
		}
	}
}
