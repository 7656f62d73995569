// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a contents entry; the
// top-level entries are the book's chapters (chapterNum is an index into root.subtrees()).
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

public final class TOCTree {
	public static final class Reference {
		public final int ParagraphIndex;

		public Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}

	private final String myText;
	private Reference myReference;
	private final List<TOCTree> mySubtrees = new ArrayList<>();

	public TOCTree(TOCTree parent, String text) {
		myText = text;
		if (parent != null) {
			parent.mySubtrees.add(this);
		}
	}

	public String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	public void setReference(int paragraphIndex) {
		myReference = new Reference(paragraphIndex);
	}

	public List<TOCTree> subtrees() {
		return mySubtrees;
	}

	public boolean hasChildren() {
		return !mySubtrees.isEmpty();
	}
}
