/*
 * Describes the DbVersion entity to ObjectBox: its name, entity ID 9, its two properties, which of
 * them is the ID, how to read an ID and which factory makes cursors. Every value is a static field
 * built once, and the EntityInfo getters return those same objects on each call. DbVersionCursor
 * caches the property IDs and the ID getter from here, so the two classes must stay in step.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DbVersion_ implements EntityInfo<DbVersion> {

    public static final String __ENTITY_NAME = "DbVersion";

    public static final String __DB_NAME = "DbVersion";

    public static final int __ENTITY_ID = 9;

    public static final Class<DbVersion> __ENTITY_CLASS = DbVersion.class;

    public static final CursorFactory<DbVersion> __CURSOR_FACTORY = new DbVersionCursor.Factory();

    static final DbVersionIdGetter __ID_GETTER = new DbVersionIdGetter();

    /**
     * Must be created before the Property fields below, because each one passes it as its owner;
     * static fields initialise in text order, so moving this line lower would hand them null.
     */
    public final static DbVersion_ __INSTANCE = new DbVersion_();

    /**
     * Arguments are ordinal 0, property ID 1, Java type, name, isId true and the database name;
     * version follows with ordinal 1 and property ID 2.
     */
    public final static Property<DbVersion> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<DbVersion> version = new Property<>(__INSTANCE, 1, 2, int.class, "version");

    /**
     * Listed in ordinal order, so each property's position equals its ordinal argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DbVersion>[] __ALL_PROPERTIES = new Property[] {
            id,
            version
    };

    public final static Property<DbVersion> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<DbVersion> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<DbVersion>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<DbVersion> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<DbVersion> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<DbVersion> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Reads the key straight from the entity; DbVersionCursor.getId delegates to this.
     */
    static final class DbVersionIdGetter implements IdGetter<DbVersion> {
        @Override
        public long getId(DbVersion object) {
            return object.getId();
        }
    }

}
