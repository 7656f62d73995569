// Replacement for com.anlia.library.group (sticky group headers for RecyclerView), not served by any
// registry: a group that starts at an adapter position, with named values for its header.
package com.anlia.library.group;

import java.util.HashMap;
import java.util.Map;

public class GroupItem {
	private final int myStartPosition;
	private final Map<String, Object> myData = new HashMap<>();

	public GroupItem(int startPosition) {
		myStartPosition = startPosition;
	}

	public int getStartPosition() {
		return myStartPosition;
	}

	public void setData(String key, Object value) {
		myData.put(key, value);
	}

	public Object getData(String key) {
		return myData.get(key);
	}
}
