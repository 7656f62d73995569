/*
 * Describes GoodsDetailTable to ObjectBox: entity ID 5, ten properties with their ordinals,
 * property IDs, types and names, and the ID property. GoodsDetailTableCursor caches the property
 * IDs and the ID getter from these static fields. The EntityInfo getters return the same shared
 * objects on every call.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GoodsDetailTable_ implements EntityInfo<GoodsDetailTable> {

    public static final String __ENTITY_NAME = "GoodsDetailTable";

    public static final String __DB_NAME = "GoodsDetailTable";

    public static final int __ENTITY_ID = 5;

    public static final Class<GoodsDetailTable> __ENTITY_CLASS = GoodsDetailTable.class;

    public static final CursorFactory<GoodsDetailTable> __CURSOR_FACTORY = new GoodsDetailTableCursor.Factory();

    static final GoodsDetailTableIdGetter __ID_GETTER = new GoodsDetailTableIdGetter();

    /**
     * Must be created before the Property fields, which pass it as owner; static fields initialise
     * in text order.
     */
    public final static GoodsDetailTable_ __INSTANCE = new GoodsDetailTable_();

    /**
     * Ordinal 0, property ID 1, isId true: the key that the cursor passes and sets back on put.
     */
    public final static Property<GoodsDetailTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<GoodsDetailTable> goodsId = new Property<>(__INSTANCE, 1, 2, String.class, "goodsId");

    public final static Property<GoodsDetailTable> itemId = new Property<>(__INSTANCE, 2, 3, String.class, "itemId");

    /**
     * The boxed Integer type lets goodsType be null; the cursor then sends ID 0 and value 0.
     */
    public final static Property<GoodsDetailTable> goodsType = new Property<>(__INSTANCE, 3, 4, Integer.class, "goodsType");

    public final static Property<GoodsDetailTable> content = new Property<>(__INSTANCE, 4, 5, String.class, "content");

    public final static Property<GoodsDetailTable> time = new Property<>(__INSTANCE, 5, 6, long.class, "time");

    /**
     * From here the property ID runs two ahead of the ordinal (6 and 8), and no property here uses
     * ID 7. The cursor writes by ID and this file's array is ordered by ordinal, so the two
     * numbers must not be swapped.
     */
    public final static Property<GoodsDetailTable> goodsName = new Property<>(__INSTANCE, 6, 8, String.class, "goodsName");

    public final static Property<GoodsDetailTable> goodsCover = new Property<>(__INSTANCE, 7, 9, String.class, "goodsCover");

    public final static Property<GoodsDetailTable> goodsProgres = new Property<>(__INSTANCE, 8, 10, String.class, "goodsProgres");

    /**
     * sequenceFlag is a nullable Integer written to a long slot; ordinal 9, property ID 11.
     */
    public final static Property<GoodsDetailTable> sequenceFlag = new Property<>(__INSTANCE, 9, 11, Integer.class, "sequenceFlag");

    /**
     * Ordinal order: each property's position in the array equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GoodsDetailTable>[] __ALL_PROPERTIES = new Property[] {
            id,
            goodsId,
            itemId,
            goodsType,
            content,
            time,
            goodsName,
            goodsCover,
            goodsProgres,
            sequenceFlag
    };

    public final static Property<GoodsDetailTable> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<GoodsDetailTable> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<GoodsDetailTable>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<GoodsDetailTable> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<GoodsDetailTable> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<GoodsDetailTable> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Returns the key held on the entity; GoodsDetailTableCursor.getId delegates to this.
     */
    static final class GoodsDetailTableIdGetter implements IdGetter<GoodsDetailTable> {
        @Override
        public long getId(GoodsDetailTable object) {
            return object.getId();
        }
    }

}
