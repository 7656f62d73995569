/*
 * Opens the note-editing screen for a bookmark passed as the first action parameter, attaching the
 * bookmark to the intent through FBReaderIntents. Other parameters, or none, do nothing.
 */
package org.geometerplus.android.fbreader.action;

import android.content.Intent;

import com.pelletro.reader.view.AddBookNoteActivity;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class EditNoteAction extends FBAndroidAction {
	public EditNoteAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// The note screen edits the bookmark given as the first parameter.
		if (params.length != 0 && params[0] instanceof Bookmark) {
			final Intent intent = new Intent(getBaseActivity(), AddBookNoteActivity.class);
			FBReaderIntents.putBookmarkExtra(intent, (Bookmark)params[0]);
			// Started from the reader activity, so the note screen opens above the reader.
			getBaseActivity().startActivity(intent);
		}
	}
}
