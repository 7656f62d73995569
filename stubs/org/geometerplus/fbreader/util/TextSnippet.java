// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public interface TextSnippet {
	ZLTextPosition getStart();
	ZLTextPosition getEnd();
	String getText();
}
