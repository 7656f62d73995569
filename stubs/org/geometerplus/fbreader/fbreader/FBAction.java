// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an action of the
// reader, registered under a name in FBReaderApp.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class FBAction extends ZLApplication.ZLAction {
	protected final FBReaderApp Reader;

	public FBAction(FBReaderApp reader) {
		Reader = reader;
	}

	public FBReaderApp getReader() {
		return Reader;
	}
}
