// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: reads one XHTML file
// of an EPUB into paragraphs. Blocks (p, div, h1-h6, li, ...) and br start paragraphs; text splits into
// words, each CJK character and full-width mark being an element of its own; img makes an image element;
// a's href makes links (epub:type noteref or a note class: a footnote).
package org.geometerplus.fbreader.bookmodel;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

final class XhtmlReader {
	private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
		"p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "blockquote", "section", "article",
		"tr", "dt", "dd", "pre", "figure", "figcaption", "aside", "body", "br", "hr", "table", "ul", "ol"));
	private static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("head", "script", "style"));

	private final BookModel myModel;
	private final ZipFile myZip;
	private final String myPath;
	private ZLTextModel.Paragraph myParagraph = new ZLTextModel.Paragraph(false);
	private String myLink;
	private boolean myFootNote;
	private boolean mySpace;
	private final StringBuilder myWord = new StringBuilder();

	XhtmlReader(BookModel model, ZipFile zip, String path) {
		myModel = model; myZip = zip; myPath = path;
	}

	void read() throws IOException, XmlPullParserException {
		final XmlPullParser p = BookModel.parser(myZip, myPath);
		final String[][] entities = {
			{"nbsp", " "}, {"mdash", "—"}, {"ndash", "–"}, {"ldquo", "“"}, {"rdquo", "”"},
			{"lsquo", "‘"}, {"rsquo", "’"}, {"hellip", "…"}, {"copy", "©"}, {"middot", "·"}
		};
		try {
			for (String[] e : entities) {
				p.defineEntityReplacementText(e[0], e[1]);
			}
		} catch (IllegalStateException e) {
			// a parser that reads the DOCTYPE knows the entities itself
		}
		int skip = 0;
		String linkTag = null;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			final int event = p.getEventType();
			final String tag = event == XmlPullParser.TEXT ? null : BookModel.localName(p.getName()).toLowerCase();
			if (event == XmlPullParser.START_TAG) {
				if (SKIPPED.contains(tag) || skip > 0) {
					skip++;
					continue;
				}
				if (BLOCKS.contains(tag)) {
					flush(tag.length() == 2 && tag.charAt(0) == 'h' && Character.isDigit(tag.charAt(1)));
				}
				final String id = BookModel.attr(p, "id");
				if (id != null) {
					myModel.addAnchor(myPath + "#" + id, myModel.paragraphCount());
				}
				if ("a".equals(tag) && BookModel.attr(p, "href") != null) {
					endWord();
					final String href = BookModel.attr(p, "href");
					myLink = href.matches("^[a-zA-Z]+:.*") ? href : BookModel.resolve(myPath, href);
					final String type = BookModel.attr(p, "type");
					final String cls = BookModel.attr(p, "class");
					myFootNote = (type != null && type.contains("noteref")) || (cls != null && cls.contains("note"));
					linkTag = tag;
				} else if ("img".equals(tag) || "image".equals(tag)) {
					String src = BookModel.attr(p, "src");
					if (src == null) {
						src = BookModel.attr(p, "href");
					}
					if (src != null) {
						endWord();
						final String url = src.startsWith("http") ? src : myZip.getName() + ":" + BookModel.resolve(myPath, src);
						myParagraph.Elements.add(new ZLTextModel.Element(null, url, myLink, myFootNote, mySpace));
						mySpace = false;
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				if (skip > 0) {
					skip--;
					continue;
				}
				if (tag.equals(linkTag)) {
					endWord();
					myLink = null;
					myFootNote = false;
					linkTag = null;
				}
				if (BLOCKS.contains(tag)) {
					flush(false);
				}
			} else if (event == XmlPullParser.TEXT && skip == 0) {
				addText(p.getText());
			}
		}
		flush(false);
	}

	private void addText(String text) {
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (Character.isWhitespace(c) || c == '\u00a0') {
				endWord();
				mySpace = !myParagraph.Elements.isEmpty();
			} else if (isCjk(c)) {
				endWord();
				myWord.append(c);
				endWord();
			} else {
				myWord.append(c);
			}
		}
	}

	private void endWord() {
		if (myWord.length() > 0) {
			myParagraph.Elements.add(new ZLTextModel.Element(myWord.toString(), null, myLink, myFootNote, mySpace));
			myWord.setLength(0);
			mySpace = false;
		}
	}

	private void flush(boolean nextIsHeader) {
		endWord();
		if (!myParagraph.Elements.isEmpty()) {
			myModel.addParagraph(myParagraph);
		}
		if (!myParagraph.Elements.isEmpty() || nextIsHeader != myParagraph.Header) {
			myParagraph = new ZLTextModel.Paragraph(nextIsHeader);
		}
		mySpace = false;
	}

	static boolean isCjk(char c) {
		final Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
			|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
			|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
			|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
			|| block == Character.UnicodeBlock.HIRAGANA
			|| block == Character.UnicodeBlock.KATAKANA
			|| block == Character.UnicodeBlock.HANGUL_SYLLABLES
			|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION && c != '-';
	}

	static String collapse(String s) {
		return s == null ? null : s.replaceAll("\\s+", " ").trim();
	}
}
