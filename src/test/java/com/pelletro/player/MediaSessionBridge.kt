/*
 * Passes calls between framework media sessions and controllers inside one Robolectric process.
 * The shadowed constructors enroll every session and controller in the bridge's two global lists.
 * Controller-side commands find the last session with a matching token and call a named method on
 * its callback stub, with this process's identity placed first. Session-side state and metadata go
 * to every matching controller's shadow and its callbacks. A controller built after its session is
 * given what was last published. Tests must call reset before building objects, or entries from
 * earlier tests stay reachable.
 */
package com.pelletro.player

import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Process
import android.os.ResultReceiver
import android.view.KeyEvent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric does not run the system's media session service, so a controller's commands never
 * reach the session and the session's state never reaches framework controllers. These test
 * shadows do what that service does in-process: a controller's transport command, media button
 * or command goes to the session's callback stub as the system would send it, and the state and
 * metadata the session publishes are handed to the controllers holding its token.
 */
object MediaSessionBridge {
    /**
     * Sessions in construction order; lookups take the last match, so a later session with an
     * equal token wins.
     */
    val sessions = mutableListOf<MediaSession>()
    val controllers = mutableListOf<MediaController>()

    /**
     * The object lives as long as the JVM, so without this, sessions and controllers from earlier
     * tests would still receive commands and state.
     */
    fun reset() {
        sessions.clear()
        controllers.clear()
    }

    /**
     * Does nothing when no registered session's token equals the given one, so such commands are
     * dropped. The stub method is found by name and parameter types, so each arg must carry the
     * exact class the stub declares, primitive where it takes a primitive.
     */
    fun send(token: MediaSession.Token?, method: String, vararg args: ReflectionHelpers.ClassParameter<*>) {
        val session = sessions.lastOrNull { it.sessionToken == token } ?: return
        // Reaches the session's private stub field by name, so this depends on the framework's
        // field name.
        val stub = ReflectionHelpers.getField<Any>(session, "mCbStub")
        // The first three arguments identify the caller as this process (package name, pid, uid),
        // ahead of the method's own arguments.
        ReflectionHelpers.callInstanceMethod<Any>(stub, method,
            from(String::class.java, "com.pelletro.tob"), from(Int::class.javaPrimitiveType, Process.myPid()),
            from(Int::class.javaPrimitiveType, Process.myUid()), *args)
    }

    /**
     * Returns shadows because setPlaybackState, setMetadata and the executeOn calls work on the
     * shadow's stored values and callbacks.
     */
    fun controllersOf(session: MediaSession) =
        controllers.filter { it.sessionToken == session.sessionToken }.map { Shadow.extract<ShadowMediaController>(it) }
}

@Implements(MediaSession::class)
class BridgedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession
    /**
     * Kept so that a controller constructed later can be given what was published before it
     * existed; null until the first publish.
     */
    var lastState: PlaybackState? = null
    var lastMetadata: MediaMetadata? = null

    @Implementation
    override fun __constructor__(context: Context, tag: String) {
        super.__constructor__(context, tag)
        MediaSessionBridge.sessions += session
    }

    /** The form MediaSessionCompat uses from API 29. */
    @Implementation
    fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?) {
        // The @Direct reflector runs the real framework constructor without re-entering this
        // shadow; the session is then registered like the two-argument form.
        reflector(SessionReflector::class.java, session).__constructor__(context, tag, sessionInfo)
        MediaSessionBridge.sessions += session
    }

    @Implementation
    fun setPlaybackState(state: PlaybackState?) {
        // The real method runs first, so the session's own state is updated before it is recorded
        // and passed on.
        reflector(SessionReflector::class.java, session).setPlaybackState(state)
        lastState = state
        MediaSessionBridge.controllersOf(session).forEach {
            // The shadow stores the state first, so callbacks that read it back from the
            // controller already see it.
            it.setPlaybackState(state)
            it.executeOnPlaybackStateChanged(state)
        }
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        reflector(SessionReflector::class.java, session).setMetadata(metadata)
        lastMetadata = metadata
        MediaSessionBridge.controllersOf(session).forEach {
            it.setMetadata(metadata)
            it.executeOnMetadataChanged(metadata)
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct
        fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?)

        @Direct
        fun setPlaybackState(state: PlaybackState?)

        @Direct
        fun setMetadata(metadata: MediaMetadata?)
    }
}

@Implements(MediaController::class)
class BridgedMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    /**
     * Registers the controller and copies in the session's last published values; no callbacks are
     * run, since none can be registered yet.
     */
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        MediaSessionBridge.controllers += controller
        // a new controller sees what the session published before
        MediaSessionBridge.sessions.lastOrNull { it.sessionToken == token }?.let {
            // Assumes the session's shadow is BridgedMediaSession, as the shadow list in the test
            // config provides.
            val session = Shadow.extract<BridgedMediaSession>(it)
            setPlaybackState(session.lastState)
            setMetadata(session.lastMetadata)
        }
    }

    @Implementation
    fun dispatchMediaButtonEvent(keyEvent: KeyEvent): Boolean {
        // Wraps the key event in an ACTION_MEDIA_BUTTON intent, the form that the stub method
        // takes.
        MediaSessionBridge.send(controller.sessionToken, "onMediaButtonFromController",
            from(Intent::class.java, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)))
        // Reports the event as handled even when no session matched and nothing was sent.
        return true
    }

    @Implementation
    fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) {
        MediaSessionBridge.send(controller.sessionToken, "onCommand", from(String::class.java, command),
            from(Bundle::class.java, args), from(ResultReceiver::class.java, cb))
    }
}

@Implements(MediaController.TransportControls::class)
class BridgedTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    private fun send(method: String, vararg args: ReflectionHelpers.ClassParameter<*>) =
        MediaSessionBridge.send(ReflectionHelpers.getField<MediaController>(controls, "this\$0").sessionToken, method, *args)

    /**
     * Each transport command goes to the stub method of matching meaning; commands without
     * arguments pass only the caller identity.
     */
    @Implementation fun play() = send("onPlay")
    @Implementation fun pause() = send("onPause")
    @Implementation fun stop() = send("onStop")
    @Implementation fun skipToNext() = send("onNext")
    @Implementation fun skipToPrevious() = send("onPrevious")
    @Implementation fun fastForward() = send("onFastForward")
    @Implementation fun rewind() = send("onRewind")
    /**
     * pos is passed as a primitive long to match the stub's parameter type.
     */
    @Implementation fun seekTo(pos: Long) = send("onSeekTo", from(Long::class.javaPrimitiveType, pos))

    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) =
        send("onPlayFromMediaId", from(String::class.java, mediaId), from(Bundle::class.java, extras))

    @Implementation
    fun sendCustomAction(action: String, args: Bundle?) =
        send("onCustomAction", from(String::class.java, action), from(Bundle::class.java, args))
}
