/*
 * Describes the SearchHistoryTable entity to ObjectBox: its names, its model entity id, its four
 * properties, which property is the id, how to read an entity's id and which factory builds its
 * cursor. Static fields initialize top to bottom, so each getter only returns a prepared constant.
 * SearchHistoryTableCursor takes its property ids and __ID_GETTER from these fields.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchHistoryTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchHistoryTable_ implements EntityInfo<SearchHistoryTable> {

    public static final String __DB_NAME = "SearchHistoryTable";

    /**
     * Identifies this entity in the store's model and is what getEntityId returns.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "SearchHistoryTable";

    public static final Class<SearchHistoryTable> __ENTITY_CLASS = SearchHistoryTable.class;

    /**
     * Lets the store build a SearchHistoryTableCursor for a transaction.
     */
    public static final CursorFactory<SearchHistoryTable> __CURSOR_FACTORY = new SearchHistoryTableCursor.Factory();

    static final SearchHistoryTableIdGetter __ID_GETTER = new SearchHistoryTableIdGetter();

    /**
     * Must stay above the Property fields, which pass it as their entity; declared below them, it
     * would still be null when they are built.
     */
    public final static SearchHistoryTable_ __INSTANCE = new SearchHistoryTable_();

    /**
     * Arguments are ordinal 0, property id 1, Java type, name, true to mark the id property, and
     * the database name.
     */
    public final static Property<SearchHistoryTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<SearchHistoryTable> userId = new Property<>(__INSTANCE, 1, 2, String.class, "userId");

    public final static Property<SearchHistoryTable> searchBody = new Property<>(__INSTANCE, 2, 3, String.class, "searchBody");

    /**
     * Boxed Long, so time may be null; the cursor then leaves it out.
     */
    public final static Property<SearchHistoryTable> time = new Property<>(__INSTANCE, 3, 4, Long.class, "time");

    /**
     * Entries follow the ordinals 0 to 3.
     */
    public final static Property<SearchHistoryTable>[] __ALL_PROPERTIES = new Property[] {
        id,
        userId,
        searchBody,
        time
    };

    public final static Property<SearchHistoryTable> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return __ENTITY_NAME; }

    @Override
    public Class<SearchHistoryTable> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return __DB_NAME; }

    @Override
    public Property<SearchHistoryTable>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public Property<SearchHistoryTable> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<SearchHistoryTable> getIdGetter() { return __ID_GETTER; }

    @Override
    public CursorFactory<SearchHistoryTable> getCursorFactory() { return __CURSOR_FACTORY; }

    @Override
    public int getEntityId() { return __ENTITY_ID; }

    /**
     * Reads the id through the entity's getter; one shared instance serves both getIdGetter and
     * the cursor.
     */
    static final class SearchHistoryTableIdGetter implements IdGetter<SearchHistoryTable> {
        @Override
        public long getId(SearchHistoryTable object) {
            return object.getId();
        }
    }

}
