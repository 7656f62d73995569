/*
 * Collects analytics events as JSON and posts them to the configured server URL, either one at a
 * time or in batches stored with LitePal. track merges any dynamic super properties into the
 * event, and addEvent then acts on the upload category. REAL_TIME posts at once and stores the
 * event only if the post fails. NEXT_CACHE buffers events and uploads the stored rows once they
 * reach the flush size. TIME_MINUTER and NEXT_LAUNCH only buffer, and their uploads come from the
 * timer or from one handler message sent by init. A batch carries device info under "cm" and the
 * events under "et", and only the rows sent are deleted on success.
 */
package recording;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarator.citicacademybase.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import recording.bean.ISensorsDataAPI;
import recording.bean.SensorsDataDynamicSuperProperties;
import recording.db.TrackerDb;
import recording.http.BaseBean;
import recording.http.DataTrackerHttp;
import recording.http.IDataListener;
import recording.http.UPLOAD_CATEGORY;
import recording.utils.SensorsDataPrivate;
import recording.utils.SensorsDataUtils;

public class Tracker implements ISensorsDataAPI {
    private Context mContext;
    /**
     * 用户自定义配置
     */
    private TrackConfiguration config;
    private String mActivityTitle;
    private SensorsDataDynamicSuperProperties mDynamicSuperProperties;
    /**
     * device_info
     */
    private static Map<String, Object> mDeviceInfo;
    /**
     * Handler 消息标识
     */
    private final int UPLOAD_EVENT_WHAT = 1;
    /**
     * WeakRefHandler tests the literal values 1 and 2, so changing these constants means changing
     * the handler too.
     */
    private final int TIMER_WHAT = 2;
    /**
     * 定时器
     */
    private Timer mTimer = new Timer(true);
    /**
     * 数据
     */
    private final List<TrackerDb> mTrackerDbs = new ArrayList<>();
    /**
     * true while a batch of stored rows is being posted
     */
    private volatile boolean mUploading;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the first
     * getInstance call must come from a thread that has one, such as the main thread.
     */
    private final WeakRefHandler mHandler = new WeakRefHandler(this);
    /**
     * Runs on the timer thread and only posts a message, so each timed upload starts on the
     * handler's thread.
     */
    private final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(TIMER_WHAT);
        }
    };
    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Singleton {
        private static final Tracker instance = new Tracker();
    }

    private Tracker() {
    }
    public static Tracker getInstance() {
        return Singleton.instance;
    }
    /**
     * 初始化
     */
    public void init(Application context, TrackConfiguration config) {
        if (config == null) {
            throw new IllegalArgumentException("config can't be null");
        }
        this.mContext = context;
        setTrackerConfig(config);
        // Device info is held statically and refreshed on every request by trackEventAddHeadMsg.
        mDeviceInfo = SensorsDataPrivate.getDeviceInfo(context.getApplicationContext());
        // Must come after setTrackerConfig, because the strategy reads config.
        uploadStrategy();
    }

    /**
     * 上传策略
     */
    private void uploadStrategy() {
        // TIME_MINUTER uploads at once and then every config.getMinutes() minutes; for example, 5
        // gives a period of 300000 ms. A TimerTask can be scheduled only once, so init can run
        // only once in this mode. REAL_TIME and NEXT_CACHE schedule nothing here.
        switch (config.getUploadCategory()) {
            case TIME_MINUTER:
                //数据上报间隔
                mTimer.schedule(task, 0, config.getMinutes() * 60 * 1000);
                break;
            case NEXT_LAUNCH:
                //下次启动
                mHandler.sendEmptyMessage(UPLOAD_EVENT_WHAT);
                break;
        }
    }

    /**
     * set trackConfiguration
     */
    private void setTrackerConfig(TrackConfiguration config) {
        if (config != null) {
            this.config = config;
        }
    }


    /**
     * @param eventName  event_name
     * @param properties event
     */
    private void trackEvent(String eventName, JSONObject properties) {
        // A null properties object drops the event without any error.
        if (null == properties) return;

        if (null != mDynamicSuperProperties) {
            JSONObject dynamicSuperPropertiesJSONObject = mDynamicSuperProperties.getDynamicSuperProperties();
            if (null != dynamicSuperPropertiesJSONObject) {
                SensorsDataUtils.mergeJSONObject(dynamicSuperPropertiesJSONObject, properties);
            }
        }

        // Only REAL_TIME builds the request body now, with just this event in "et". The other
        // modes pass an empty string, because their body is built from stored rows at upload time.
        if (UPLOAD_CATEGORY.REAL_TIME == config.getUploadCategory()) {
            try {
                JSONObject trackEvent = trackEventAddHeadMsg();
                JSONArray et = new JSONArray();
                et.put(properties);
                trackEvent.put("et", et);
                addEvent(eventName, SensorsDataPrivate.formatJson(trackEvent.toString()), SensorsDataPrivate.formatJson(properties.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addEvent(eventName, "", SensorsDataPrivate.formatJson(properties.toString()));
        }
    }

    /**
     * add head msg
     */
    private JSONObject trackEventAddHeadMsg() {
        JSONObject trackEventJSONObject = new JSONObject();
        SensorsDataPrivate.upDateUserState(mDeviceInfo);
        JSONObject eventInfoData = new JSONObject(mDeviceInfo);
        try {
            //公共属性
            trackEventJSONObject.put("cm", eventInfoData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackEventJSONObject;
    }

    /**
     * add body msg
     */
    private String trackEventAddBodyMsg(List<TrackerDb> trackerDBs) {
        // The body has the form {"cm": device info, "et": [each row's user data]}; an empty or
        // null list gives an empty "et" array.
        JSONObject trackEventJSONObject = trackEventAddHeadMsg();
        JSONArray eventArray = new JSONArray();
        if (null != trackerDBs && trackerDBs.size() > 0) {
            //事件属性
            for (TrackerDb trackerDb : trackerDBs) {
                eventArray.put(trackerDb.getUserData());
            }
        }
        try {
            trackEventJSONObject.put("et", eventArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SensorsDataPrivate.formatJson(trackEventJSONObject.toString());
    }


    /**
     * 添加事件
     * eventName       event name
     * requestEventMsg request data
     * eventMsg        event data
     */
    private void addEvent(String eventName, String requestEventMsg, String eventMsg) {
        // NEXT_CACHE passes UPLOAD_EVENT_WHAT, so addData also checks the database. TIME_MINUTER
        // and NEXT_LAUNCH pass TIMER_WHAT and only buffer. A category not listed here drops the
        // event.
        switch (config.getUploadCategory()) {
            case NEXT_CACHE:
                addData(eventName, eventMsg, UPLOAD_EVENT_WHAT);
                break;
            case TIME_MINUTER:
            case NEXT_LAUNCH:
                addData(eventName, eventMsg, TIMER_WHAT);
                break;
            case REAL_TIME:
                commitRealTimeEvent(eventName, requestEventMsg, eventMsg);
                break;
        }
    }

    /**
     * @param eventName 事件名称
     * @param eventMsg  事件数据
     * @param what      UPLOAD_EVENT_WHAT
     *                  TIMER_WHAT
     */
    private void addData(String eventName, String eventMsg, int what) {
        mTrackerDbs.add(new TrackerDb(eventName, eventMsg, String.valueOf(System.currentTimeMillis())));
        // The fifth buffered event triggers saving all five, and removeAll on the list itself then
        // empties the buffer.
        if (mTrackerDbs.size() == 5) {
            LitePal.saveAll(mTrackerDbs);
            mTrackerDbs.removeAll(mTrackerDbs);
        }
        if (what == TIMER_WHAT) return;

        // The asynchronous query counts only saved rows, so events still in the memory buffer
        // don't count toward the flush size.
        LitePal.findAllAsync(TrackerDb.class).listen(new FindMultiCallback<TrackerDb>() {
            @Override
            public void onFinish(List<TrackerDb> trackerDBs) {
                // An upload happens only once the stored rows reach the configured flush size and no
                // upload is in flight.
                if (trackerDBs.size() < config.getmFlushBulkSize() || mUploading) return;

                realUploadEventInfo(trackerDBs);
            }
        });
    }


    /**
     * 事件上传
     */
    public void uploadEventInfo() {
        // Sends every stored row whatever the flush size is; it is called by the handler, and
        // after each successful real-time post.
        LitePal.findAllAsync(TrackerDb.class).listen(new FindMultiCallback<TrackerDb>() {
            @Override
            public void onFinish(final List<TrackerDb> trackerDBs) {
                // Nothing is sent when the database is empty or an upload is in flight.
                if (trackerDBs.size() == 0 || mUploading) return;
                mUploading = true;

                // If the post fails, the rows stay in the database and go out with the next
                // upload.
                DataTrackerHttp.sendJsonRequest(trackEventAddBodyMsg(trackerDBs), config.getServerUrl(), BaseBean.class, new IDataListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean object) {
                        // Success deletes only the rows that were sent.
                        for (TrackerDb trackerDb : trackerDBs) {
                            trackerDb.delete();
                        }
                        mUploading = false;
                    }

                    @Override
                    public void onFailure() {
                        mUploading = false;
                    }
                });
            }
        });
    }

    /**
     * 实时传
     *
     * @param eventName         event name
     * @param joinRequestString join request data
     * @param eventData         event data
     */
    private void commitRealTimeEvent(String eventName, String joinRequestString, String eventData) {
        // The row is built before the post but saved only if the post fails, so a failed real-time
        // event waits in the database for the next uploadEventInfo.
        final TrackerDb trackerDb = new TrackerDb(eventName, eventData, String.valueOf(System.currentTimeMillis()));
        DataTrackerHttp.sendJsonRequest(joinRequestString, config.getServerUrl(), BaseBean.class, new IDataListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                uploadEventInfo();
            }

            @Override
            public void onFailure() {
                LogUtils.LOGE("Tracker - 实时上传失败");
                trackerDb.save();
            }
        });
    }

    /**
     * 数据条数达到配置的最大值
     *
     * @param trackerDBs event info
     */
    private void realUploadEventInfo(final List<TrackerDb> trackerDBs) {
        // Same send-and-delete path as uploadEventInfo, reached from addData once the stored rows
        // reach the flush size.
        mUploading = true;
        DataTrackerHttp.sendJsonRequest(trackEventAddBodyMsg(trackerDBs), config.getServerUrl(), BaseBean.class, new IDataListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                for (TrackerDb trackerDb : trackerDBs) {
                    trackerDb.delete();
                }
                mUploading = false;
            }

            @Override
            public void onFailure() {
                mUploading = false;
            }
        });
    }

    /**
     * 动态公共属性
     */
    @Override
    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties superProperties) {
        mDynamicSuperProperties = superProperties;
    }


    @Override
    public void track(String eventName, JSONObject propertiesObjects) {
        // Exceptions are caught and printed, so a bad event never reaches the caller.
        try {
            trackEvent(eventName, propertiesObjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void track(JSONObject propertiesObjects) {
        try {
            // Tracks the event under an empty event name.
            trackEvent("", propertiesObjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getActivityTitle(Activity activity) {
        mActivityTitle = SensorsDataUtils.getActivityTitle(activity);
    }

    /**
     * Returns this so calls can be chained.
     */
    public Tracker getTitle(Activity activity) {
        getActivityTitle(activity);
        return this;
    }

    @Override
    public void startRequestConfig() {

    }

    @Override
    public void submitDeviceInfo() {

    }

    /**
     * handler
     */
    public static class WeakRefHandler extends Handler {
        /**
         * A weak reference, so pending messages don't keep the Tracker reachable; a cleared
         * reference makes the message a no-op.
         */
        private final WeakReference<Tracker> weakReference;

        public WeakRefHandler(Tracker tracker) {
            this.weakReference = new WeakReference<>(tracker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tracker tracker = weakReference.get();
            if (null == tracker) {
                return;
            }
            // 1 = UPLOAD_EVENT_WHAT, 2 = TIMER_WHAT
            if (msg.what == 1 || msg.what == 2) {
                tracker.uploadEventInfo();
            }
        }
    }

    /**
     * sdk版本
     */
    public static final String SDK_VERSION = "1.0.0";
}
