/*
 * Writes a small EPUB as a zip for the reader tests. It contains the mimetype entry, a container
 * pointing at the OPF, and an OPF whose manifest and spine list the three chapter pages and the
 * notes page. It also holds an NCX with one navPoint per chapter title, an image, and XHTML pages
 * built by `page`. The CHAPTERS order sets both the TOC order and the file names, which the reader
 * test relies on when it takes TOC entry 2 as chapter 3.
 */
package com.pelletro.reader

import java.io.File
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A real EPUB of three chapters for the reader's tests, written without a file extension like the
 * app's downloaded books: an NCX contents, a picture in chapter 1, a footnote reference in chapter 2
 * whose note is in notes.xhtml, and enough paragraphs in chapter 3 for several pages.
 */
object TestBook {
    const val TITLE = "测试之书"
    val CHAPTERS = listOf("第一章 开端", "第二章 发展", "第三章 结局")

    /**
     * Image bytes for images/pic.png, decoded once and written unchanged.
     */
    private val PNG = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAYAAAD+Bd/7AAAAEklEQVR42mMwTjvzHx9mGAoKACCqcsG/WITWAAAAAElFTkSuQmCC")

    fun write(file: File): File {
        // Creates missing folders, such as the hidden book folder the reader test writes into.
        file.parentFile?.mkdirs()
        ZipOutputStream(file.outputStream()).use { zip ->
            fun putBytes(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
            }
            // This is the first entry, as the EPUB container format expects of the mimetype file.
            putBytes("mimetype", "application/epub+zip".toByteArray())
            putBytes("META-INF/container.xml", """<?xml version="1.0"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
<rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""".toByteArray())
            // The notes page is in the spine but not in the NCX, so it adds no TOC entry.
            putBytes("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="2.0"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
<dc:title>$TITLE</dc:title></metadata><manifest>
<item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
<item id="c1" href="text/c1.xhtml" media-type="application/xhtml+xml"/>
<item id="c2" href="text/c2.xhtml" media-type="application/xhtml+xml"/>
<item id="c3" href="text/c3.xhtml" media-type="application/xhtml+xml"/>
<item id="notes" href="text/notes.xhtml" media-type="application/xhtml+xml"/>
<item id="pic" href="images/pic.png" media-type="image/png"/>
</manifest><spine toc="ncx"><itemref idref="c1"/><itemref idref="c2"/><itemref idref="c3"/><itemref idref="notes"/></spine></package>""".toByteArray())
            putBytes("OEBPS/toc.ncx", ("""<?xml version="1.0" encoding="UTF-8"?><ncx xmlns="http://www.daisy.org/z3986/2005/ncx/"><navMap>""" +
                CHAPTERS.mapIndexed { i, t -> """<navPoint id="n$i"><navLabel><text>$t</text></navLabel><content src="text/c${i + 1}.xhtml"/></navPoint>""" }.joinToString("") +
                "</navMap></ncx>").toByteArray())
            putBytes("OEBPS/images/pic.png", PNG)
            putBytes("OEBPS/text/c1.xhtml", page(CHAPTERS[0],
                "<p>春天来了，河边的柳树发芽了。</p><p><img src=\"../images/pic.png\" alt=\"\"/></p><p>Hello reader, this is the first chapter.</p>"))
            // The noteref target notes.xhtml#n1 matches the aside id in notes.xhtml.
            putBytes("OEBPS/text/c2.xhtml", page(CHAPTERS[1],
                "<p>他走进了森林<a epub:type=\"noteref\" href=\"notes.xhtml#n1\">[1]</a>，看见一只鹿。</p><p>森林很安静。</p>"))
            putBytes("OEBPS/text/c3.xhtml", page(CHAPTERS[2],
                (1..60).joinToString("") { "<p>第${it}段：故事慢慢走到了尽头，所有的人都回到了家。</p>" }))
            putBytes("OEBPS/text/notes.xhtml", page("注释", "<aside epub:type=\"footnote\" id=\"n1\"><p>这是一片古老的森林。</p></aside>"))
        }
        return file
    }

    /**
     * Every page starts with an h1 of its title, so each chapter's first paragraph is its heading;
     * the reader test adds 1 to skip it. The epub namespace is declared for the epub:type
     * attributes.
     */
    private fun page(title: String, body: String) = ("""<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>$title</title></head>
<body><h1>$title</h1>$body</body></html>""").toByteArray()
}
