/*
 * Receives the playback events that Player forwards; every method has a default, so implementers
 * override only what they need.
 */
package com.pelletro.player

interface PlayerListener {

    fun onPrepared() {}

    fun onBufferingUpdate(percent: Int) {}

    fun onCompletion() {}

    fun onSeekComplete() {}

    fun onError(what: Int, extra: Int): Boolean = false

    fun onInfo(what: Int, extra: Int): Boolean = false

    fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {}
}
