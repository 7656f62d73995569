/*
 * Routes calls made under the component name "PLAYER" to player actions: opening the course video
 * screen, opening the audio player screen with history or a chosen item, stopping audio, and
 * playing audio in a service with no screen. onCall picks a handler by action name. Each handler
 * reads typed parameters from the call, starts an activity or the audio service, and then sends
 * the result for the call id itself with CC.sendCCResult before false is returned. A missing or
 * unrecognised action name gets an "Invalid Action" error result.
 */
package com.pelletro.player.component

import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.pelletro.player.R
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.util.HttpProxyCacheUtils
import com.pelletro.player.view.VideoMainActivity
import com.pelletro.player.view.audioplayer.AudioPlayerActivity

class PlayerComponent : IDynamicComponent {

    override fun onCall(cc: CC?): Boolean {
        // A null cc gives a null action name, which matches no branch. Inside a matching branch cc
        // must be non-null, so the !! there cannot throw.
        when (cc?.actionName) {
            "PLAYERACTION_COURSE_VIDEO" -> return openCourseVideo(cc!!)

            "PLAYERACTION_AUDIO_PLAY_OPEN" -> return onPlayHistory(cc!!)

            "PLAYERACTION_AUDIO_PLAY_GOODS" -> return onPlayGoods(cc!!)

            "PLAYERACTION_AUDIO_PLAY_STOP" -> return onStopAudioPlay(cc!!)
            "PLAYERACTION_PLAY_AUDIO_ONLY" -> {
                // playAudioOnly sends its own success result, so only the false return is left
                // here.
                playAudioOnly(cc!!)
                return false
            }
        }
        // Reached only when no branch returned: cc was null, or the action was null or unknown.
        CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
        return false
    }

    override fun getName(): String {
        return "PLAYER"
    }

    private fun openCourseVideo(cc: CC): Boolean {
        // This handler requires the caller's context to be an Activity; any other context throws
        // ClassCastException.
        val activity = cc.context as Activity
        // A missing ID or NAME becomes an empty string, not null.
        val videoId = cc.getParamItem("ID") as String? ?: ""
        val videoName = cc.getParamItem("NAME") as String? ?: ""
        val itemId = cc.getParamItem("PLAYERKEY_ITEM_ID") as String?
        val goodsType = (cc.getParamItem("PLAYERKEY_TYPE") as Int?) ?: 6
        // When absent, goods type defaults to 6 and collect defaults to false; item id and source
        // page stay null.
        val collect = cc.getParamItem("PLAY_KEY_COLLECT") as Boolean? ?: false
        val fromActionType = cc.getParamItem("KEY_FROM_PAGE") as String?

        activity.application.let { HttpProxyCacheUtils.init(it) }
        // startPlayerActivity initializes the cache again with the same Application.
        startPlayerActivity(
            activity,
            Intent(activity, VideoMainActivity::class.java).putExtras(
                VideoMainActivity.createCourseBundle(
                    videoId,
                    videoName,
                    itemId,
                    goodsType,
                    collect,
                    fromActionType
                )
            )
        )
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun onPlayGoods(cc: CC): Boolean {
        val activity = cc.context as Activity
        // ID is cast to a non-null String, so a call without it throws. Sequence defaults to -1
        // here, while playAudioOnly defaults it to 0.
        startPlayerActivity(activity, AudioPlayerActivity.getPlayGoodsIntent(
            activity,
            cc.getParamItem("ID") as String,
            cc.getParamItem("PLAYERKEY_ITEM_ID") as String?,
            cc.getParamItem("PLAYERKEY_ALBUM_ID") as String?,
            cc.getParamItem("PLAYERKEY_SEQUENCE", -1),
            cc.getParamItem("PLAYERKEY_TYPE") as Int?,
            cc.getParamItem("PLAY_SEEK_KEY") as String?,
            cc.getParamItem("PLAY_KEY_COLLECT") as Boolean?,
            cc.getParamItem("PLAY_KEY_UI_STYLE") as String?
        ))
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun onPlayHistory(cc: CC): Boolean {
        startPlayerActivity(cc.context, AudioPlayerActivity.getOpenPlayIntent(cc.context))
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * The cache is initialized only for Application or Activity contexts. Other context types skip
     * this step but still start the activity with the two custom transition animations.
     */
    private fun startPlayerActivity(context: Context, intent: Intent) {
        when (context) {
            is Application -> {
                HttpProxyCacheUtils.init(context)
            }
            is Activity -> {
                HttpProxyCacheUtils.init(context.application)
            }
        }
        context.startActivity(
            intent, ActivityOptions.makeCustomAnimation(
                context, R.anim.player_down_enter, R.anim.player_down_no_anim
            ).toBundle()
        )
    }

    private fun onStopAudioPlay(cc: CC): Boolean {
        // Stopping is sent to the audio service as an intent, and the cache is not initialized.
        cc.context.startService(CiticAudioPlayerService.getStopIntent(cc.context))
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    private fun playAudioOnly(cc: CC) {
        val context = cc.context
        // This does the same cache setup as startPlayerActivity, because no activity is launched
        // on this path.
        when (context) {
            is Application -> {
                HttpProxyCacheUtils.init(context)
            }
            is Activity -> {
                HttpProxyCacheUtils.init(context.application)
            }
        }
        val goodId = cc.getParamItem("ID") as String
        val itemId = cc.getParamItem("PLAYERKEY_ITEM_ID") as String?
        val albumId = cc.getParamItem("PLAYERKEY_ALBUM_ID") as String?
        val goodsType = cc.getParamItem("PLAYERKEY_TYPE") as Int?
        val sequence = cc.getParamItem("PLAYERKEY_SEQUENCE", 0) as Int

        // The service takes goods type before item and album ids, which is a different order from
        // getPlayGoodsIntent.
        context.startService(CiticAudioPlayerService.getPlayGoodsActionIntent(
            context,
            goodId,
            goodsType,
            itemId,
            albumId,
            sequence
        ))

        // 存储播放历史
        CC.obtainBuilder("STORAGE")
            .setContext(context)
            .setActionName("recentSet")
            .addParam("goodsId", goodId)
            .addParam("goodsType", goodsType)
            .addParam("itemId", itemId)
            .addParam("albumId", albumId)
            .addParam("time", System.currentTimeMillis())
            .addParam("content", "play goods audio list")
            .addParam("swquence", sequence)
            .build()
            .call()
        // The outcome of the STORAGE call is not checked, so this call reports success either way.
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
