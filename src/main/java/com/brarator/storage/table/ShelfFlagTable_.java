/*
 * Describes the ShelfFlagTable entity to ObjectBox: its names, its model entity id 15, its three
 * properties, the id property, the id reader and the cursor factory. The store and queries use
 * these constants, and ShelfFlagTableCursor reads property ids and the id getter from them. All
 * values are fixed when the class initializes, so the overridden getters only return them.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ShelfFlagTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ShelfFlagTable_ implements EntityInfo<ShelfFlagTable> {

    public static final String __DB_NAME = "ShelfFlagTable";

    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "ShelfFlagTable";

    public static final Class<ShelfFlagTable> __ENTITY_CLASS = ShelfFlagTable.class;

    public static final CursorFactory<ShelfFlagTable> __CURSOR_FACTORY = new ShelfFlagTableCursor.Factory();

    static final ShelfFlagTableIdGetter __ID_GETTER = new ShelfFlagTableIdGetter();

    /**
     * Declared before the Property fields because they pass it as their entity, and static fields
     * initialize in order.
     */
    public final static ShelfFlagTable_ __INSTANCE = new ShelfFlagTable_();

    /**
     * Ordinal 0, property id 1, marked as the id property with database name id.
     */
    public final static Property<ShelfFlagTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ShelfFlagTable> flag = new Property<>(__INSTANCE, 1, 2, String.class, "flag");

    /**
     * Ordinal 2 and property id 3; the cursor uses the id, the array position uses the ordinal.
     */
    public final static Property<ShelfFlagTable> uid = new Property<>(__INSTANCE, 2, 3, String.class, "uid");

    /**
     * Order matches the ordinals 0 to 2.
     */
    public final static Property<ShelfFlagTable>[] __ALL_PROPERTIES = new Property[] {
        id,
        flag,
        uid
    };

    public final static Property<ShelfFlagTable> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<ShelfFlagTable> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<ShelfFlagTable>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<ShelfFlagTable> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<ShelfFlagTable> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<ShelfFlagTable> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Reads the id through the entity's getter for the cursor and the store.
     */
    static final class ShelfFlagTableIdGetter implements IdGetter<ShelfFlagTable> {
        @Override
        public long getId(ShelfFlagTable object) {
            return object.getId();
        }
    }

}
