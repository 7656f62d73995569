package recording.bean;

import org.json.JSONObject;

/**
 * Properties merged into every event at the moment it is tracked.
 */
public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
