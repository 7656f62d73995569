// Stand-in for LitePal's model base class (see org.litepal.LitePal): holds the row id, and saves
// or deletes its own row.
package org.litepal.crud;

import java.util.Collections;

import org.litepal.LitePal;

public class LitePalSupport {
    public transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this model as a new row. */
    public boolean save() {
        return LitePal.saveAll(Collections.singletonList(this));
    }

    /** Deletes this model's row; returns the number of rows deleted. */
    public int delete() {
        return LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
    }
}
