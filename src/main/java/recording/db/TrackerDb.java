package recording.db;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.LitePalSupport;

/**
 * One tracked event as stored: its name, its JSON text and the time it was recorded.
 */
public class TrackerDb extends LitePalSupport {
    private String name;
    private String msg;
    private String time;

    private TrackerDb() {
    }

    public TrackerDb(String name, String msg, String time) {
        this.name = name;
        this.msg = msg;
        this.time = time;
    }

    /**
     * The event as a JSON object for the upload's "et" array; text that isn't JSON is sent as is.
     */
    public Object getUserData() {
        try {
            return new JSONObject(msg);
        } catch (JSONException | NullPointerException e) {
            return msg;
        }
    }
}
