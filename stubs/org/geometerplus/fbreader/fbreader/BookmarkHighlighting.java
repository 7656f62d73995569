// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the underline of a
// style-2 bookmark (a note when it has text).
package org.geometerplus.fbreader.fbreader;

import android.text.TextUtils;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class BookmarkHighlighting extends ZLTextHighlighting {
	public final Bookmark Bookmark;

	public BookmarkHighlighting(Bookmark bookmark) {
		Bookmark = bookmark;
	}

	@Override
	public ZLTextPosition getStartPosition() {
		return Bookmark;
	}

	@Override
	public ZLTextPosition getEndPosition() {
		return Bookmark.getEnd();
	}

	public boolean isHaveNoteText() {
		return !TextUtils.isEmpty(Bookmark.getText());
	}
}
