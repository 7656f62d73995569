// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: collects the text
// between two positions.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class TextBuildTraverser {
	private final ZLTextView myView;
	private String myText = "";

	public TextBuildTraverser(ZLTextView view) {
		myView = view;
	}

	public void traverse(ZLTextPosition from, ZLTextPosition to) {
		myText = myView.getText(from, to);
	}

	public String getText() {
		return myText;
	}
}
