package recording.http;

/**
 * When the Tracker uploads: each event at once, once enough are stored, every few minutes, or at
 * the next start.
 */
public enum UPLOAD_CATEGORY {
    REAL_TIME, NEXT_CACHE, TIME_MINUTER, NEXT_LAUNCH
}
