/*
 * Writes RecommendTable objects to ObjectBox. put reads uid and content and hands them, with their
 * model property ids, to the native collect call. It then stores the returned id back on the
 * entity. The nested Factory lets RecommendTable_ give ObjectBox a way to create this cursor per
 * transaction.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RecommendTableCursor extends Cursor<RecommendTable> {
  private static final RecommendTable_.RecommendTableIdGetter ID_GETTER = RecommendTable_.__ID_GETTER;

  private static final int __ID_uid = RecommendTable_.uid.id;
  private static final int __ID_content = RecommendTable_.content.id;

  public RecommendTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, RecommendTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(RecommendTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(RecommendTable entity) {
    String uid = entity.getUid();
    // A null string is passed with property id 0 instead of its real id, so that slot carries no
    // property.
    int __id2 = uid != null ? __ID_uid : 0;
    String content = entity.getContent();
    int __id4 = content != null ? __ID_content : 0;

    long id = collect313311(cursor, entity.getId(), 3, __id2, uid, __id4, content, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the returned id back lets later puts of the same object reach the same record.
    entity.setId(id);
    return id;
  }

  @Internal
  static final class Factory implements CursorFactory<RecommendTable> {
    @Override
    public Cursor<RecommendTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new RecommendTableCursor(tx, cursor, boxStore);
    }
  }
}
