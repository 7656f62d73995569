/*
 * Copies text to the system clipboard under the label "text", confirms with a toast, then clears
 * the selection and repaints the reader view.
 */
package org.geometerplus.android.fbreader.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionCopyAction extends FBAndroidAction {
	public SelectionCopyAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// Copies the bookmark's text when one is given, otherwise the selected text.
		final String text = params.length != 0 && params[0] instanceof Bookmark
				? ((Bookmark)params[0]).getOriginalText()
				: getReader().getTextView().getSelectedSnippet().getText();
		final ClipboardManager clipboard = (ClipboardManager)getBaseActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		getBaseActivity().showToast("已复制");
		// Runs whether the text came from a bookmark or from the selection, so a copy always
		// leaves no selection on screen; the repaint shows that.
		getReader().getTextView().clearSelection();
		getReader().getViewWidget().repaint();
	}
}
