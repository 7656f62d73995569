// Stand-in for the FBReader engine (org.geometerplus), not served by any registry: an opened book, its
// text and contents, read from an EPUB file (a zip with an OPF package; the file needs no extension).
package org.geometerplus.fbreader.bookmodel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class BookModel {
	public final Book Book;
	public final TOCTree TOCTree = new TOCTree(null, null);
	private ZLTextModel myTextModel;

	private final List<ZLTextModel.Paragraph> myParagraphs = new ArrayList<>();
	/** "file" and "file#id" to the paragraph that starts there. */
	private final Map<String, Integer> myAnchors = new HashMap<>();

	private BookModel(Book book) {
		Book = book;
	}

	public ZLTextModel getTextModel() {
		return myTextModel;
	}

	/** The paragraph a link ("#n" as the model writes it) points to, or -1. */
	public static int linkParagraph(String link) {
		if (link != null && link.startsWith("#")) {
			try {
				return Integer.parseInt(link.substring(1));
			} catch (NumberFormatException e) {
			}
		}
		return -1;
	}

	/**
	 * In FBReader the model is built by the format plugin for the book's file type. This stub
	 * opens the path as a zip and reads it only as an EPUB, so any other file fails with an
	 * IOException.
	 */
	public static BookModel createModel(Book book) throws IOException {
		final BookModel model = new BookModel(book);
		try (ZipFile zip = new ZipFile(book.getPath())) {
			model.read(zip);
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return model;
	}

	private void read(ZipFile zip) throws IOException, XmlPullParserException {
		// META-INF/container.xml names the package (OPF) file.
		String opf = null;
		XmlPullParser p = parser(zip, "META-INF/container.xml");
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG && "rootfile".equals(p.getName())) {
				opf = attr(p, "full-path");
				break;
			}
		}
		if (opf == null) {
			throw new IOException("no package file");
		}
		final String base = opf.contains("/") ? opf.substring(0, opf.lastIndexOf('/') + 1) : "";
		final Map<String, String[]> manifest = new HashMap<>();
		final List<String> spine = new ArrayList<>();
		String ncxId = null, title = null;
		p = parser(zip, opf);
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			final String tag = localName(p.getName());
			if ("item".equals(tag)) {
				manifest.put(attr(p, "id"), new String[] {
					resolve(base, attr(p, "href")), attr(p, "properties")
				});
			} else if ("spine".equals(tag)) {
				ncxId = attr(p, "toc");
			} else if ("itemref".equals(tag)) {
				spine.add(attr(p, "idref"));
			} else if ("title".equals(tag) && title == null) {
				title = p.nextText().trim();
			}
		}
		if (title != null && !title.isEmpty()) {
			Book.setTitle(title);
		}
		final List<String> files = new ArrayList<>();
		for (String id : spine) {
			final String[] item = manifest.get(id);
			if (item != null) {
				files.add(item[0]);
				myAnchors.put(item[0], myParagraphs.size());
				new XhtmlReader(this, zip, item[0]).read();
			}
		}
		myTextModel = new ZLTextModel(Book.getPath(), myParagraphs);
		// Links inside the book now point at paragraphs: "#n".
		for (ZLTextModel.Paragraph paragraph : myParagraphs) {
			for (ZLTextModel.Element element : paragraph.Elements) {
				if (element.Link != null && !element.Link.matches("^[a-zA-Z]+:.*")) {
					Integer target = myAnchors.get(element.Link);
					if (target == null && element.Link.contains("#")) {
						target = myAnchors.get(element.Link.substring(0, element.Link.indexOf('#')));
					}
					element.Link = target != null ? "#" + target : null;
				}
			}
		}

		// Contents: the EPUB 3 nav document, else the NCX, else one entry per spine file.
		for (String[] item : manifest.values()) {
			if (item[1] != null && item[1].contains("nav")) {
				readNav(zip, item[0]);
				break;
			}
		}
		if (!TOCTree.hasChildren() && ncxId != null && manifest.get(ncxId) != null) {
			readNcx(zip, manifest.get(ncxId)[0]);
		}
		if (!TOCTree.hasChildren()) {
			for (int i = 0; i < files.size(); i++) {
				new TOCTree(TOCTree, "第" + (i + 1) + "章").setReference(myAnchors.get(files.get(i)));
			}
		}
	}

	private void readNcx(ZipFile zip, String path) throws IOException, XmlPullParserException {
		final XmlPullParser p = parser(zip, path);
		final List<TOCTree> stack = new ArrayList<>();
		stack.add(TOCTree);
		String text = null;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			final String tag = localName(p.getName());
			if (p.getEventType() == XmlPullParser.START_TAG) {
				if ("navPoint".equals(tag)) {
					stack.add(null);
					text = null;
				} else if ("text".equals(tag) && stack.size() > 1) {
					text = p.nextText().trim();
				} else if ("content".equals(tag) && stack.size() > 1 && stack.get(stack.size() - 1) == null) {
					stack.set(stack.size() - 1, entry(stack.get(stack.size() - 2), text, resolve(path, attr(p, "src"))));
				}
			} else if (p.getEventType() == XmlPullParser.END_TAG && "navPoint".equals(tag)) {
				stack.remove(stack.size() - 1);
			}
		}
	}

	private void readNav(ZipFile zip, String path) throws IOException, XmlPullParserException {
		final XmlPullParser p = parser(zip, path);
		final List<TOCTree> stack = new ArrayList<>();
		stack.add(TOCTree);
		boolean inToc = false;
		int navDepth = 0;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			final String tag = localName(p.getName());
			if (p.getEventType() == XmlPullParser.START_TAG) {
				if ("nav".equals(tag)) {
					navDepth++;
					final String type = attr(p, "type");
					inToc = navDepth == 1 && (type == null || type.contains("toc"));
				} else if (inToc && "li".equals(tag)) {
					stack.add(null);
				} else if (inToc && "a".equals(tag) && stack.size() > 1 && stack.get(stack.size() - 1) == null) {
					final String href = attr(p, "href");
					stack.set(stack.size() - 1, entry(stack.get(stack.size() - 2), XhtmlReader.collapse(text(p)), resolve(path, href)));
				}
			} else if (p.getEventType() == XmlPullParser.END_TAG) {
				if ("nav".equals(tag)) {
					navDepth--;
					inToc = false;
				} else if (inToc && "li".equals(tag)) {
					stack.remove(stack.size() - 1);
				}
			}
		}
	}

	private TOCTree entry(TOCTree parent, String text, String target) {
		final TOCTree tree = new TOCTree(parent == null ? TOCTree : parent, text == null ? "" : text);
		Integer paragraph = myAnchors.get(target);
		if (paragraph == null && target.contains("#")) {
			paragraph = myAnchors.get(target.substring(0, target.indexOf('#')));
		}
		tree.setReference(paragraph != null ? paragraph : 0);
		return tree;
	}

	private static String text(XmlPullParser p) throws IOException, XmlPullParserException {
		final StringBuilder sb = new StringBuilder();
		for (int depth = 1; depth > 0; ) {
			final int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.TEXT) {
				sb.append(p.getText());
			}
		}
		return sb.toString();
	}

	/** An attribute by its name without prefix (the parser may or may not process namespaces). */
	static String attr(XmlPullParser p, String name) {
		for (int i = 0; i < p.getAttributeCount(); i++) {
			if (name.equals(localName(p.getAttributeName(i)))) {
				return p.getAttributeValue(i);
			}
		}
		return null;
	}

	static String localName(String name) {
		return name == null ? null : name.substring(name.indexOf(':') + 1);
	}

	/** A path relative to the file "from" (or to the folder "from/"), without "..". */
	static String resolve(String from, String href) {
		if (href == null) {
			return "";
		}
		href = android.net.Uri.decode(href);
		String path = href.startsWith("#") ? from + href : from.substring(0, from.lastIndexOf('/') + 1) + href;
		final List<String> parts = new ArrayList<>();
		for (String part : path.split("/")) {
			if ("..".equals(part) && !parts.isEmpty()) {
				parts.remove(parts.size() - 1);
			} else if (!part.isEmpty() && !".".equals(part)) {
				parts.add(part);
			}
		}
		return android.text.TextUtils.join("/", parts);
	}

	static XmlPullParser parser(ZipFile zip, String path) throws IOException, XmlPullParserException {
		final ZipEntry entry = zip.getEntry(path);
		if (entry == null) {
			throw new IOException("no entry " + path);
		}
		final XmlPullParser p = Xml.newPullParser();
		p.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
		try {
			p.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
		} catch (XmlPullParserException e) {
		}
		final InputStream in = zip.getInputStream(entry);
		p.setInput(in, "UTF-8");
		return p;
	}

	void addParagraph(ZLTextModel.Paragraph paragraph) {
		myParagraphs.add(paragraph);
	}

	int paragraphCount() {
		return myParagraphs.size();
	}

	void addAnchor(String anchor, int paragraph) {
		if (!myAnchors.containsKey(anchor)) {
			myAnchors.put(anchor, paragraph);
		}
	}

}
