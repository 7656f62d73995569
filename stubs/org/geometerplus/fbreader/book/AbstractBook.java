// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a book of the
// collection, known by its file.
package org.geometerplus.fbreader.book;

public abstract class AbstractBook {
	private final long myId;
	private final String myPath;
	private String myTitle;

	protected AbstractBook(long id, String path, String title) {
		myId = id; myPath = path; myTitle = title;
	}

	public long getId() {
		return myId;
	}

	public String getPath() {
		return myPath;
	}

	public String getTitle() {
		return myTitle;
	}

	public void setTitle(String title) {
		myTitle = title;
	}
}
