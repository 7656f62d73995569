// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the engine's event
// broadcast to plug-ins ("stopReading"...); this app has none, so the event goes out as a local broadcast
// that nothing needs to hear.
package org.geometerplus.android.fbreader.api;

import android.content.Context;
import android.content.Intent;

public final class ApiServerImplementation {
	public static void sendEvent(Context context, String eventType) {
		context.sendBroadcast(new Intent("android.fbreader.event.API_CALLBACK").setPackage(context.getPackageName()).putExtra("type", eventType));
	}
}
