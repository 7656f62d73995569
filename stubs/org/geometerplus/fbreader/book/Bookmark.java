// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a bookmark of this
// reader: style 4 marks a page, style 2 underlines a range (with a note when its text is set). The start
// is the position itself; the end is exclusive.
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class Bookmark extends ZLTextFixedPosition {
	public enum DateType { Creation, Modification, Latest }

	long myId = -1;
	public final long BookId;
	public final String ModelId;
	public final int styleId;
	public boolean IsVisible;
	public int chapterNum;
	public String chapterName;
	/** The server's id of this note or mark once uploaded. */
	public String noteMarkId;
	/** The server's date ("yyyy-MM-dd HH:mm:ss") of the copy this one was last synced with. */
	public String updateNetTime;
	private String myText;
	private String myOriginalText;
	private int myEndParagraph, myEndElement, myEndChar;
	private final long myCreationDate;
	private long myModificationDate;

	public Bookmark(IBookCollection<?> collection, AbstractBook book, String modelId, TextSnippet snippet,
			boolean visible, int styleId, int chapterNum, String chapterName, String noteMarkId, String updateNetTime) {
		super(snippet.getStart());
		BookId = book.getId();
		ModelId = modelId;
		IsVisible = visible;
		this.styleId = styleId;
		this.chapterNum = chapterNum;
		this.chapterName = chapterName;
		this.noteMarkId = noteMarkId;
		this.updateNetTime = updateNetTime == null ? "" : updateNetTime;
		myOriginalText = snippet.getText();
		setEnd(snippet.getEnd().getParagraphIndex(), snippet.getEnd().getElementIndex(), snippet.getEnd().getCharIndex());
		myCreationDate = myModificationDate = System.currentTimeMillis();
	}

	public long getId() {
		return myId;
	}

	/** The collection's id (-1 until first saved); a copy given the id replaces the saved one. */
	public void setId(long id) {
		myId = id;
	}

	public ZLTextPosition getEnd() {
		return new ZLTextFixedPosition(myEndParagraph, myEndElement, myEndChar);
	}

	public void setEnd(int paragraph, int element, int ch) {
		myEndParagraph = paragraph; myEndElement = element; myEndChar = ch;
		myModificationDate = System.currentTimeMillis();
	}

	/** The note text (empty for a plain underline or a page mark). */
	public String getText() {
		return myText == null ? "" : myText;
	}

	public void setText(String text) {
		myText = text;
		myModificationDate = System.currentTimeMillis();
	}

	/** The book's text that the bookmark covers. */
	public String getOriginalText() {
		return myOriginalText == null ? "" : myOriginalText;
	}

	public void setOriginalText(String text) {
		myOriginalText = text;
	}

	public boolean hasUpload() {
		return noteMarkId != null && !noteMarkId.isEmpty();
	}

	public long getTimestamp(DateType type) {
		return type == DateType.Creation ? myCreationDate : myModificationDate;
	}

	/** Whether the ranges of two bookmarks share some text. */
	public boolean overlaps(ZLTextPosition start, ZLTextPosition end) {
		return compareTo(end) < 0 && start.compareTo(getEnd()) < 0;
	}
}
