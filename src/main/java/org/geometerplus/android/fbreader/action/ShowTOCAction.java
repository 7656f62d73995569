/*
 * Opens the table-of-contents screen with a fade animation, and keeps the action hidden unless the
 * loaded book has a table of contents with at least one entry.
 */
package org.geometerplus.android.fbreader.action;

import android.content.Intent;

import com.pelletro.reader.view.ReaderDirectoryActivity;

import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.android.fbreader.OrientationUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowTOCAction extends FBAndroidAction {
	public ShowTOCAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	/**
	 * The checks run left to right, so each field is read only after the reference before it is
	 * known to be non-null; an existing tree without children still counts as unavailable.
	 */
	static boolean isTOCAvailable(FBReaderApp fbReader) {
		return fbReader != null 
			&& fbReader.bookModel != null 
			&& fbReader.bookModel.TOCTree != null 
			&& fbReader.bookModel.TOCTree.hasChildren();
	}

	@Override
	public boolean isVisible() {
		return isTOCAvailable(getReader());
	}

	@Override
	public void run(Object ... params) {
        // The intent uses the application context, and overridePendingTransition must follow the
        // start call directly to replace the default animation with a fade.
        OrientationUtil.startActivity(getBaseActivity(), new Intent(getBaseActivity().getApplicationContext(), ReaderDirectoryActivity.class));
        getBaseActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
