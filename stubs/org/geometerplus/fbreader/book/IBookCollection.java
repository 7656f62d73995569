// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the books and the
// bookmarks kept for them.
package org.geometerplus.fbreader.book;

import java.util.List;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public interface IBookCollection<B extends AbstractBook> {
	B getBookById(long id);
	B getBookByFile(String path);

	List<Bookmark> bookmarks(BookmarkQuery query);
	void saveBookmark(Bookmark bookmark);
	void deleteBookmark(Bookmark bookmark);

	ZLTextPosition getStoredPosition(long bookId);
	void storePosition(long bookId, ZLTextPosition position);
}
