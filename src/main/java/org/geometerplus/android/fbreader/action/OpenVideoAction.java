package org.geometerplus.android.fbreader.action;

import android.content.Intent;
import android.net.Uri;
import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class OpenVideoAction extends FBAndroidAction {
	public OpenVideoAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// A link to a video (its url as the first parameter) plays in the system's video player.
		if (params.length != 0 && params[0] instanceof String) {
			final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse((String)params[0]), "video/*");
			if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
				getBaseActivity().startActivity(intent);
			}
		}
	}
}
