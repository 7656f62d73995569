// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: where an element is
// drawn on the page.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class ZLTextElementArea extends ZLTextFixedPosition {
	public final int XStart, XEnd, YStart, YEnd;
	public final ZLTextModel.Element Element;

	public ZLTextElementArea(int paragraph, int element, ZLTextModel.Element e, int xStart, int xEnd, int yStart, int yEnd) {
		super(paragraph, element, 0);
		Element = e; XStart = xStart; XEnd = xEnd; YStart = yStart; YEnd = yEnd;
	}
}
