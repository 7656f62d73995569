/*
 * Declares what a player reports to its listener: state changes and whether the user caused them,
 * errors, completion and buffering percent.
 */
package com.pelletro.player.audioplayservice.audioplay

interface PlaybackCallback {
    fun onPlaybackStatusChanged(state: Int, fromUser: Boolean)

    fun onError(error: String)

    fun onCompletion()

    fun onBufferingUpdate(percent: Int)

    companion object {
        const val ERROR_CREATE_PLAYER = "ERROR_CREATE_PLAYER"
    }
}
