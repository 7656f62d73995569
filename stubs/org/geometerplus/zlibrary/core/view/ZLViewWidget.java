// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
	void reset();
	void repaint();
}
