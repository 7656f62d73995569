/*
 * Merges one JSONObject into another key by key, and finds a display title for an Activity by
 * trying the window title before the manifest label.
 */
package recording.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {

    /** Copies every key of source into dest, replacing what dest holds under that key. */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A key whose put throws is only logged, so the loop goes on with the remaining
                // keys and dest can end up partly updated.
                dest.put(key, source.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The activity's title, else its label in the manifest. */
    public static String getActivityTitle(Activity activity) {
        if (activity == null) return null;
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) return title.toString();
        try {
            // Flags of 0 ask for no extra metadata; a component the package manager cannot find
            // returns null instead of throwing.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            CharSequence label = info.loadLabel(activity.getPackageManager());
            return label == null ? null : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
