// Stand-in for LitePal's async find-many result (see org.litepal.LitePal): hands the rows to the
// listener, whether they arrive before or after it is set.
package org.litepal.crud.async;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> {
    private FindMultiCallback<T> callback;
    private List<T> rows;
    private boolean done;

    public synchronized void listen(FindMultiCallback<T> callback) {
        this.callback = callback;
        if (done) callback.onFinish(rows);
    }

    public synchronized void finish(List<T> rows) {
        this.rows = rows;
        done = true;
        if (callback != null) callback.onFinish(rows);
    }
}
