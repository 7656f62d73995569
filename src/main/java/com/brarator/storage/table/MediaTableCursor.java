/*
 * Saves MediaTable entities through an ObjectBox native cursor. put sends the entity's properties
 * in seven collect calls on the same cursor. The first is flagged PUT_FLAG_FIRST, the next five
 * pass flag 0 to continue, and the last is flagged PUT_FLAG_COMPLETE with the entity ID and
 * returns the stored ID, which is set back on the entity. Twenty strings go four per call,
 * nullable Longs and Integer in the sixth call, primitives and Booleans in the seventh. Each
 * property ID is cached from MediaTable_, and a null value is sent with ID 0.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MediaTableCursor extends Cursor<MediaTable> {
    private static final MediaTable_.MediaTableIdGetter ID_GETTER = MediaTable_.__ID_GETTER;

    /**
     * Property IDs cached from MediaTable_; each must equal the ID in the matching Property
     * definition.
     */
    private static final int __ID_goodsId = MediaTable_.goodsId.id;
    private static final int __ID_resourceNum = MediaTable_.resourceNum.id;
    private static final int __ID_itemId = MediaTable_.itemId.id;
    private static final int __ID_orderNum = MediaTable_.orderNum.id;

    private static final int __ID_goodsName = MediaTable_.goodsName.id;
    private static final int __ID_title = MediaTable_.title.id;
    private static final int __ID_cover = MediaTable_.cover.id;
    private static final int __ID_itemCover = MediaTable_.itemCover.id;
    private static final int __ID_length = MediaTable_.length.id;
    private static final int __ID_url = MediaTable_.url.id;
    private static final int __ID_wordUrl = MediaTable_.wordUrl.id;
    private static final int __ID_bookID = MediaTable_.bookID.id;
    private static final int __ID_bookName = MediaTable_.bookName.id;
    private static final int __ID_author = MediaTable_.author.id;
    private static final int __ID_index = MediaTable_.index.id;
    private static final int __ID_playTime = MediaTable_.playTime.id;
    private static final int __ID_size = MediaTable_.size.id;
    private static final int __ID_playUrl = MediaTable_.playUrl.id;
    private static final int __ID_goodsType = MediaTable_.goodsType.id;
    private static final int __ID_itemType = MediaTable_.itemType.id;
    private static final int __ID_goodsProgres = MediaTable_.goodsProgres.id;
    private static final int __ID_shareBeanJson = MediaTable_.shareBeanJson.id;
    private static final int __ID_downloadFlag = MediaTable_.downloadFlag.id;
    private static final int __ID_albumId = MediaTable_.albumId.id;
    private static final int __ID_courseContentType = MediaTable_.courseContentType.id;
    private static final int __ID_manuscript = MediaTable_.manuscript.id;
    private static final int __ID_isAiCollect = MediaTable_.isAiCollect.id;
    private static final int __ID_manuscriptComplete = MediaTable_.manuscriptComplete.id;

    static final class Factory implements CursorFactory<MediaTable> {
        public Cursor<MediaTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MediaTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MediaTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MediaTable_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MediaTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the box using the given cursor.
     *
     * @return The ID of the entity (new or existing).
     */
    @Override
    public final long put(MediaTable entity) {
        // A null string gets property ID 0 so the native side skips that pair; for example a null
        // orderNum sends (0, null).
        int __id1 = entity.getGoodsId() != null ? __ID_goodsId : 0;
        int __id2 = entity.getResourceNum() != null ? __ID_resourceNum : 0;
        int __id3 = entity.getItemId() != null ? __ID_itemId : 0;
        int __id4 = entity.getOrderNum() != null ? __ID_orderNum : 0;

        // Opens the put with entity ID 0 and PUT_FLAG_FIRST; nothing is stored until the final
        // PUT_FLAG_COMPLETE call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, entity.getGoodsId(), __id2, entity.getResourceNum(), __id3, entity.getItemId(), __id4, entity.getOrderNum());

        String goodsName = entity.getGoodsName();
        int __id5 = goodsName != null ? __ID_goodsName : 0;
        String title = entity.getTitle();
        int __id6 = title != null ? __ID_title : 0;
        String cover = entity.getCover();
        int __id7 = cover != null ? __ID_cover : 0;
        String itemCover = entity.getItemCover();
        int __id8 = itemCover != null ? __ID_itemCover : 0;

        // Flag 0 appends to the put already opened; each collect400000 takes four string pairs, so
        // the twenty strings need five such calls.
        collect400000(cursor, 0, 0, __id5, goodsName, __id6, title, __id7, cover, __id8, itemCover);
        String url = entity.getUrl();
        int __id9 = url != null ? __ID_url : 0;
        String wordUrl = entity.getWordUrl();
        int __id10 = wordUrl != null ? __ID_wordUrl : 0;
        String bookID = entity.getBookID();
        int __id11 = bookID != null ? __ID_bookID : 0;
        String bookName = entity.getBookName();
        int __id12 = bookName != null ? __ID_bookName : 0;

        // Third string batch: url, wordUrl, bookID and bookName.
        collect400000(cursor, 0, 0, __id9, url, __id10, wordUrl, __id11, bookID, __id12, bookName);
        String author = entity.getAuthor();
        int __id13 = author != null ? __ID_author : 0;
        String playUrl = entity.getPlayUrl();
        int __id20 = playUrl != null ? __ID_playUrl : 0;

        String goodsProgres = entity.getGoodsProgres();
        int __id23 = goodsProgres != null ? __ID_goodsProgres : 0;
        String shareBeanJson = entity.getShareBeanJson();
        int __id24 = shareBeanJson != null ? __ID_shareBeanJson : 0;

        // Fourth string batch; the local ID variable names skip numbers, but only the ID values
        // they hold are passed.
        collect400000(cursor, 0, 0, __id13, author, __id20, playUrl, __id23, goodsProgres, __id24, shareBeanJson);

        String downloadFlag = entity.getDownloadFlag();
        int __id25 = downloadFlag != null ? __ID_downloadFlag : 0;
        String albumId = entity.getAlbumId();
        int __id26 = albumId != null ? __ID_albumId : 0;
        String courseContentType = entity.getCourseContentType();
        int __id27 = courseContentType != null ? __ID_courseContentType : 0;
        String manuscript = entity.getManuscript();
        int __id28 = manuscript != null ? __ID_manuscript : 0;

        // Fifth and last string batch, again with flag 0, so the put is still open.
        collect400000(cursor, 0, 0, __id25, downloadFlag, __id26, albumId, __id27, courseContentType, __id28, manuscript);

        // length, playTime and size are boxed Longs and goodsType a boxed Integer, so any of them
        // may be null.
        Long length = entity.getLength();
        int __id14 = length != null ? __ID_length : 0;
        Long playTime = entity.getPlayTime();
        int __id16 = playTime != null ? __ID_playTime : 0;
        Long size = entity.getSize();
        int __id17 = size != null ? __ID_size : 0;
        Integer goodsType = entity.getGoodsType();
        int __id21 = goodsType != null ? __ID_goodsType : 0;

        // Four long slots; a null value sends (0, 0) so it is never unboxed, and goodsType is
        // widened to long. For example, length 120 with size null sends (__ID_length, 120) and (0,
        // 0).
        collect004000(cursor, 0, 0, __id14, __id14 != 0 ? length : 0, __id16, __id16 != 0 ? playTime : 0, __id17, __id17 != 0 ? size : 0, __id21, __id21 != 0 ? goodsType : 0);

        // isAiCollect and manuscriptComplete are boxed Booleans and may be null.
        Boolean isAiCollect = entity.isAiCollect();
        int __id29 = isAiCollect != null ? __ID_isAiCollect : 0;
        Boolean manuscriptComplete = entity.getManuscriptComplete();
        int __id30 = manuscriptComplete != null ? __ID_manuscriptComplete : 0;

        // Finishes the put with the entity's ID and PUT_FLAG_COMPLETE. index and itemType are
        // written unconditionally. Each Boolean becomes a long: TRUE gives (ID, 1), FALSE gives
        // (ID, 0), and null gives (0, 0), because && stops before unboxing.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_index, entity.getIndex(), __ID_itemType, entity.getItemType(), __id29, __id29 != 0 && isAiCollect ? 1 : 0, __id30, __id30 != 0 && manuscriptComplete ? 1: 0);
        // Writing the returned ID back means a later put of this same object updates its row
        // instead of adding one.
        entity.setId(__assignedId);
        return __assignedId;
    }

}
