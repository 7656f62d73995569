// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a book and a bookmark
// carried in an intent.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.IBookCollection;

public abstract class FBReaderIntents {
	private static final String BOOK = "fbreader.book.path", BOOKMARK = "fbreader.bookmark";

	public static void putBookExtra(Intent intent, Book book) {
		if (book != null) {
			intent.putExtra(BOOK, book.getPath());
		}
	}

	public static Book getBookExtra(Intent intent, IBookCollection<Book> collection) {
		final String path = intent.getStringExtra(BOOK);
		return path == null ? null : collection.getBookByFile(path);
	}

	public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
		if (bookmark != null) {
			intent.putExtra(BOOKMARK, bookmark);
		}
	}

	public static Bookmark getBookmarkExtra(Intent intent) {
		return (Bookmark)intent.getSerializableExtra(BOOKMARK);
	}
}
