// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: one page of a book's
// visible bookmarks, of one style (or of all, styleId -1).
package org.geometerplus.fbreader.book;

public final class BookmarkQuery {
	public final AbstractBook Book;
	public final int Limit, Page, StyleId;

	public BookmarkQuery(AbstractBook book, int limit) {
		this(book, limit, -1, 0);
	}

	public BookmarkQuery(AbstractBook book, int limit, int styleId) {
		this(book, limit, styleId, 0);
	}

	private BookmarkQuery(AbstractBook book, int limit, int styleId, int page) {
		Book = book; Limit = limit; StyleId = styleId; Page = page;
	}

	public BookmarkQuery next() {
		return new BookmarkQuery(Book, Limit, StyleId, Page + 1);
	}
}
