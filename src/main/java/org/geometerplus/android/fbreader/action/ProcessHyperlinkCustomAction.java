package org.geometerplus.android.fbreader.action;

import com.billy.cc.core.component.CC;

import org.geometerplus.android.fbreader.image.ImageCoverDialog;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextRegion;
import org.geometerplus.android.fbreader.FBReaderActivity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ProcessHyperlinkCustomAction extends FBAndroidAction {
	public ProcessHyperlinkCustomAction(FBReaderActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public void run(Object ... params) {
		// A tapped link or image (its region as the first parameter): an image opens full screen, a
		// footnote shows in its popup, a link inside the book jumps there (Back returns), a video link
		// plays and any other link opens in the app's web page.
		if (params.length == 0 || !(params[0] instanceof ZLTextRegion)) {
			return;
		}
		final ZLTextRegion region = (ZLTextRegion)params[0];
		final ZLTextHyperlink link = region.getHyperlink();
		getBaseActivity().hideDictionarySelection();
		if (link.Id == null && region.getImage() != null) {
			new ImageCoverDialog(getBaseActivity(), "imagefile://" + region.getImage(),
					getReader().ViewOptions.getColorProfile().BackgroundOption.getValue()).show();
		} else if (link.FootNote) {
			getBaseActivity().showFootNotePanel(region, link.Id);
		} else if (BookModel.linkParagraph(link.Id) >= 0) {
			getReader().addInvisibleBookmark();
			getReader().openBookText(BookModel.linkParagraph(link.Id));
		} else if (link.Id != null && link.Id.matches("(?i).*\\.(mp4|m3u8|mov|3gp)(\\?.*)?")) {
			getReader().runAction("video", link.Id);
		} else if (link.Id != null) {
			CC.obtainBuilder("CC_APP")
					.setContext(getBaseActivity())
					.setActionName("APP_ACTION_WEB")
					.addParam("APP_KEY_WEB_URL", link.Id)
					.build()
					.call();
		}
	}
}
