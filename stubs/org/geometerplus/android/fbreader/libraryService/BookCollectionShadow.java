// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the book collection,
// with the bookmarks and the last reading position of each book kept in a JSON file of its own in the
// app's files folder. Books are known by their file (an EPUB, with or without extension).
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class BookCollectionShadow implements IBookCollection<Book> {
	private static final class Store {
		long lastId;
		List<Bookmark> bookmarks = new ArrayList<>();
		Map<Long, ZLTextFixedPosition> positions = new HashMap<>();
	}

	private File myFile;
	private Store myStore;
	private final Map<Long, Book> myBooks = new HashMap<>();

	/**
	 * FBReader's bindToService binds its library service, which keeps books, bookmarks and
	 * positions in a database, and runs the action once connected. This stub instead loads one
	 * JSON file into memory on the first call and runs the action at once on the calling thread.
	 */
	public synchronized void bindToService(Context context, Runnable onBindAction) {
		if (myStore == null) {
			myFile = new File(context.getApplicationContext().getFilesDir(), "fbreader_collection.json");
			myStore = new Store();
			if (myFile.exists()) {
				try (Reader in = new InputStreamReader(new FileInputStream(myFile), StandardCharsets.UTF_8)) {
					final Store stored = new Gson().fromJson(in, new TypeToken<Store>() {}.getType());
					if (stored != null) {
						myStore = stored;
					}
				} catch (IOException | RuntimeException e) {
				}
			}
		}
		if (onBindAction != null) {
			onBindAction.run();
		}
	}

	/**
	 * Empty here, while FBReader's unbind releases its connection to the library service.
	 */
	public void unbind() {
	}

	private void save() {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(myFile), StandardCharsets.UTF_8)) {
			new Gson().toJson(myStore, out);
		} catch (IOException e) {
		}
	}

	@Override
	public synchronized Book getBookById(long id) {
		return myBooks.get(id);
	}

	/** The book in that file, when the file is an EPUB (a zip); its id stays the same for the path. */
	@Override
	public synchronized Book getBookByFile(String path) {
		final ZLFile file = ZLFile.createFileByPath(path);
		if (file == null || !file.isArchive()) {
			return null;
		}
		final long id = path.hashCode() & 0x7FFFFFFFL;
		Book book = myBooks.get(id);
		if (book == null) {
			book = new Book(id, path, new File(path).getName());
			myBooks.put(id, book);
		}
		return book;
	}

	@Override
	public synchronized List<Bookmark> bookmarks(BookmarkQuery query) {
		final List<Bookmark> all = new ArrayList<>();
		for (Bookmark b : myStore.bookmarks) {
			if (b.BookId == query.Book.getId() && b.IsVisible && (query.StyleId < 0 || b.styleId == query.StyleId)) {
				all.add(b);
			}
		}
		final int from = Math.min(all.size(), query.Page * query.Limit);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + query.Limit)));
	}

	@Override
	public synchronized void saveBookmark(Bookmark bookmark) {
		if (bookmark.getId() < 0) {
			bookmark.setId(++myStore.lastId);
		}
		for (int i = 0; i < myStore.bookmarks.size(); i++) {
			if (myStore.bookmarks.get(i).getId() == bookmark.getId()) {
				myStore.bookmarks.set(i, bookmark);
				save();
				return;
			}
		}
		myStore.bookmarks.add(bookmark);
		save();
	}

	@Override
	public synchronized void deleteBookmark(Bookmark bookmark) {
		for (int i = myStore.bookmarks.size() - 1; i >= 0; i--) {
			if (myStore.bookmarks.get(i).getId() == bookmark.getId()) {
				myStore.bookmarks.remove(i);
			}
		}
		save();
	}

	@Override
	public synchronized ZLTextPosition getStoredPosition(long bookId) {
		return myStore.positions.get(bookId);
	}

	@Override
	public synchronized void storePosition(long bookId, ZLTextPosition position) {
		myStore.positions.put(bookId, new ZLTextFixedPosition(position));
		save();
	}
}
