/*
 * Describes the RecommendTable entity to ObjectBox: its name, its entity id 16, its three
 * properties, and its id getter and cursor factory, all exposed through the EntityInfo getters.
 * The property model ids 1, 2 and 4 must match buildEntityRecommendTable in MyObjectBox.
 * RecommendTableCursor reads uid.id and content.id from this class when it writes.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RecommendTable_ implements EntityInfo<RecommendTable> {

  public static final String __DB_NAME = "RecommendTable";

  public static final int __ENTITY_ID = 16;

  public static final String __ENTITY_NAME = "RecommendTable";

  public static final Class<RecommendTable> __ENTITY_CLASS = RecommendTable.class;

  public static final CursorFactory<RecommendTable> __CURSOR_FACTORY = new RecommendTableCursor.Factory();

  @Internal
  static final RecommendTableIdGetter __ID_GETTER = new RecommendTableIdGetter();

  /**
   * This line comes before the Property fields because they pass __INSTANCE to their constructors,
   * and static fields initialise in textual order.
   */
  public final static RecommendTable_ __INSTANCE = new RecommendTable_();

  public static final Property<RecommendTable> id =
      new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  public static final Property<RecommendTable> uid =
      new Property<>(__INSTANCE, 1, 2, String.class, "uid");

  /**
   * Ordinal 2 but model id 4. Id 3 belongs to no property of this entity.
   */
  public static final Property<RecommendTable> content =
      new Property<>(__INSTANCE, 2, 4, String.class, "content");

  /**
   * Position n must hold the property built with ordinal n: id, uid, content.
   */
  @SuppressWarnings("unchecked")
  public static final Property<RecommendTable>[] __ALL_PROPERTIES = new Property[]{
      id,
      uid,
      content
  };

  public static final Property<RecommendTable> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<RecommendTable> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<RecommendTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<RecommendTable> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<RecommendTable> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<RecommendTable> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Internal
  static final class RecommendTableIdGetter implements IdGetter<RecommendTable> {
    /**
     * Reads the key from RecommendTable.getId(). RecommendTableCursor.getId delegates here.
     */
    @Override
    public long getId(RecommendTable object) {
      return object.getId();
    }
  }
}
