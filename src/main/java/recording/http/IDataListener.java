/*
 * Receives DataTrackerHttp's outcome on the main thread: parsed bean or failure.
 */
package recording.http;

public interface IDataListener<T> {
    void onSuccess(T object);

    void onFailure();
}
