// Replacement for ijkplayer's IjkMediaPlayer (native FFmpeg player, not served by any registry):
// the members the app calls, handing the work on to android.media.MediaPlayer. It keeps its own
// state so that calls the platform player refuses in a state (stop before prepare, seek while idle)
// are skipped as the ijk player skips them. setOption (FFmpeg options) is accepted and ignored.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

    private final MediaPlayer player = new MediaPlayer();
    private int state = IDLE;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            state = PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
        player.setOnCompletionListener(mp -> {
            if (state != ERROR) state = COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(this);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // The sample aspect ratio always goes out as 1/1 because the platform callback gives
            // only width and height; ijkplayer passes the stream's own ratio.
            if (onVideoSizeChangedListener != null)
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = ERROR;
            // The what and extra codes are the platform player's own, not the error codes
            // ijkplayer reports.
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
    }

    private boolean prepared() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdateListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekCompleteListener = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChangedListener = l; }

    public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfoListener = l; }

    public void setDataSource(Context context, Uri uri) throws IOException {
        if (state != IDLE) reset();
        player.setDataSource(context, uri);
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) return;
        state = PREPARING;
        player.prepareAsync();
    }

    public void start() {
        if (!prepared()) return;
        player.start();
        state = STARTED;
        applySpeed();
    }

    public void pause() {
        if (state != STARTED && state != PAUSED) return;
        player.pause();
        state = PAUSED;
    }

    public void stop() {
        if (state == PREPARING) {
            // the platform player cannot stop while preparing: drop the source instead
            reset();
        } else if (prepared()) {
            player.stop();
            state = STOPPED;
        }
    }

    public void reset() {
        if (state == RELEASED) return;
        player.reset();
        state = IDLE;
    }

    public void release() {
        if (state == RELEASED) return;
        player.release();
        state = RELEASED;
    }

    public void seekTo(long msec) {
        // The position is narrowed to int for the platform seekTo, where ijkplayer hands the whole
        // long to its native player; a negative position becomes 0 first.
        if (prepared()) player.seekTo((int) Math.max(0, msec));
    }

    public boolean isPlaying() {
        return state == STARTED && player.isPlaying();
    }

    public boolean isPlayable() {
        return prepared();
    }

    public long getCurrentPosition() {
        return prepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared() ? player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return prepared() ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared() ? player.getVideoHeight() : 0;
    }

    /** Keeps the pitch (the platform's PlaybackParams default); applied while playing. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == STARTED) applySpeed();
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    private void applySpeed() {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException ignored) {
            // a speed the decoder refuses keeps the current one
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (state != RELEASED) player.setVolume(leftVolume, rightVolume);
    }

    public void setSurface(Surface surface) {
        if (state != RELEASED) player.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        if (state != RELEASED) player.setDisplay(holder);
    }

    public void setLooping(boolean looping) {
        if (state != RELEASED) player.setLooping(looping);
    }

    public void setWakeMode(Context context, int mode) {
        if (state != RELEASED) player.setWakeMode(context, mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (state != RELEASED) player.setScreenOnWhilePlaying(screenOn);
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }
}
