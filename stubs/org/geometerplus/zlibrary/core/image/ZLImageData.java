// Stand-in for the FBReader engine (org.geometerplus), not served by any registry.
package org.geometerplus.zlibrary.core.image;

public abstract class ZLImageData {
}
