// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextWordCursor extends ZLTextPosition {
	private final ZLTextParagraphCursor myParagraphCursor;
	private int myElementIndex, myCharIndex;

	public ZLTextWordCursor(ZLTextParagraphCursor paragraphCursor) {
		myParagraphCursor = paragraphCursor;
	}

	public ZLTextParagraphCursor getParagraphCursor() {
		return myParagraphCursor;
	}

	/** Moves inside the paragraph; an index past its end stops at the end. */
	public void moveTo(int elementIndex, int charIndex) {
		myElementIndex = Math.max(0, Math.min(elementIndex, myParagraphCursor.getParagraphLength()));
		myCharIndex = Math.max(0, charIndex);
	}

	@Override
	public int getParagraphIndex() {
		return myParagraphCursor.Index;
	}

	@Override
	public int getElementIndex() {
		return myElementIndex;
	}

	@Override
	public int getCharIndex() {
		return myCharIndex;
	}
}
