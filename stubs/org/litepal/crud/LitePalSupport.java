// Stand-in for LitePal's model base class (see org.litepal.LitePal): holds the row id.
package org.litepal.crud;

public class LitePalSupport {
    public transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }
}
