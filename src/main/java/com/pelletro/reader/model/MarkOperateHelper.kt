/*
 * Converts between a mark's start/end paragraph positions and a single character length by summing
 * per-paragraph text lengths from the view's model. It also builds a word cursor at the end
 * position. convertEndPosToLength and convertLengthToPosition are inverses over the same paragraph
 * lengths, and getTargetCursor relies on the second.
 */
package com.pelletro.reader.model

import com.pelletro.reader.model.api.INodesOperateApi

import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.bookmodel.BookModel
import org.geometerplus.fbreader.fbreader.FBView
import org.geometerplus.zlibrary.text.view.ZLTextParagraphCursor
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor

object MarkOperateHelper {

    /**
     * Example: start paragraph 2 offset 5, end paragraph 4 offset 3, with paragraph lengths 10 and
     * 8, gives (10-5)+8+3 = 16. Within one paragraph the loop is empty and the result is
     * endOffset-offSet.
     */
    fun convertEndPosToLength(bookmark: Bookmark, textView: FBView): Int {
        // 计算长度
        val count = bookmark.ParagraphIndex
        val offSet = bookmark.elementIndex
        val endCount = bookmark.end.paragraphIndex
        val endOffset = bookmark.end.elementIndex

        var length = 0

        if (count == endCount)
            length = endOffset - offSet
        else
            length = textView.model.getTextLengthInParagraph(count) - offSet

        for (j in count + 1..endCount) {
            if (j == endCount) {
                length += endOffset
            } else {
                length += textView.model.getTextLengthInParagraph(j)
            }
        }
        return length
    }

    /**
     * 转化长度到段落和段落内位置
     * @return 段落号和段落内偏移
     */
    fun convertLengthToPosition(paragraphNum: Int, netPosition: Int, length: Int, textView: FBView): Array<Int> {

        if (length <= 0) {// 长度无效
            return arrayOf(paragraphNum, netPosition)
        }

        // 转化长度为段落的实际偏移
        var remainLength: Int = length
        var endParaCount = paragraphNum
        var endParaOffset = netPosition
        val maxLen = textView.model.getTextLengthInParagraph(endParaCount)
        val maxPara = textView.model.paragraphsNumber - 1
        if (netPosition + length > maxLen) {
            endParaCount++
            remainLength = length - (maxLen - netPosition)
            // Offset stays 0 when the length runs past the last paragraph
            endParaOffset = 0
            // 遍历更改结束段落的段落号和偏移
            for (k in endParaCount..maxPara) {
                val newLen = textView.model.getTextLengthInParagraph(k)
                // Example: paragraph 2, offset 5, length 16, with paragraph lengths 10 and 8.
                // After paragraph 2, 11 remains; paragraph 3 takes 8, and the result is paragraph
                // 4 offset 3. Because the test is strict, a remainder equal to a paragraph's
                // length ends at that paragraph's end.
                if (remainLength > newLen) {
                    endParaCount++
                    remainLength -= newLen
                } else {
                    endParaOffset = remainLength
                    break
                }
            }
        } else {
            endParaOffset = netPosition + length
        }
        return arrayOf(endParaCount, endParaOffset)
    }

    fun isSameMark(bookmark: Bookmark, netNoteMark: INodesOperateApi.INetNoteMark): Boolean {
        // Only the start position is compared; the mark's end or length plays no part.
        return bookmark.chapterNum == netNoteMark.chapterNum && bookmark.paragraphIndex == netNoteMark.paragraphNum && bookmark.elementIndex == netNoteMark.position
    }

    fun getTargetCursor(bookModel: BookModel, paragraphNum: Int, netPosition: Int, length: Int, textView: FBView): ZLTextWordCursor {
        val endPos = convertLengthToPosition(paragraphNum, netPosition, length, textView)
        val paragraphNum = endPos[0]
        val offSet = endPos[1]
        // 初始化游标
        val tempCursor = ZLTextParagraphCursor(bookModel.textModel, paragraphNum)
        // 移动游标到笔记位置
        val cursor = ZLTextWordCursor(tempCursor)
        // The derived offset is used as the element index, with character index 0.
        cursor.moveTo(offSet, 0)
        return cursor
    }

}
