// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the drawn areas of one
// word, link or image on the page.
package org.geometerplus.zlibrary.text.view;

import java.util.List;

public final class ZLTextRegion {
	public static class Soul {
		public final int ParagraphIndex, StartElementIndex, EndElementIndex;

		public Soul(int paragraphIndex, int startElementIndex, int endElementIndex) {
			ParagraphIndex = paragraphIndex; StartElementIndex = startElementIndex; EndElementIndex = endElementIndex;
		}
	}

	public final Soul Soul;
	public final List<ZLTextElementArea> Areas;

	public ZLTextRegion(Soul soul, List<ZLTextElementArea> areas) {
		Soul = soul; Areas = areas;
	}

	public ZLTextHyperlink getHyperlink() {
		final ZLTextElementArea a = Areas.get(0);
		return a.Element.Link == null ? ZLTextHyperlink.NO_LINK : new ZLTextHyperlink(a.Element.Link, a.Element.FootNote);
	}

	/** The image url ("archive:entry"), or null when the region is no image. */
	public String getImage() {
		return Areas.get(0).Element.Image;
	}

	public int getFirstAreaXStart() {
		return Areas.get(0).XStart;
	}

	public int getFirstAreaXEnd() {
		return Areas.get(0).XEnd;
	}

	public int getTop() {
		int top = Integer.MAX_VALUE;
		for (ZLTextElementArea a : Areas) {
			top = Math.min(top, a.YStart);
		}
		return top;
	}

	public int getBottom() {
		int bottom = Integer.MIN_VALUE;
		for (ZLTextElementArea a : Areas) {
			bottom = Math.max(bottom, a.YEnd);
		}
		return bottom;
	}
}
