/*
 * Describes the MediaTable entity to ObjectBox: its names, its numeric entity id, its typed
 * properties, and the id getter and cursor factory that ObjectBox uses to read and write
 * MediaTable objects. Each Property pairs an ordinal, which is its position in __ALL_PROPERTIES,
 * with a model property id. That model id must equal the id given to the same name in
 * MyObjectBox.buildEntityMediaTable. The EntityInfo getters at the end only return these static
 * fields. MyObjectBox.builder registers __INSTANCE so the store can reach them.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MediaTable_ implements EntityInfo<MediaTable> {

  public static final String __DB_NAME = "MediaTable";

  /**
   * Must equal the entity id that buildEntityMediaTable in MyObjectBox gives this entity
   * (entityBuilder.id(4, ...)), so change both together.
   */
  public static final int __ENTITY_ID = 4;

  public static final String __ENTITY_NAME = "MediaTable";

  public static final Class<MediaTable> __ENTITY_CLASS = MediaTable.class;

  /**
   * ObjectBox asks this factory for a MediaTableCursor whenever it needs to read or write
   * MediaTable objects inside a transaction.
   */
  public static final CursorFactory<MediaTable> __CURSOR_FACTORY = new MediaTableCursor.Factory();

  @Internal
  static final MediaTableIdGetter __ID_GETTER = new MediaTableIdGetter();

  /**
   * This line comes before the Property fields because each Property receives __INSTANCE as its
   * owner. Static fields initialise in textual order, so moving this line below them would hand
   * every Property a null owner.
   */
  public final static MediaTable_ __INSTANCE = new MediaTable_();

  /**
   * Ordinal 0 and model id 1. The true argument marks this as the id property, and its type is
   * primitive long rather than boxed Long.
   */
  public static final Property<MediaTable> id =
      new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  public static final Property<MediaTable> goodsId =
      new Property<>(__INSTANCE, 1, 3, String.class, "goodsId");

  /**
   * resourceNum is third in __ALL_PROPERTIES (ordinal 2) but has model id 30, the id
   * buildEntityMediaTable gives it. Ordinals follow this declaration order; model ids do not.
   */
  public static final Property<MediaTable> resourceNum =
      new Property<>(__INSTANCE, 2, 30, String.class, "resourceNum");

  public static final Property<MediaTable> itemId =
      new Property<>(__INSTANCE, 3, 2, String.class, "itemId");

  public static final Property<MediaTable> orderNum =
      new Property<>(__INSTANCE, 4, 33, String.class, "orderNum");

  /**
   * Boxed Integer, unlike the Integer.TYPE used for index and itemType, so this property can hold
   * null.
   */
  public static final Property<MediaTable> goodsType =
      new Property<>(__INSTANCE, 5, 4, Integer.class, "goodsType");

  public static final Property<MediaTable> goodsName =
      new Property<>(__INSTANCE, 6, 5, String.class, "goodsName");

  public static final Property<MediaTable> title =
      new Property<>(__INSTANCE, 7, 6, String.class, "title");

  public static final Property<MediaTable> cover =
      new Property<>(__INSTANCE, 8, 7, String.class, "cover");

  public static final Property<MediaTable> itemCover =
      new Property<>(__INSTANCE, 9, 38, String.class, "itemCover");

  public static final Property<MediaTable> length =
      new Property<>(__INSTANCE, 10, 8, Long.class, "length");

  public static final Property<MediaTable> url =
      new Property<>(__INSTANCE, 11, 9, String.class, "url");

  public static final Property<MediaTable> wordUrl =
      new Property<>(__INSTANCE, 12, 10, String.class, "wordUrl");

  public static final Property<MediaTable> bookID =
      new Property<>(__INSTANCE, 13, 11, String.class, "bookID");

  public static final Property<MediaTable> bookName =
      new Property<>(__INSTANCE, 14, 12, String.class, "bookName");

  public static final Property<MediaTable> author =
      new Property<>(__INSTANCE, 15, 15, String.class, "author");

  public static final Property<MediaTable> playTime =
      new Property<>(__INSTANCE, 16, 13, Long.class, "playTime");

  public static final Property<MediaTable> size =
      new Property<>(__INSTANCE, 17, 16, Long.class, "size");

  public static final Property<MediaTable> playUrl =
      new Property<>(__INSTANCE, 18, 17, String.class, "playUrl");

  public static final Property<MediaTable> index =
      new Property<>(__INSTANCE, 19, 18, Integer.TYPE, "index");

  public static final Property<MediaTable> itemType =
      new Property<>(__INSTANCE, 20, 19, Integer.TYPE, "itemType");

  public static final Property<MediaTable> goodsProgres =
      new Property<>(__INSTANCE, 21, 20, String.class, "goodsProgres");

  public static final Property<MediaTable> shareBeanJson =
      new Property<>(__INSTANCE, 22, 22, String.class, "shareBeanJson");

  public static final Property<MediaTable> downloadFlag =
      new Property<>(__INSTANCE, 23, 23, String.class, "downloadFlag");

  public static final Property<MediaTable> albumId =
      new Property<>(__INSTANCE, 24, 31, String.class, "albumId");

  public static final Property<MediaTable> courseContentType =
      new Property<>(__INSTANCE, 25, 34, String.class, "courseContentType");

  /**
   * Boxed Boolean, as is manuscriptComplete, so either flag can be null.
   */
  public static final Property<MediaTable> isAiCollect =
      new Property<>(__INSTANCE, 26, 35, Boolean.class, "isAiCollect");

  public static final Property<MediaTable> manuscript =
      new Property<>(__INSTANCE, 27, 36, String.class, "manuscript");

  public static final Property<MediaTable> manuscriptComplete =
      new Property<>(__INSTANCE, 28, 37, Boolean.class, "manuscriptComplete");

  /**
   * Entry n of this array must be the property built with ordinal n. For example, itemCover is at
   * position 9 and was built with ordinal 9. The unchecked suppression is needed because Java
   * cannot create a generic array directly.
   */
  @SuppressWarnings("unchecked")
  public static final Property<MediaTable>[] __ALL_PROPERTIES = new Property[]{
      id,
      goodsId,
      resourceNum,
      itemId,
      orderNum,
      goodsType,
      goodsName,
      title,
      cover,
      itemCover,
      length,
      url,
      wordUrl,
      bookID,
      bookName,
      author,
      playTime,
      size,
      playUrl,
      index,
      itemType,
      goodsProgres,
      shareBeanJson,
      downloadFlag,
      albumId,
      courseContentType,
      isAiCollect,
      manuscript,
      manuscriptComplete
  };

  public static final Property<MediaTable> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<MediaTable> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<MediaTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MediaTable> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MediaTable> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MediaTable> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the key straight from MediaTable.getId(). getIdGetter always returns this one shared
   * instance.
   */
  @Internal
  static final class MediaTableIdGetter implements IdGetter<MediaTable> {
    @Override
    public long getId(MediaTable object) {
      return object.getId();
    }
  }
}
