// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: the colours (and the
// themed icons) of one of the reader's four themes: white, yellow, green and night.
package org.geometerplus.fbreader.fbreader;

import java.util.HashMap;
import java.util.Map;

import com.pelletro.reader.R;

import org.geometerplus.zlibrary.core.options.ZLColorOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Keeps one profile per name in a static map, built on the first get and reused after that. The
 * constructor picks tints by name: "night", "yellow" and "green" have their own, and any other
 * name takes the white values and the "white" icon suffix. Every option is stored under the group
 * "Colors:" plus the name. color() adds full opacity when the top byte is zero, so 0xF9F9F9
 * becomes 0xFFF9F9F9, while 0xE0333333 keeps its own alpha. drawable() looks up an R.drawable
 * field by name through reflection, such as "reader_icon_item_bookmark_night", and stores 0 when
 * there is no such field.
 */
public final class ColorProfile {
	private static final Map<String, ColorProfile> ourProfiles = new HashMap<>();

	public static ColorProfile get(String name) {
		ColorProfile profile = ourProfiles.get(name);
		if (profile == null) {
			profile = new ColorProfile(name);
			ourProfiles.put(name, profile);
		}
		return profile;
	}

	public final String Name;
	public final ZLColorOption BackgroundOption, RegularTextOption, HyperlinkTextOption, SelectionBackgroundOption, HighlightingOption;
	public final ZLIntegerOption MenuBackgroundOption, MenuLineOption, MenuWordColorOption, MenuFontSizeBgColorOption,
		MenuFontSizeDownOption, MenuFontSizeUpOption, MenuFontBgOption, MenuFontSelectIconOption,
		FooterDefaultColorOption, FooterHightColorOption,
		HeaderProgressBgColorOption, HeaderProgressColorOption, HeaderProgressThumbColorOption,
		HeaderProgressThumbTintColorOption, HeaderProgressTitleBgColorOption,
		DirectoryBgColorOption, DirectoryTextColorOption, DirectoryHightColorOption, DirectoryItemLineColorOption,
		DirectoryTryBgColorOption, DirectoryTryTextColorOption, DirectoryBottomBgColorOption, DirectoryBottomLineColorOption,
		DirectoryBottomSelectBgColorOption, DirectoryBottomTextHighColorOption, DirectoryBottomTextNormalColorOption,
		BookmarkBgColorOption, BookmarkIconColorOption, BookmarkItemLineColorOption, BookmarkNullTextColorOption,
		BookmarkTextHighColorOption, BookmarkTextNormalColorOption,
		ExcerptsBgColorOption, ExcerptsItemContentBgColorOption, ExcerptsItemLineColorOption, ExcerptsMarkColorOption,
		ExcerptsNoteColorOption, ExcerptsNullTextColorOption, ExcerptsTextHightColorOption, ExcerptsTextNormalColorOption;

	private ColorProfile(String name) {
		Name = name;
		final boolean night = "night".equals(name);
		// page, text, menu, line, item background: the theme's own tints
		final int page = night ? 0x191919 : "yellow".equals(name) ? 0xFCF6E8 : "green".equals(name) ? 0xE8FCEB : 0xFFFFFF;
		final int menu = night ? 0x1E1E1E : "yellow".equals(name) ? 0xFAF3E4 : "green".equals(name) ? 0xE4FAE7 : 0xF9F9F9;
		final int text = night ? 0xD1D1D1 : 0x1A1A1A;
		final int line = night ? 0x292929 : 0xEBEBEC;
		final int item = night ? 0x262626 : "yellow".equals(name) ? 0xF5ECD7 : "green".equals(name) ? 0xD5F2DA : 0xF2F2F2;
		final int dim = night ? 0x8A8A8A : 0x969799;
		final int accent = 0xD0A050;
		final String theme = night ? "night" : "yellow".equals(name) ? "yellow" : "green".equals(name) ? "green" : "white";
		BackgroundOption = new ZLColorOption(group(), "Background", new ZLColor(page));
		RegularTextOption = new ZLColorOption(group(), "Text", new ZLColor(text));
		HyperlinkTextOption = new ZLColorOption(group(), "Hyperlink", new ZLColor(night ? 0x6A9FD8 : 0x2F6DB5));
		SelectionBackgroundOption = new ZLColorOption(group(), "Selection", new ZLColor(night ? 0x5A4A20 : 0xF2D9A6));
		HighlightingOption = new ZLColorOption(group(), "Highlighting", new ZLColor(accent));
		MenuBackgroundOption = color("MenuBackground", menu);
		MenuLineOption = color("MenuLine", line);
		MenuWordColorOption = color("MenuWord", text);
		MenuFontSizeBgColorOption = color("MenuFontSizeBg", item);
		MenuFontSizeDownOption = drawable("MenuFontSizeDown", "reader_selector_font_size_down_" + theme);
		MenuFontSizeUpOption = drawable("MenuFontSizeUp", "reader_selector_font_size_up_" + theme);
		MenuFontBgOption = drawable("MenuFontBg", "reader_font_set_bg_" + theme);
		MenuFontSelectIconOption = drawable("MenuFontSelectIcon", "reader_icon_font_select_" + theme);
		FooterDefaultColorOption = color("FooterDefault", dim);
		FooterHightColorOption = color("FooterHight", accent);
		HeaderProgressBgColorOption = color("HeaderProgressBg", line);
		HeaderProgressColorOption = color("HeaderProgress", accent);
		HeaderProgressThumbColorOption = color("HeaderProgressThumb", night ? 0xD1D1D1 : 0xFFFFFF);
		HeaderProgressThumbTintColorOption = color("HeaderProgressThumbTint", accent);
		HeaderProgressTitleBgColorOption = color("HeaderProgressTitleBg", night ? 0xE0333333 : 0xE0FFFFFF);
		DirectoryBgColorOption = color("DirectoryBg", menu);
		DirectoryTextColorOption = color("DirectoryText", text);
		DirectoryHightColorOption = color("DirectoryHight", item);
		DirectoryItemLineColorOption = color("DirectoryItemLine", line);
		DirectoryTryBgColorOption = color("DirectoryTryBg", accent);
		DirectoryTryTextColorOption = color("DirectoryTryText", 0xFFFFFF);
		DirectoryBottomBgColorOption = color("DirectoryBottomBg", menu);
		DirectoryBottomLineColorOption = color("DirectoryBottomLine", line);
		DirectoryBottomSelectBgColorOption = color("DirectoryBottomSelectBg", accent);
		DirectoryBottomTextHighColorOption = color("DirectoryBottomTextHigh", accent);
		DirectoryBottomTextNormalColorOption = color("DirectoryBottomTextNormal", dim);
		BookmarkBgColorOption = color("BookmarkBg", menu);
		BookmarkIconColorOption = drawable("BookmarkIcon", "reader_icon_item_bookmark_" + theme);
		BookmarkItemLineColorOption = color("BookmarkItemLine", line);
		BookmarkNullTextColorOption = color("BookmarkNullText", dim);
		BookmarkTextHighColorOption = color("BookmarkTextHigh", accent);
		BookmarkTextNormalColorOption = color("BookmarkTextNormal", text);
		ExcerptsBgColorOption = color("ExcerptsBg", menu);
		ExcerptsItemContentBgColorOption = color("ExcerptsItemContentBg", item);
		ExcerptsItemLineColorOption = color("ExcerptsItemLine", line);
		ExcerptsMarkColorOption = drawable("ExcerptsMark", "reader_icon_item_excerpts_marks_" + theme);
		ExcerptsNoteColorOption = drawable("ExcerptsNote", "reader_icon_item_excerpts_note_" + theme);
		ExcerptsNullTextColorOption = color("ExcerptsNullText", dim);
		ExcerptsTextHightColorOption = color("ExcerptsTextHight", accent);
		ExcerptsTextNormalColorOption = color("ExcerptsTextNormal", text);
	}

	private String group() {
		return "Colors:" + Name;
	}

	private ZLIntegerOption color(String name, int rgb) {
		return new ZLIntegerOption(group(), name, (rgb >>> 24) == 0 ? 0xFF000000 | rgb : rgb);
	}

	private ZLIntegerOption drawable(String name, String resource) {
		int id = 0;
		try {
			id = R.drawable.class.getField(resource).getInt(null);
		} catch (ReflectiveOperationException e) {
		}
		return new ZLIntegerOption(group(), name, id);
	}
}
