/*
 * Zero-argument function object that forwards to AudioPlayerActivity.onMusicNoRightItemClick.
 */
package com.pelletro.player.view.audioplayer

internal class DrawerNoRightItemClick(private val activity: AudioPlayerActivity) : Function0<Unit> {
    override fun invoke() {
        this.activity.onMusicNoRightItemClick()
    }
}
