/*
 * Forwards each media item clicked in the drawer list to AudioPlayerActivity.onMusicItemClick, as
 * a one-argument function object.
 */
package com.pelletro.player.view.audioplayer

import com.brarator.citicacademybase.bean.MediaItemUIBaseBean

internal class DrawerMusicItemClick(private val activity: AudioPlayerActivity) : Function1<MediaItemUIBaseBean, Unit> {
    override fun invoke(p1: MediaItemUIBaseBean) {
        this.activity.onMusicItemClick(p1)
    }
}
