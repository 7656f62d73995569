// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a three-state boolean.
package org.geometerplus.zlibrary.core.util;

public enum ZLBoolean3 { B3_FALSE, B3_TRUE, B3_UNDEFINED }
