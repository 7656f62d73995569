package com.brarator.floatwindowpermission;

public final class R {
	private R() {
	};
}
