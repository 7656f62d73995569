/*
 * Describes the stored shape of UserTable records for ObjectBox. One shared instance lists 26
 * properties, points at the long id property, and supplies UserTableCursor.Factory and an id
 * getter so the store can create cursors and read ids. UserTableCursor copies each property's id
 * field from the constants here, so these numbers decide which stored column each getter's value
 * goes to. Static fields initialise top to bottom, so __INSTANCE has to come before the Property
 * constants that take it.
 */
package com.brarator.storage.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserTable_ implements EntityInfo<UserTable> {

  public static final String __DB_NAME = "UserTable";

  /**
   * Must equal the literal that getEntityId returns.
   */
  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "UserTable";

  public static final Class<UserTable> __ENTITY_CLASS = UserTable.class;

  public static final UserTable_ __INSTANCE = new UserTable_();

  /**
   * The arguments are the position in __ALL_PROPERTIES, the model id, the Java type and the name.
   * The extra true and "id" mark this as the id property and give its stored name.
   */
  public static final Property<UserTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<UserTable> nickName = new Property<>(__INSTANCE, 1, 2, String.class, "nickName");

  public static final Property<UserTable> userID = new Property<>(__INSTANCE, 2, 3, String.class, "userID");

  public static final Property<UserTable> token = new Property<>(__INSTANCE, 3, 4, String.class, "token");

  public static final Property<UserTable> photo = new Property<>(__INSTANCE, 4, 5, String.class, "photo");

  public static final Property<UserTable> describe = new Property<>(__INSTANCE, 5, 6, String.class, "describe");

  /**
   * Model ids jump here. gender is at position 6 but has id 19, while key at position 14 has id 8,
   * so ids are fixed per property and cannot be derived from the order.
   */
  public static final Property<UserTable> gender = new Property<>(__INSTANCE, 6, 19, String.class, "gender");

  public static final Property<UserTable> birthday = new Property<>(__INSTANCE, 7, 20, String.class, "birthday");

  public static final Property<UserTable> provinceId = new Property<>(__INSTANCE, 8, 21, String.class, "provinceId");

  public static final Property<UserTable> cityId = new Property<>(__INSTANCE, 9, 22, String.class, "cityId");

  public static final Property<UserTable> regionId = new Property<>(__INSTANCE, 10, 27, String.class, "regionId");

  public static final Property<UserTable> provinceName = new Property<>(__INSTANCE, 11, 23, String.class, "provinceName");

  public static final Property<UserTable> cityName = new Property<>(__INSTANCE, 12, 24, String.class, "cityName");

  public static final Property<UserTable> regionName = new Property<>(__INSTANCE, 13, 28, String.class, "regionName");

  public static final Property<UserTable> key = new Property<>(__INSTANCE, 14, 8, String.class, "key");

  public static final Property<UserTable> phoneNum = new Property<>(__INSTANCE, 15, 9, String.class, "phoneNum");

  public static final Property<UserTable> weChatName = new Property<>(__INSTANCE, 16, 10, String.class, "weChatName");

  /**
   * Integer rather than int, so the value may be null. In that case the cursor sends id 0 for it,
   * and likewise for messageNum.
   */
  public static final Property<UserTable> balance = new Property<>(__INSTANCE, 17, 11, Integer.class, "balance");

  public static final Property<UserTable> messageNum = new Property<>(__INSTANCE, 18, 14, Integer.class, "messageNum");

  public static final Property<UserTable> wechat = new Property<>(__INSTANCE, 19, 15, String.class, "wechat");

  public static final Property<UserTable> qq = new Property<>(__INSTANCE, 20, 16, String.class, "qq");

  public static final Property<UserTable> weibo = new Property<>(__INSTANCE, 21, 17, String.class, "weibo");

  /**
   * A primitive long cannot be null, so the cursor writes this value on every put.
   */
  public static final Property<UserTable> lastLoginTime = new Property<>(__INSTANCE, 22, 18, long.class, "lastLoginTime");

  public static final Property<UserTable> level = new Property<>(__INSTANCE, 23, 29, String.class, "level");

  public static final Property<UserTable> infoDeliverFlag = new Property<>(__INSTANCE, 24, 30, String.class, "infoDeliverFlag");

  public static final Property<UserTable> themeColor = new Property<>(__INSTANCE, 25, 31, String.class, "themeColor");

  /**
   * Entry i must be the property whose position argument is i, from 0 through 25.
   */
  public static final Property<UserTable>[] __ALL_PROPERTIES = new Property[]{
          id,
          nickName,
          userID,
          token,
          photo,
          describe,
          gender,
          birthday,
          provinceId,
          cityId,
          regionId,
          provinceName,
          cityName,
          regionName,
          key,
          phoneNum,
          weChatName,
          balance,
          messageNum,
          wechat,
          qq,
          weibo,
          lastLoginTime,
          level,
          infoDeliverFlag,
          themeColor
  };

  public static final Property<UserTable> __ID_PROPERTY = id;

  @SuppressWarnings("unchecked")
  @Override
  public Property<UserTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public String getEntityName() {
    return "UserTable";
  }

  @Override
  public Class<UserTable> getEntityClass() {
    return UserTable.class;
  }

  @Override
  public String getDbName() {
    return "UserTable";
  }

  @Override
  public Property<UserTable> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UserTable> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UserTable> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * Reads the entity's own id. UserTableCursor.getId reaches it through __ID_GETTER.
   */
  static final class UserTableIdGetter implements IdGetter<UserTable> {
    @Override
    public long getId(UserTable object) {
      return object.getId();
    }
  }

  /**
   * Declared after the properties and read only through getCursorFactory, which runs after class
   * initialisation has finished.
   */
  public static final CursorFactory<UserTable> __CURSOR_FACTORY = new UserTableCursor.Factory();

  static final UserTableIdGetter __ID_GETTER = new UserTableIdGetter();

  @Override
  public int getEntityId() {
    return 1;
  }
}
