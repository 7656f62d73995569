// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the engine's local
// data service that the reader binds while open. The books are read straight from their files here, so
// the service serves nothing.
package org.geometerplus.android.fbreader.httpd;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

public final class DataService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	public static final class Connection implements ServiceConnection {
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	}
}
