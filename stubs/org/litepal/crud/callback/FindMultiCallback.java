// Stand-in for LitePal's find-many callback (see org.litepal.LitePal).
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
