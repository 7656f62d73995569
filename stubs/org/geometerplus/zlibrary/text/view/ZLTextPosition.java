// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.text.view;

/**
 * Equality here is Object identity, unlike FBReader, whose ZLTextPosition equals and hashCode
 * compare the three indexes.
 */
public abstract class ZLTextPosition implements Comparable<ZLTextPosition> {
	public abstract int getParagraphIndex();
	public abstract int getElementIndex();
	public abstract int getCharIndex();

	@Override
	public int compareTo(ZLTextPosition p) {
		if (getParagraphIndex() != p.getParagraphIndex()) {
			return getParagraphIndex() < p.getParagraphIndex() ? -1 : 1;
		}
		if (getElementIndex() != p.getElementIndex()) {
			return getElementIndex() < p.getElementIndex() ? -1 : 1;
		}
		return Integer.compare(getCharIndex(), p.getCharIndex());
	}

	public boolean samePositionAs(ZLTextPosition p) {
		return compareTo(p) == 0;
	}
}
