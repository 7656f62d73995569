/*
 * Text-view element standing in for a network image whose NetworkImage is attached after
 * construction. synchronize loads that image, and getImageData reads it through the image manager.
 * The size comes from the image's width and height strings when they parse as integers, and from
 * DPI-based defaults otherwise. imageSize shrinks that size by a power-of-two factor to fit a
 * bound, and draw only fills the area with translucent text color.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.network.NetworkImage;
import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.image.ZLImageManager;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.text.view.ExtensionElement;
import org.geometerplus.zlibrary.text.view.ZLTextElementArea;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;

public final class NetImageElement extends ExtensionElement {
	private final FBView myView;
	/**
	 * Stays null until setData is called; synchronize, isInitialized and getImageData all check it
	 * first.
	 */
	private NetworkImage myCover;
	public final boolean isLink;
	NetImageElement(FBView view,boolean isLink) {
		myView = view;
		this.isLink = isLink;
	}

	public void setData(NetworkImage cover) {
		myCover = cover;
	}

	public void synchronize() {
		if(myCover!=null) {
			myCover.synchronize();
		}
	}

	public boolean isInitialized() {
		return myCover != null;
	}

	public ZLImageData getImageData() {
		if(myCover==null) {
			return null;
		}
		return ZLImageManager.Instance().getImageData(myCover);
	}

	@Override
	public int getWidth() {
        // Integer.MIN_VALUE marks "no usable width"; a missing or unparsable string falls back to
        // DPI*818/1000 capped by the column width, so 160 DPI gives 130 and a 300-pixel column
        // keeps 130.
        int width = Integer.MIN_VALUE;
        if (myCover != null && myCover.width!=null) {
            try {
                width = Integer.parseInt(myCover.width);
            } catch (NumberFormatException e) {
            }
        }
        if(width == Integer.MIN_VALUE) {
            return Math.min(
                ZLibrary.Instance().getDisplayDPI() * 818 / 1000,
                myView.getTextColumnWidth()
            );
        }
        return width;
	}

	@Override
	public int getHeight() {
        int height = Integer.MIN_VALUE;
        if (myCover != null && myCover.height!=null) {
            try {
                height = Integer.parseInt(myCover.height);
            } catch (NumberFormatException e) {
            }
        }
        if(height == Integer.MIN_VALUE) {
            // Fallback height uses integer division: at 160 DPI, 160*17/15 = 2720/15 = 181.
            return ZLibrary.Instance().getDisplayDPI() * 17 / 15;
        }
		return height;
	}

	/**
	 * A null bound becomes -1 by -1, which makes both ratios negative, so scale stays 1 and the
	 * full size is returned. For 800x600 within 400x400, scaleH is 1.5 and scaleW is 2, so scaleW
	 * wins and the result is 400x300.
	 */
	public ZLPaintContext.Size imageSize(ZLPaintContext.Size maxSize) {
		if(maxSize == null) {
			maxSize = new ZLPaintContext.Size(-1, -1);
		}
		final float realWidth = getWidth();
		final float realHeight = getHeight();

		float scale = 1.0f;
		if (realHeight > 0 && realWidth > 0) {
			float scaleH = realHeight / maxSize.Height;
			float scaleW = realWidth / maxSize.Width;
			if (maxSize.Height >= realHeight && maxSize.Width >= realWidth) {
				scale = 1.0f;
			} else if (scaleH > scaleW && scaleH > 0) {
				scale = scaleH;
			} else if (scaleW > 0) {
				scale = scaleW;
			}
		}
		float inSampleSize = calculateInSampleSize(scale);
		return new ZLPaintContext.Size((int)(realWidth/inSampleSize), (int)(realHeight/inSampleSize));
	}

	@Override
	public void draw(ZLPaintContext context, ZLTextElementArea area) {
		// Alpha 51 of 255 gives a roughly 20% tint of the plain text color over the whole element
		// area.
		context.setFillColor(myView.getTextColor(ZLTextHyperlink.NO_LINK), 51);
		context.fillRectangle(area.XStart, area.YStart, area.XEnd, area.YEnd);
	}

	// smallest power of two not below the scale
	private int calculateInSampleSize(Float scale) {
		// Exactly 1.0 returns 1 here, because the loop starts at exponent 1 and would otherwise
		// return 2; a scale of 1.5 or 2 also yields 2.
		if(1.0f == scale) {
			return scale.intValue();
		}
		int sample = 1;
		for (;Math.pow(2, sample) < scale.floatValue(); sample++) {
		}
		return (int)Math.pow(2,sample);
	}
}
