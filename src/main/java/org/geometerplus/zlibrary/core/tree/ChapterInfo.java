/*
 * Plain holder pairing a chapter number with the name shown for it in a table of contents.
 */
package org.geometerplus.zlibrary.core.tree;

/**
 * 目录
 */
public class ChapterInfo {
    public ChapterInfo(int chapterNum, String chapterName) {
        this.chapterNum = chapterNum;
        this.chapterName = chapterName;
    }

    public int chapterNum;          //目录对应的章节
    public String chapterName;     //目录名
}
