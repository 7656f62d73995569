// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the reader's core. It
// opens a book (EPUB) into its model and view, goes to the requested position, keeps bookmarks and
// underlines/notes in the collection (synced to the server through ReaderNodesMarksPresenter), and
// reports progress (STORAGE updateBookProgress and the server's reading position).
package org.geometerplus.fbreader.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.billy.cc.core.component.CC;
import com.pelletro.reader.presenter.ReaderNodesMarksPresenter;
import com.pelletro.reader.presenter.ReaderPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.fbreader.util.FixedTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public final class FBReaderApp extends ZLApplication {
	public static FBReaderApp Instance() {
		return (FBReaderApp)ZLApplication.Instance();
	}

	public final ViewOptions ViewOptions = new ViewOptions();
	public final IBookCollection<Book> Collection;
	public final FBView bookTextView;
	public volatile BookModel bookModel;
	/** The app's record of the open book (goods id, ext number, name...). */
	public com.pelletro.reader.model.bean.Book myDbBook;
	public volatile Book externalBook;

	private int myGoChapterNum = -1;
	private double myGoProgress = -1;
	private final LinkedList<ZLTextPosition> myJumpBack = new LinkedList<>();
	private ReaderNodesMarksPresenter myNotesMarks;
	private final Handler myHandler = new Handler(Looper.getMainLooper());
	private final Runnable myTimerTick = new Runnable() {
		public void run() {
			storePosition();
			myHandler.postDelayed(this, 30000);
		}
	};

	public FBReaderApp(BookCollectionShadow collection) {
		Collection = collection;
		bookTextView = new FBView(this);
		addAction("increaseFont", new FontAction());
		addAction("decreaseFont", new FontAction());
		addAction("changeFont", new ChangeFontAction(this));
		addAction("changeBackground", new ChangeBackgroundAction(this));
		addAction("theme", new ThemeAction());
		addAction("selectionShare", new ShareAction());
	}

	public FBView getTextView() {
		return bookTextView;
	}

	/** The chapter (index of the top-level contents) and the progress (percent of the book) to open at. */
	public void setGoChapterNum(int chapterNum, double progress) {
		myGoChapterNum = chapterNum;
		myGoProgress = progress;
	}

	public void openBook(Book book, Bookmark bookmark, Runnable postAction) {
		if (book == null) {
			if (bookModel == null && getWindow() != null) {
				getWindow().openError();
			}
			return;
		}
		final BookModel model;
		try {
			model = BookModel.createModel(book);
		} catch (IOException | RuntimeException e) {
			android.util.Log.e("FBReaderApp", "cannot open " + book.getPath(), e);
			if (getWindow() != null) {
				getWindow().openError();
			}
			return;
		}
		bookModel = model;
		externalBook = book;
		final TreeSet<Integer> starts = new TreeSet<>();
		for (TOCTree chapter : model.TOCTree.subtrees()) {
			starts.add(chapter.getReference().ParagraphIndex);
		}
		final int[] chapterStarts = new int[starts.size()];
		int i = 0;
		for (int start : starts) {
			chapterStarts[i++] = start;
		}
		bookTextView.setModel(model.getTextModel(), chapterStarts);
		myJumpBack.clear();

		// A bookmark wins; then the position stored here, unless another chapter was asked for; then
		// the chapter, or the book's progress.
		final ZLTextPosition stored = Collection.getStoredPosition(book.getId());
		final List<TOCTree> chapters = model.TOCTree.subtrees();
		if (bookmark != null) {
			bookTextView.gotoPosition(bookmark);
		} else if (stored != null && (myGoChapterNum < 0 || bookTextView.chapterOf(stored.getParagraphIndex()) == myGoChapterNum)) {
			bookTextView.gotoPosition(stored);
		} else if (myGoChapterNum >= 0 && myGoChapterNum < chapters.size()) {
			bookTextView.gotoPosition(chapters.get(myGoChapterNum).getReference().ParagraphIndex, 0, 0);
		} else if (myGoProgress > 0) {
			final int total = bookTextView.pagePosition().Total;
			bookTextView.gotoPage((int)Math.ceil(myGoProgress * total / 100));
		}
		myGoChapterNum = -1;
		myGoProgress = -1;
		refreshHighlightings();
		repaint();
		if (getWindow() != null) {
			getWindow().dismissProgress();
		}
		if (myDbBook != null) {
			myNotesMarks = new ReaderNodesMarksPresenter(Collection);
			myNotesMarks.getNotesMarks(bookTextView, myDbBook, bookModel);
		}
		if (postAction != null) {
			postAction.run();
		}
	}

	public void onBookUpdated(Book book) {
		clearTextCaches();
		repaint();
	}

	public void showBookTextView() {
		repaint();
	}

	public void openBookText(int paragraphIndex) {
		bookTextView.gotoPosition(paragraphIndex, 0, 0);
		storePosition();
		repaint();
	}

	public void clearTextCaches() {
		bookTextView.clearCaches();
	}

	void repaint() {
		final ZLViewWidget widget = getViewWidget();
		if (widget != null) {
			widget.reset();
			widget.repaint();
		}
	}

	public void storePosition() {
		if (bookModel != null) {
			Collection.storePosition(bookModel.Book.getId(), bookTextView.getStartCursor());
		}
	}

	public void addInvisibleBookmark() {
		if (bookModel != null) {
			myJumpBack.push(new ZLTextFixedPosition(bookTextView.getStartCursor()));
		}
	}

	/** Goes back to where the last jump started; false when there is none. */
	public boolean jumpBack() {
		if (myJumpBack.isEmpty()) {
			return false;
		}
		bookTextView.gotoPosition(myJumpBack.pop());
		storePosition();
		repaint();
		return true;
	}

	public void onBookExit() {
		storePosition();
	}

	@Override
	public void onWindowClosing() {
		storePosition();
	}

	/** The top-level contents entry that holds the page's start, or -1. */
	public int getCurrentTOCElementIndex() {
		return bookModel == null ? -1 : bookTextView.chapterOf(bookTextView.getStartCursor().getParagraphIndex());
	}

	/** Percent of the book read: the current page over all pages. */
	public double getProgress() {
		if (bookModel == null) {
			return 0;
		}
		final FBView.PagePosition page = bookTextView.pagePosition();
		return page.Current * 100.0 / page.Total;
	}

	// ---- bookmarks ----

	private String chapterName(int chapter) {
		final List<TOCTree> chapters = bookModel.TOCTree.subtrees();
		return chapter >= 0 && chapter < chapters.size() ? chapters.get(chapter).getText() : "";
	}

	private List<Bookmark> bookmarks(int styleId) {
		final List<Bookmark> list = new ArrayList<>();
		if (bookModel == null) {
			return list;
		}
		for (BookmarkQuery q = new BookmarkQuery(bookModel.Book, 50, styleId); ; q = q.next()) {
			final List<Bookmark> page = Collection.bookmarks(q);
			if (page.isEmpty()) {
				return list;
			}
			list.addAll(page);
		}
	}

	private void refreshHighlightings() {
		bookTextView.removeHighlightings(BookmarkHighlighting.class);
		for (Bookmark b : bookmarks(2)) {
			bookTextView.addHighlighting(new BookmarkHighlighting(b));
		}
	}

	/** A style-4 bookmark at the current page's start, saved and synced. */
	public Bookmark addPageBookmark() {
		final ZLTextWordCursor start = bookTextView.getStartCursor();
		final int chapter = bookTextView.chapterOf(start.getParagraphIndex());
		final Bookmark bookmark = new Bookmark(Collection, bookModel.Book, bookTextView.getModel().getId(),
			new AutoTextSnippet(start, 60), true, 4, chapter, chapterName(chapter), null, null);
		saveBookmark(bookmark);
		return bookmark;
	}

	/** A style-2 bookmark (an underline, or a note once it has text) over the selection, unsaved. */
	public Bookmark createSelectionBookmark() {
		final org.geometerplus.fbreader.util.TextSnippet snippet = bookTextView.getSelectedSnippet();
		final int chapter = bookTextView.chapterOf(snippet.getStart().getParagraphIndex());
		return new Bookmark(Collection, bookModel.Book, bookTextView.getModel().getId(), snippet, true, 2,
			chapter, chapterName(chapter), null, null);
	}

	/**
	 * The note to write for the selection: the first note it overlaps, stretched over the selection
	 * and the other overlapped notes (which the note screen deletes on save), or a new one.
	 */
	public Bookmark createSelectionNote() {
		final List<Bookmark> notes = getSelectionNote();
		if (notes.isEmpty()) {
			return createSelectionBookmark();
		}
		ZLTextPosition start = bookTextView.getSelectionHighlighting().getStartPosition();
		ZLTextPosition end = bookTextView.getSelectionHighlighting().getEndPosition();
		for (Bookmark note : notes) {
			start = note.compareTo(start) < 0 ? note : start;
			end = note.getEnd().compareTo(end) > 0 ? note.getEnd() : end;
		}
		final Bookmark first = notes.get(0);
		final Bookmark merged = new Bookmark(Collection, bookModel.Book, first.ModelId,
			new FixedTextSnippet(start, end, bookTextView.getText(start, end)), true, 2,
			first.chapterNum, first.chapterName, first.noteMarkId, first.updateNetTime);
		merged.setId(first.getId());
		merged.setText(first.getText());
		return merged;
	}

	public void saveBookmark(Bookmark bookmark) {
		Collection.saveBookmark(bookmark);
		if (myNotesMarks != null && myDbBook != null) {
			myNotesMarks.createNoteMark(myDbBook.getBookExtNum(), bookmark, bookTextView);
		}
		refreshHighlightings();
		repaint();
	}

	public void deleteBookmark(Bookmark bookmark) {
		Collection.deleteBookmark(bookmark);
		if (myNotesMarks != null && myDbBook != null) {
			myNotesMarks.deleteNoteMark(myDbBook.getBookExtNum(), bookmark);
		}
		refreshHighlightings();
		repaint();
	}

	/** The page bookmarks (style 4) that start on the page from start to end. */
	public List<Bookmark> findBookmarkCurPage(ZLTextPosition start, ZLTextPosition end) {
		final List<Bookmark> list = new ArrayList<>();
		for (Bookmark b : bookmarks(4)) {
			if (b.compareTo(start) >= 0 && b.compareTo(end) < 0) {
				list.add(b);
			}
		}
		return list;
	}

	/** The notes (style 2) that the selection overlaps, in text order. */
	public List<Bookmark> getSelectionNote() {
		final List<Bookmark> list = new ArrayList<>();
		if (bookTextView.isSelectionEmpty()) {
			return list;
		}
		for (Bookmark b : bookmarks(2)) {
			if (b.overlaps(bookTextView.getSelectionHighlighting().getStartPosition(), bookTextView.getSelectionHighlighting().getEndPosition())) {
				list.add(b);
			}
		}
		Collections.sort(list);
		return list;
	}

	/** The bookmark itself, then the other notes that its range overlaps, in text order. */
	public List<Bookmark> getSelectionNote(Bookmark bookmark) {
		final List<Bookmark> list = new ArrayList<>();
		for (Bookmark b : bookmarks(2)) {
			if (b.getId() != bookmark.getId() && b.overlaps(bookmark, bookmark.getEnd())) {
				list.add(b);
			}
		}
		Collections.sort(list);
		list.add(0, bookmark);
		return list;
	}

	// ---- reports ----

	private long myReadStart;

	public void uploadStart(Activity activity) {
		myReadStart = System.currentTimeMillis();
	}

	/** The reading position goes to STORAGE (the chapter) and to the server. */
	public void uploadProgress() {
		if (myDbBook == null || bookModel == null) {
			return;
		}
		final int chapter = getCurrentTOCElementIndex();
		final List<TOCTree> chapters = bookModel.TOCTree.subtrees();
		final int paragraph = bookTextView.getStartCursor().getParagraphIndex();
		final int from = chapter >= 0 ? chapters.get(chapter).getReference().ParagraphIndex : 0;
		final int to = chapter + 1 < chapters.size() ? chapters.get(chapter + 1).getReference().ParagraphIndex : bookTextView.getModel().getParagraphsNumber();
		CC.obtainBuilder("STORAGE")
			.setActionName("updateBookProgress")
			.addParam("goodsId", myDbBook.getGoodsId())
			.addParam("itemId", String.valueOf(chapter))
			.addParam("itemName", chapterName(chapter))
			.build().callAsync();
		new ReaderPresenter().recentlyRead(myDbBook.getGoodsId(), chapter, chapter == chapters.size() - 1,
			chapterName(chapter), (int)getProgress(), to > from ? (paragraph - from) * 100 / (to - from) : 0);
	}

	/** On leaving: the position is kept and the notes and marks not yet uploaded go to the server. */
	public void uploadEnd(Activity activity) {
		storePosition();
		if (myNotesMarks != null && myDbBook != null && bookModel != null) {
			myNotesMarks.createNotesMarksWhenExit(myDbBook.getBookExtNum(), bookModel.Book, bookTextView);
		}
	}

	public void startTimer() {
		myHandler.removeCallbacks(myTimerTick);
		myHandler.postDelayed(myTimerTick, 30000);
	}

	public void stopTimer() {
		myHandler.removeCallbacks(myTimerTick);
	}

	// ---- the engine's own actions ----

	/** The font size option is already set by the menu: the text is laid out again. */
	private final class FontAction extends ZLAction {
		public void run(Object ... params) {
			clearTextCaches();
			repaint();
		}
	}

	private final class ThemeAction extends ZLAction {
		public void run(Object ... params) {
			if (params.length > 0 && params[0] instanceof String) {
				ViewOptions.ColorProfileName.setValue((String)params[0]);
				repaint();
			}
		}
	}

	private final class ShareAction extends ZLAction {
		public void run(Object ... params) {
			final String text = params.length > 0 && params[0] instanceof Bookmark
				? ((Bookmark)params[0]).getOriginalText() : bookTextView.getSelectedSnippet().getText();
			if (getWindow() instanceof Activity) {
				final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
				((Activity)getWindow()).startActivity(Intent.createChooser(intent, null));
			}
			bookTextView.clearSelection();
			repaint();
		}
	}
}
