package recording;

import recording.http.UPLOAD_CATEGORY;

/**
 * Tracker settings: the upload mode, the interval in minutes for TIME_MINUTER, the stored-event
 * count that triggers a NEXT_CACHE upload, and the URL events are posted to.
 */
public class TrackConfiguration {
    private UPLOAD_CATEGORY uploadCategory = UPLOAD_CATEGORY.NEXT_CACHE;
    private int minutes = 1;
    private int mFlushBulkSize = 10;
    private String serverUrl;

    public UPLOAD_CATEGORY getUploadCategory() {
        return uploadCategory;
    }

    public TrackConfiguration setUploadCategory(UPLOAD_CATEGORY uploadCategory) {
        this.uploadCategory = uploadCategory;
        return this;
    }

    public int getMinutes() {
        return minutes;
    }

    public TrackConfiguration setMinutes(int minutes) {
        this.minutes = minutes;
        return this;
    }

    public int getmFlushBulkSize() {
        return mFlushBulkSize;
    }

    public TrackConfiguration setmFlushBulkSize(int flushBulkSize) {
        this.mFlushBulkSize = flushBulkSize;
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public TrackConfiguration setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }
}
