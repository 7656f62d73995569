/*
 * Describes the stored shape of ShelfUseTable records for ObjectBox. One shared instance lists
 * seventeen properties, names the long id property, and supplies a cursor factory and an id getter
 * so the store can write records and read their ids. Static fields initialise top to bottom, and
 * the Property constants are built from the shared instance. For that reason __INSTANCE must stay
 * declared above them.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ShelfUseTable_ implements EntityInfo<ShelfUseTable> {

  public static final String __DB_NAME = "ShelfUseTable";

  /**
   * Entity id in the model. getEntityId returns the same literal 14, so the two must change
   * together.
   */
  public static final int __ENTITY_ID = 14;

  public static final String __ENTITY_NAME = "ShelfUseTable";

  public static final Class<ShelfUseTable> __ENTITY_CLASS = ShelfUseTable.class;

  public static final ShelfUseTable_ __INSTANCE = new ShelfUseTable_();

  /**
   * The second argument is the property's position in __ALL_PROPERTIES and the third is its model
   * id. The trailing true marks this as the id property, stored under the name "id".
   */
  public static final Property<ShelfUseTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<ShelfUseTable> goodsId = new Property<>(__INSTANCE, 1, 2, String.class, "goodsId");

  public static final Property<ShelfUseTable> goodsName = new Property<>(__INSTANCE, 2, 3, String.class, "goodsName");

  public static final Property<ShelfUseTable> goodsImg = new Property<>(__INSTANCE, 3, 4, String.class, "goodsImg");

  public static final Property<ShelfUseTable> goodsType = new Property<>(__INSTANCE, 4, 5, int.class, "goodsType");

  public static final Property<ShelfUseTable> goodsTypeImg = new Property<>(__INSTANCE, 5, 6, String.class, "goodsTypeImg");

  public static final Property<ShelfUseTable> goodsSubType = new Property<>(__INSTANCE, 6, 7, int.class, "goodsSubType");

  /**
   * Model ids do not follow position order. This property is at position 7 but has id 17, and
   * state at position 9 has id 8, so neither number can be worked out from the other.
   */
  public static final Property<ShelfUseTable> contentClaInfoId = new Property<>(__INSTANCE, 7, 17, String.class, "contentClaInfoId");

  public static final Property<ShelfUseTable> claName = new Property<>(__INSTANCE, 8, 18, String.class, "claName");

  public static final Property<ShelfUseTable> state = new Property<>(__INSTANCE, 9, 8, int.class, "state");

  /**
   * This is a boxed Integer, unlike the int columns around it, so its value can be null.
   */
  public static final Property<ShelfUseTable> buyStatus = new Property<>(__INSTANCE, 10, 9, Integer.class, "buyStatus");

  public static final Property<ShelfUseTable> progress = new Property<>(__INSTANCE, 11, 10, int.class, "progress");

  public static final Property<ShelfUseTable> tryType = new Property<>(__INSTANCE, 12, 11, int.class, "tryType");

  public static final Property<ShelfUseTable> contentType = new Property<>(__INSTANCE, 13, 12, int.class, "contentType");

  public static final Property<ShelfUseTable> updateTime = new Property<>(__INSTANCE, 14, 13, long.class, "updateTime");

  public static final Property<ShelfUseTable> isDelete = new Property<>(__INSTANCE, 15, 15, int.class, "isDelete");

  public static final Property<ShelfUseTable> uid = new Property<>(__INSTANCE, 16, 16, String.class, "uid");

  /**
   * Entry i must be the property whose position argument is i, from 0 through 16.
   */
  public static final Property<ShelfUseTable>[] __ALL_PROPERTIES = new Property[] {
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

  public static final Property<ShelfUseTable> __ID_PROPERTY = id;

  @SuppressWarnings("unchecked")
  @Override
  public Property<ShelfUseTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public String getEntityName() { return "ShelfUseTable"; }

  @Override
  public Class<ShelfUseTable> getEntityClass() { return ShelfUseTable.class; }

  @Override
  public String getDbName() { return "ShelfUseTable"; }

  @Override
  public Property<ShelfUseTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<ShelfUseTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<ShelfUseTable> getCursorFactory() { return __CURSOR_FACTORY; }

  /**
   * Reads the id straight from the entity's getter. The single shared instance is __ID_GETTER.
   */
  static final class ShelfUseTableIdGetter implements IdGetter<ShelfUseTable> {
    @Override
    public long getId(ShelfUseTable object) {
      return object.getId();
    }
  }

  /**
   * Declared after the properties. getCursorFactory reads it only once class initialisation has
   * finished, and by then it is set.
   */
  public static final CursorFactory<ShelfUseTable> __CURSOR_FACTORY = new ShelfUseTableCursor.Factory();

  static final ShelfUseTableIdGetter __ID_GETTER = new ShelfUseTableIdGetter();

  @Override
  public int getEntityId() { return 14; }
}
