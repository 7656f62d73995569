/*
 * Opens the menu panel for a bookmark highlight passed as the first run parameter.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowMenuAction extends FBAndroidAction {
	public ShowMenuAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// An empty parameter list or a null first parameter does nothing; a first parameter of
		// another type makes the cast throw ClassCastException.
		if(params.length!=0) {
			BookmarkHighlighting bookmarkHighlighting = (BookmarkHighlighting) params[0];
			if (bookmarkHighlighting!=null) {
				getBaseActivity().showMenuPanel(bookmarkHighlighting);
			}
		}
	}
}
