// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: a resource tree
// whose values are the few texts the reader shows (its resource files are not part of the app).
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

public final class ZLResource {
	private static final Map<String, String> VALUES = new HashMap<>();
	static {
		VALUES.put("dialog/waitMessage/loadingBook", "正在加载…");
		VALUES.put("errorMessage/fileNotFound", "文件不存在：%s");
	}

	private final String myKey;

	private ZLResource(String key) {
		myKey = key;
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	public ZLResource getResource(String key) {
		return new ZLResource(myKey + "/" + key);
	}

	public String getValue() {
		final String value = VALUES.get(myKey);
		return value != null ? value : myKey.substring(myKey.lastIndexOf('/') + 1);
	}
}
