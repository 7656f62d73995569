// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.fbreader.book;

public final class Book extends AbstractBook {
	public Book(long id, String path, String title) {
		super(id, path, title);
	}
}
