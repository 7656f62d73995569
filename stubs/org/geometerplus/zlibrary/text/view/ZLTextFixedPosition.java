// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.text.view;

public class ZLTextFixedPosition extends ZLTextPosition implements java.io.Serializable {
	public final int ParagraphIndex, ElementIndex, CharIndex;

	public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
		ParagraphIndex = paragraphIndex; ElementIndex = elementIndex; CharIndex = charIndex;
	}

	public ZLTextFixedPosition(ZLTextPosition p) {
		this(p.getParagraphIndex(), p.getElementIndex(), p.getCharIndex());
	}

	@Override
	public int getParagraphIndex() {
		return ParagraphIndex;
	}

	@Override
	public int getElementIndex() {
		return ElementIndex;
	}

	@Override
	public int getCharIndex() {
		return CharIndex;
	}
}
