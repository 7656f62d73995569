/*
 * Describes the ShelfLikeTable entity to ObjectBox: its names, its model entity id 13, its
 * seventeen properties with ordinals and property ids, the id property, the id reader and the
 * cursor factory. Ordinals give a property's position in __ALL_PROPERTIES, while property ids
 * identify it in the stored model. ShelfLikeTableCursor depends on the ids, so they must match the
 * model the store was built with. Every getter returns one of these static constants.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ShelfLikeTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ShelfLikeTable_ implements EntityInfo<ShelfLikeTable> {

    public static final String __DB_NAME = "ShelfLikeTable";

    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "ShelfLikeTable";

    public static final Class<ShelfLikeTable> __ENTITY_CLASS = ShelfLikeTable.class;

    /**
     * Builds ShelfLikeTableCursor for each transaction that writes or reads this entity.
     */
    public static final CursorFactory<ShelfLikeTable> __CURSOR_FACTORY = new ShelfLikeTableCursor.Factory();

    static final ShelfLikeTableIdGetter __ID_GETTER = new ShelfLikeTableIdGetter();

    /**
     * Declared ahead of the Property fields, which pass it as their entity; below them it would
     * still be null.
     */
    public final static ShelfLikeTable_ __INSTANCE = new ShelfLikeTable_();

    /**
     * Ordinal 0, property id 1, marked as the id property, database name id.
     */
    public final static Property<ShelfLikeTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ShelfLikeTable> goodsId = new Property<>(__INSTANCE, 1, 2, String.class, "goodsId");

    public final static Property<ShelfLikeTable> goodsName = new Property<>(__INSTANCE, 2, 3, String.class, "goodsName");

    public final static Property<ShelfLikeTable> goodsImg = new Property<>(__INSTANCE, 3, 4, String.class, "goodsImg");

    /**
     * Primitive int, so the cursor always writes goodsType and never treats it as absent.
     */
    public final static Property<ShelfLikeTable> goodsType = new Property<>(__INSTANCE, 4, 5, int.class, "goodsType");

    public final static Property<ShelfLikeTable> goodsTypeImg = new Property<>(__INSTANCE, 5, 6, String.class, "goodsTypeImg");

    public final static Property<ShelfLikeTable> goodsSubType = new Property<>(__INSTANCE, 6, 7, int.class, "goodsSubType");

    /**
     * Ordinal 7 but property id 17, and claName follows with 18, while state at ordinal 9 has id
     * 8.
     */
    public final static Property<ShelfLikeTable> contentClaInfoId = new Property<>(__INSTANCE, 7, 17, String.class, "contentClaInfoId");

    public final static Property<ShelfLikeTable> claName = new Property<>(__INSTANCE, 8, 18, String.class, "claName");

    public final static Property<ShelfLikeTable> state = new Property<>(__INSTANCE, 9, 8, int.class, "state");

    public final static Property<ShelfLikeTable> buyStatus = new Property<>(__INSTANCE, 10, 9, int.class, "buyStatus");

    public final static Property<ShelfLikeTable> progress = new Property<>(__INSTANCE, 11, 10, int.class, "progress");

    public final static Property<ShelfLikeTable> tryType = new Property<>(__INSTANCE, 12, 11, int.class, "tryType");

    public final static Property<ShelfLikeTable> contentType = new Property<>(__INSTANCE, 13, 12, int.class, "contentType");

    /**
     * Primitive long; the cursor passes it in a numeric slot of the middle collect call.
     */
    public final static Property<ShelfLikeTable> updateTime = new Property<>(__INSTANCE, 14, 13, long.class, "updateTime");

    /**
     * Ordinal 15 and id 15; no property here has id 14.
     */
    public final static Property<ShelfLikeTable> isDelete = new Property<>(__INSTANCE, 15, 15, int.class, "isDelete");

    public final static Property<ShelfLikeTable> uid = new Property<>(__INSTANCE, 16, 16, String.class, "uid");

    /**
     * Order must follow the ordinals 0 to 16.
     */
    public final static Property<ShelfLikeTable>[] __ALL_PROPERTIES = new Property[] {
        id,
        goodsId,
        goodsName,
        goodsImg,
        goodsType,
        goodsTypeImg,
        goodsSubType,
        contentClaInfoId,
        claName,
        state,
        buyStatus,
        progress,
        tryType,
        contentType,
        updateTime,
        isDelete,
        uid
    };

    /**
     * The entity's key; put passes its value only in the final collect call.
     */
    public final static Property<ShelfLikeTable> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<ShelfLikeTable> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<ShelfLikeTable>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<ShelfLikeTable> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<ShelfLikeTable> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<ShelfLikeTable> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Reads the id through the entity's getter, shared with the cursor's getId.
     */
    static final class ShelfLikeTableIdGetter implements IdGetter<ShelfLikeTable> {
        @Override
        public long getId(ShelfLikeTable object) {
            return object.getId();
        }
    }

}
