/*
 * Keeps one NetImageElement per image URL for a view and loads each new one on its own background
 * thread. A successful load resets and repaints the view widget. A failure schedules another
 * attempt after 10 seconds on a Timer that is created lazily and then shared. getElements is
 * synchronized, so the lookup, creation and insert happen as one step for concurrent callers.
 */
package org.geometerplus.fbreader.fbreader;

import com.brarator.citicacademybase.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.fbreader.network.NetworkImage;

public class NetImageElementManager {
    /**
     * Keyed by cover.Url and never pruned here, so later calls for the same URL get the first
     * element, along with its isLink value.
     */
    private final Map<String, NetImageElement> myCache =
            new HashMap<String, NetImageElement>();
    private final FBView myView;
    private final Runnable myScreenRefresher;

    NetImageElementManager(final FBView view) {
        myView = view;
        // Runs on the loader thread that finished the image, not on the caller's thread.
        myScreenRefresher = new Runnable() {
            @Override
            public void run() {
                view.getApplication().getViewWidget().reset();
                view.getApplication().getViewWidget().repaint();
            }
        };
    }

    public synchronized NetImageElement getElements(NetworkImage cover,boolean isLink) {
        LogUtils.LOGD("reader: getElements " + cover.Url + "  " + cover.width + "  " + cover.height);
        NetImageElement element = myCache.get(cover.Url);
        if (element == null) {
            try {
                element = new NetImageElement(myView,isLink);
                element.setData(cover);
                startLoading(cover, element);
            } catch (Throwable e) {
                // Nothing is cached on failure, so the next request for this URL tries again.
                return null;
            }
            myCache.put(cover.Url, element);
        }
        return element;
    }
    /**
     * Created under the manager lock on the first failure and reused for every retry afterwards.
     */
    private Timer myTimer;

    // loads in the background and retries after 10 seconds on failure
    private void startLoading(final NetworkImage cover, final NetImageElement element) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The repaint runs only after synchronize returns normally; an exception skips
                    // it and goes to the retry path.
                    element.synchronize();
                    myScreenRefresher.run();
                } catch (final Exception e) {
                    synchronized (NetImageElementManager.this) {
                        if (myTimer == null) {
                            myTimer = new Timer();
                        }
                    }
                    // Each retry calls startLoading again, which starts a fresh thread, so an
                    // image that keeps failing is retried every 10 seconds with no count limit.
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            startLoading(cover, element);
                        }
                    }, 10000);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
