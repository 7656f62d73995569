// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public abstract class BookUtil {
	public static ZLFile fileByBook(AbstractBook book) {
		return ZLFile.createFileByPath(book.getPath());
	}
}
