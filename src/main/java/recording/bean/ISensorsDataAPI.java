/*
 * Entry points of event tracking, split between event calls and setup calls.
 */
package recording.bean;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What the Tracker offers its callers.
 */
public interface ISensorsDataAPI {
    /**
     * Takes a provider that is asked for properties, not a fixed set of them.
     */
    void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties superProperties);

    void track(String eventName, JSONObject propertiesObjects);

    void track(JSONObject propertiesObjects);

    void getActivityTitle(Activity activity);

    void startRequestConfig();

    void submitDeviceInfo();
}
