// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class ZLTextParagraphCursor {
	public final ZLTextModel Model;
	public final int Index;

	public ZLTextParagraphCursor(ZLTextModel model, int index) {
		Model = model;
		Index = Math.max(0, Math.min(index, model.getParagraphsNumber() - 1));
	}

	public int getParagraphLength() {
		return Model.getTextLengthInParagraph(Index);
	}
}
