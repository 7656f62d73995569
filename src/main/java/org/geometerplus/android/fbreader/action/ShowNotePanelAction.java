/*
 * Opens the note panel for a bookmark highlight passed as the first run parameter, but only when
 * that highlight carries note text.
 */
package org.geometerplus.android.fbreader.action;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowNotePanelAction extends FBAndroidAction {
	public ShowNotePanelAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		if(params.length!=0) {
			BookmarkHighlighting bookmarkHighlighting = (BookmarkHighlighting) params[0];
			// The null test comes first so isHaveNoteText is never called on null; a highlight
			// without note text is ignored silently.
			if (bookmarkHighlighting!=null&& bookmarkHighlighting.isHaveNoteText()) {
				getBaseActivity().showNotePanel(bookmarkHighlighting);
			}
		}
	}
}
