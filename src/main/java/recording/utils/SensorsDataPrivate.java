/*
 * Builds the map sent as the common part of uploads. getDeviceInfo fills in device and app facts,
 * and upDateUserState overwrites the uid key in a map the caller passes, so the same map can be
 * refreshed when the signed-in user changes.
 */
package recording.utils;

import android.content.Context;
import android.os.Build;

import com.brarator.citicacademybase.user.GlobalUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import logback.DeviceInfo;
import recording.Tracker;

/**
 * The common part ("cm") of every upload: the device, and the signed-in user at upload time.
 */
public class SensorsDataPrivate {

    public static Map<String, Object> getDeviceInfo(Context context) {
        DeviceInfo device = DeviceInfo.Companion.instance();
        Map<String, Object> info = new HashMap<>();
        info.put("platform", "android");
        info.put("sdk_version", Tracker.SDK_VERSION);
        info.put("package", context.getPackageName());
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("ua", device.getUa());
        info.put("ns", device.getNs());
        info.put("version", device.getVersion());
        info.put("systemVersion", device.getSystemVersion());
        // Written as width, "x", then height in pixels; for example, 1080 and 2340 give
        // "1080x2340".
        info.put("screen", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
        return info;
    }

    public static void upDateUserState(Map<String, Object> deviceInfo) {
        String uid = GlobalUser.getUserBean() == null ? null : GlobalUser.getUserBean().getUid();
        // With no signed-in user or a null uid, an empty string is stored, so the uid key is
        // always present.
        deviceInfo.put("uid", uid == null ? "" : uid);
    }

    /** Indented JSON text; text that isn't a JSON object stays as it is. */
    public static String formatJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (Exception e) {
            return json;
        }
    }
}
