/*
 * Writes UserTable objects into the ObjectBox store within a transaction. put reads each field
 * through the entity's getters and streams the values to the native cursor in six collect calls.
 * The first five carry four strings each, and the first of them opens the record with
 * PUT_FLAG_FIRST. The last carries the remaining strings and numbers, closes the record with
 * PUT_FLAG_COMPLETE and returns the id the store used. Property ids are copied from UserTable_, so
 * the column mapping is kept in that class, and Factory is what UserTable_ hands the store to
 * create these cursors.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UserTableCursor extends Cursor<UserTable> {
  /**
   * The same getter UserTable_ holds. getId delegates to it.
   */
  private static final UserTable_.UserTableIdGetter ID_GETTER = UserTable_.__ID_GETTER;

  /**
   * Cached property ids; for example, __ID_nickName is 2 and __ID_gender is 19. Passing 0 in place
   * of one of them tells the native side that the slot is empty.
   */
  private static final int __ID_nickName = UserTable_.nickName.id;
  private static final int __ID_userID = UserTable_.userID.id;
  private static final int __ID_token = UserTable_.token.id;
  private static final int __ID_photo = UserTable_.photo.id;
  private static final int __ID_describe = UserTable_.describe.id;
  private static final int __ID_gender = UserTable_.gender.id;
  private static final int __ID_birthday = UserTable_.birthday.id;
  private static final int __ID_provinceId = UserTable_.provinceId.id;
  private static final int __ID_cityId = UserTable_.cityId.id;
  private static final int __ID_regionId = UserTable_.regionId.id;
  private static final int __ID_provinceName = UserTable_.provinceName.id;
  private static final int __ID_cityName = UserTable_.cityName.id;
  private static final int __ID_regionName = UserTable_.regionName.id;
  private static final int __ID_key = UserTable_.key.id;
  private static final int __ID_phoneNum = UserTable_.phoneNum.id;
  private static final int __ID_weChatName = UserTable_.weChatName.id;
  private static final int __ID_balance = UserTable_.balance.id;
  private static final int __ID_messageNum = UserTable_.messageNum.id;
  private static final int __ID_wechat = UserTable_.wechat.id;
  private static final int __ID_qq = UserTable_.qq.id;
  private static final int __ID_weibo = UserTable_.weibo.id;
  private static final int __ID_lastLoginTime = UserTable_.lastLoginTime.id;
  private static final int __ID_level = UserTable_.level.id;
  private static final int __ID_infoDeliverFlag = UserTable_.infoDeliverFlag.id;
  private static final int __ID_themeColor = UserTable_.themeColor.id;

  public UserTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UserTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(UserTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(UserTable entity) {
    String nickName = entity.getNickName();
    // A null string is sent with id 0 instead of its property id, so nothing is written for it.
    // For example, nickName "a" with userID null gives __id1 = 2 and __id2 = 0.
    int __id1 = nickName != null ? __ID_nickName : 0;
    String userID = entity.getUserID();
    int __id2 = userID != null ? __ID_userID : 0;
    String token = entity.getToken();
    int __id3 = token != null ? __ID_token : 0;
    String photo = entity.getPhoto();
    int __id4 = photo != null ? __ID_photo : 0;

    // PUT_FLAG_FIRST starts the record, and the calls that follow pass 0 until the final one
    // completes it. This call therefore has to come first.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id1, nickName, __id2, userID, __id3, token, __id4, photo);

    String describe = entity.getDescribe();
    int __id5 = describe != null ? __ID_describe : 0;
    String gender = entity.getGender();
    int __id6 = gender != null ? __ID_gender : 0;
    String birthday = entity.getBirthday();
    int __id7 = birthday != null ? __ID_birthday : 0;
    String provinceId = entity.getProvinceId();
    int __id8 = provinceId != null ? __ID_provinceId : 0;

    collect400000(cursor, 0, 0,
            __id5, describe, __id6, gender, __id7, birthday, __id8, provinceId);

    String cityId = entity.getCityId();
    int __id9 = cityId != null ? __ID_cityId : 0;
    String regionId = entity.getRegionId();
    int __id10 = regionId != null ? __ID_regionId : 0;
    String provinceName = entity.getProvinceName();
    int __id11 = provinceName != null ? __ID_provinceName : 0;
    String cityName = entity.getCityName();
    int __id12 = cityName != null ? __ID_cityName : 0;

    collect400000(cursor, 0, 0,
            __id9, cityId, __id10, regionId, __id11, provinceName, __id12, cityName);

    String regionName = entity.getRegionName();
    int __id13 = regionName != null ? __ID_regionName : 0;
    String key = entity.getKey();
    int __id14 = key != null ? __ID_key : 0;
    String phoneNum = entity.getPhoneNum();
    int __id15 = phoneNum != null ? __ID_phoneNum : 0;
    String weChatName = entity.getWeChatName();
    int __id16 = weChatName != null ? __ID_weChatName : 0;

    collect400000(cursor, 0, 0,
            __id13, regionName, __id14, key, __id15, phoneNum, __id16, weChatName);

    String wechat = entity.getWechat();
    int __id17 = wechat != null ? __ID_wechat : 0;
    String qq = entity.getQq();
    int __id18 = qq != null ? __ID_qq : 0;
    String weibo = entity.getWeibo();
    int __id19 = weibo != null ? __ID_weibo : 0;
    String level = entity.getLevel();
    int __id20 = level != null ? __ID_level : 0;

    collect400000(cursor, 0, 0,
            __id17, wechat, __id18, qq, __id19, weibo, __id20, level);

    String infoDeliverFlag = entity.getInfoDeliverFlag();
    int __id21 = infoDeliverFlag != null ? __ID_infoDeliverFlag : 0;
    String themeColor = entity.getThemeColor();
    int __id22 = themeColor != null ? __ID_themeColor : 0;
    // balance and messageNum are boxed, so a null value gets id 0 just like the strings.
    Integer balance = entity.getBalance();
    int __id23 = balance != null ? __ID_balance : 0;
    Integer messageNum = entity.getMessageNum();
    int __id24 = messageNum != null ? __ID_messageNum : 0;

    // Closes the record and returns its id, with entity.getId() passed as the key. The third
    // string slot, the byte-array slot, and the int, float and double slots are unused and carry
    // id 0. lastLoginTime is a primitive long, so it is always sent with its real id. The two
    // Integers travel in long slots, and the ternaries pick 0 when the id is 0, so a null Integer
    // is never unboxed and cannot throw a NullPointerException.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __id21, infoDeliverFlag, __id22, themeColor,
            0, null, 0, null,
            __ID_lastLoginTime, entity.getLastLoginTime(),
            __id23, __id23 != 0 ? balance : 0,
            __id24, __id24 != 0 ? messageNum : 0,
            0, 0, 0, 0,
            0, 0, 0, 0.0F,
            0, 0.0);

    // Writes the store's id back onto the object. An object saved with id 0 then carries its new
    // id, and a later put updates the same record.
    entity.setId(__assignedId);

    return __assignedId;
  }
    /**
     * Builds a cursor bound to the given transaction and native handle.
     * UserTable_.__CURSOR_FACTORY holds the one instance of it.
     */
    static final class Factory implements CursorFactory<UserTable> {
        @Override
        public Cursor<UserTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserTableCursor(tx, cursor, boxStore);
        }
    }
}
