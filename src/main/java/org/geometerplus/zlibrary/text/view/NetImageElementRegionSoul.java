/*
 * Region soul for one network image, passing the position's paragraph index and its element index
 * twice to the base constructor.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.fbreader.fbreader.NetImageElement;

public class NetImageElementRegionSoul extends ZLTextRegion.Soul {
	public final NetImageElement Element;

	NetImageElementRegionSoul(ZLTextPosition position, NetImageElement element) {
		super(position.getParagraphIndex(), position.getElementIndex(), position.getElementIndex());
		Element = element;
	}
}
