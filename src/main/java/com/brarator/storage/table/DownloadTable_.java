/*
 * Describes DownloadTable to ObjectBox: entity ID 7, ten properties with their ordinals, property
 * IDs, Java types and names, and which one is the ID. DownloadTableCursor caches the property IDs
 * and the ID getter from these static fields. ObjectBox reads the rest through the EntityInfo
 * getters, which return the same shared objects on every call.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DownloadTable_ implements EntityInfo<DownloadTable> {

    public static final String __ENTITY_NAME = "DownloadTable";

    public static final String __DB_NAME = "DownloadTable";

    public static final int __ENTITY_ID = 7;

    public static final Class<DownloadTable> __ENTITY_CLASS = DownloadTable.class;

    public static final CursorFactory<DownloadTable> __CURSOR_FACTORY = new DownloadTableCursor.Factory();

    static final DownloadTableIdGetter __ID_GETTER = new DownloadTableIdGetter();

    /**
     * Must stay above the Property fields, since each passes it as owner and static fields
     * initialise in text order.
     */
    public final static DownloadTable_ __INSTANCE = new DownloadTable_();

    /**
     * Ordinal 0, property ID 1, isId true: the key that the cursor passes and sets back on put.
     */
    public final static Property<DownloadTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<DownloadTable> goodsId = new Property<>(__INSTANCE, 1, 2, String.class, "goodsId");

    public final static Property<DownloadTable> itemId = new Property<>(__INSTANCE, 2, 3, String.class, "itemId");

    public final static Property<DownloadTable> downloadStatus = new Property<>(__INSTANCE, 3, 4, String.class, "downloadStatus");

    /**
     * The boxed Float type lets downloadProgress be null; the cursor then sends property ID 0 and
     * a value of 0 for it.
     */
    public final static Property<DownloadTable> downloadProgress = new Property<>(__INSTANCE, 4, 5, Float.class, "downloadProgress");

    /**
     * time, index and type are primitive, so the cursor writes them on every put without a null
     * check.
     */
    public final static Property<DownloadTable> time = new Property<>(__INSTANCE, 5, 6, long.class, "time");

    public final static Property<DownloadTable> uid = new Property<>(__INSTANCE, 6, 7, String.class, "uid");

    public final static Property<DownloadTable> index = new Property<>(__INSTANCE, 7, 8, int.class, "index");

    public final static Property<DownloadTable> type = new Property<>(__INSTANCE, 8, 9, int.class, "type");

    /**
     * url is last here, at ordinal 9 and property ID 10, even though the cursor writes it in its
     * second collect call.
     */
    public final static Property<DownloadTable> url = new Property<>(__INSTANCE, 9, 10, String.class, "url");

    /**
     * Ordinal order: the position of each property in this array equals its ordinal argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DownloadTable>[] __ALL_PROPERTIES = new Property[] {
            id,
            goodsId,
            itemId,
            downloadStatus,
            downloadProgress,
            time,
            uid,
            index,
            type,
            url
    };

    public final static Property<DownloadTable> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<DownloadTable> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<DownloadTable>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<DownloadTable> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<DownloadTable> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<DownloadTable> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Returns the key stored on the entity; DownloadTableCursor.getId delegates to this.
     */
    static final class DownloadTableIdGetter implements IdGetter<DownloadTable> {
        @Override
        public long getId(DownloadTable object) {
            return object.getId();
        }
    }

}
