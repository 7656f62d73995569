// Stand-in for the CC library's (com.billy.cc, not served by any registry) component bus, with the
// members this app calls: components register by name, each call goes to that component's onCall
// with its action, params, context and call id, and the result the component sends with
// sendCCResult (during onCall, or later when onCall returns true) reaches the caller: call() waits
// for it, callAsync hands it to the callback, callAsyncCallbackOnMainThread on the main Looper.
// Remote (cross-process) calls, debug and verbose logging are not rebuilt.
package com.billy.cc.core.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    private static Application application;
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cc-async");
        t.setDaemon(true);
        return t;
    });

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final Activity cancelWith;
    private final String callId;
    private IComponentCallback callback;
    private boolean callbackOnMainThread;
    private CCResult result;

    private CC(Builder b) {
        componentName = b.componentName;
        actionName = b.actionName;
        context = b.context;
        params = b.params;
        cancelWith = b.cancelWith;
        callId = componentName + ":" + NEXT_ID.incrementAndGet();
    }

    public static void init(Application app) {
        application = app;
    }

    public static void enableVerboseLog(boolean enable) {
    }

    public static void enableDebug(boolean enable) {
    }

    public static void enableRemoteCC(boolean enable) {
    }

    public static Application getApplication() {
        return application;
    }

    public static void registerComponent(IDynamicComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Hands a component's result to the call it answers; a result for no pending call is dropped. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = callId == null ? null : PENDING.remove(callId);
        if (cc != null) cc.finish(result == null ? CCResult.error("null result") : result);
    }

    public String getActionName() {
        return actionName;
    }

    /** The context set by the caller, else the application given to init. */
    public Context getContext() {
        return context != null ? context : application;
    }

    public String getCallId() {
        return callId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** Runs the call on this thread and waits for the component's result. */
    public CCResult call() {
        dispatch();
        synchronized (this) {
            while (result == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return CCResult.error("interrupted");
                }
            }
            return result;
        }
    }

    public void callAsync() {
        callAsync(null);
    }

    /** Runs the call on a worker thread; the result goes to the callback on the thread that sends it. */
    public void callAsync(IComponentCallback callback) {
        this.callback = callback;
        EXECUTOR.execute(this::dispatchCatching);
    }

    /** Runs the call on a worker thread; the result goes to the callback on the main Looper. */
    public void callAsyncCallbackOnMainThread(IComponentCallback callback) {
        callbackOnMainThread = true;
        callAsync(callback);
    }

    private void dispatchCatching() {
        try {
            dispatch();
        } catch (RuntimeException e) {
            sendCCResult(callId, CCResult.error(String.valueOf(e)));
        }
    }

    private void dispatch() {
        IComponent component = componentName == null ? null : COMPONENTS.get(componentName);
        PENDING.put(callId, this);
        if (component == null) {
            sendCCResult(callId, CCResult.error("no component named " + componentName));
            return;
        }
        boolean later = component.onCall(this);
        if (!later && PENDING.containsKey(callId)) {
            sendCCResult(callId, CCResult.error("component " + componentName + " sent no result for " + actionName));
        }
    }

    private void finish(CCResult ccResult) {
        synchronized (this) {
            result = ccResult;
            notifyAll();
        }
        IComponentCallback cb = callback;
        if (cb == null || (cancelWith != null && cancelWith.isDestroyed())) return;
        if (callbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cancelWith == null || !cancelWith.isDestroyed()) cb.onResult(this, ccResult);
            });
        } else {
            cb.onResult(this, ccResult);
        }
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private Activity cancelWith;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** A result that arrives after the activity is destroyed is not handed to the callback. */
        public Builder cancelOnDestroyWith(Activity activity) {
            cancelWith = activity;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
