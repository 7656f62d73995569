/*
 * Receives BaseAudioActivity's playback events; every method has an empty default, so subclasses
 * override only the events they need.
 */
package com.pelletro.tob.player

abstract class OnCiticAudioPlayerListener {
    open fun onPlayStart(itemID: String) {}
    open fun onPlayPause(itemID: String) {}
    open fun onPlayStop(itemID: String) {}
    open fun onPlayBuffer(itemID: String) {}
    open fun onPlayProgress(itemID: String, progress: Long, bufferPosition: Long) {}
}
