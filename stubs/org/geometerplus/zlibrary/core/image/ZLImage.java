// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.image;

import java.io.IOException;
import java.io.InputStream;

public interface ZLImage {
	/** The encoded image bytes, or null while they are not available. */
	InputStream openStream() throws IOException;
}
