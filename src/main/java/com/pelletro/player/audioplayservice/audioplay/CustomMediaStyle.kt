/*
 * Draws the media notification from two custom RemoteViews layouts: a compact one with play/pause
 * and close, and an expanded one that adds previous and next. The caller sets the public fields
 * before the notification is built, and both make* methods read them at that time. Each button
 * fires a broadcast PendingIntent carrying one of the AudioNotificationManager actions, limited to
 * this app's package. The play/pause button's icon and action both follow `playing`, so the button
 * always offers the opposite of the current state.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationBuilderWithBuilderAccessor
import androidx.core.app.NotificationCompat

import com.pelletro.player.R

class CustomMediaStyle(private val context: Context) : NotificationCompat.Style() {

    /**
     * The cover bitmap is applied to the cover view through its setImageBitmap method by name.
     */
    var image: Bitmap? = null
    var title: CharSequence? = null
    var content: CharSequence? = null
    var playing: Boolean = false
    /**
     * These two flags are read only by makeBigContentView.
     */
    var canLast: Boolean = false
    var canNext: Boolean = false

    override fun makeContentView(builder: NotificationBuilderWithBuilderAccessor): RemoteViews {
        // API 31 and above requires an explicit mutability flag, so IMMUTABLE is added there.
        // FLAG_UPDATE_CURRENT makes a rebuilt notification refresh any matching PendingIntent.
        val flag = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val remoteViews=RemoteViews(context.packageName,R.layout.player_notification_content)

        remoteViews.setTextViewText(R.id.title,title)
        remoteViews.setTextViewText(R.id.text,content)
        remoteViews.setBitmap(R.id.cover, "setImageBitmap", image)

        // While playing, the button shows the pause icon and sends ACTION_PAUSE. Otherwise it
        // shows play and sends ACTION_PLAY.
        remoteViews.setImageViewResource(R.id.play_pause, if (playing) R.mipmap.player_audio_notification_pause else R.mipmap.player_audio_notification_play)

        if (playing) {
            // All intents share request code NOTIFICATION_ACTION_REQUEST_CODE. They stay distinct
            // PendingIntents only because their actions differ. setPackage limits the broadcast to
            // this app's own receivers.
            remoteViews.setOnClickPendingIntent(R.id.play_pause,
                    PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                            Intent(AudioNotificationManager.ACTION_PAUSE).setPackage(context.packageName), flag))
        } else {
            // When not playing, the same button sends ACTION_PLAY instead.
            remoteViews.setOnClickPendingIntent(R.id.play_pause,
                    PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                            Intent(AudioNotificationManager.ACTION_PLAY).setPackage(context.packageName), flag))
        }
        // Close sends ACTION_STOP from the compact view as well.
        remoteViews.setOnClickPendingIntent(R.id.close,
                PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                        Intent(AudioNotificationManager.ACTION_STOP).setPackage(context.packageName), flag))

        return remoteViews

    }

    /**
     * Repeats the compact setup on the expanded layout and adds the previous and next controls.
     */
    override fun makeBigContentView(builder: NotificationBuilderWithBuilderAccessor): RemoteViews {
        val flag = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val remoteViews=RemoteViews(context.packageName,R.layout.player_notification_big)
        remoteViews.setTextViewText(R.id.title,title)
        remoteViews.setTextViewText(R.id.text,content)
        remoteViews.setBitmap(R.id.cover, "setImageBitmap", image)

        remoteViews.setImageViewResource(R.id.play_pause, if (playing) R.mipmap.player_audio_notification_pause else R.mipmap.player_audio_notification_play)

        // A view set to GONE cannot be tapped, so the previous and next intents attached below
        // only take effect when the matching flag is true.
        remoteViews.setViewVisibility(R.id.play_previous_view, if (canLast) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.play_next_view, if (canNext) View.VISIBLE else View.GONE)

        if (playing) {
            remoteViews.setOnClickPendingIntent(R.id.play_pause,
                    PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                            Intent(AudioNotificationManager.ACTION_PAUSE).setPackage(context.packageName), flag))
        } else {
            remoteViews.setOnClickPendingIntent(R.id.play_pause,
                    PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                            Intent(AudioNotificationManager.ACTION_PLAY).setPackage(context.packageName), flag))
        }

        remoteViews.setOnClickPendingIntent(R.id.play_previous_view,
                PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                        Intent(AudioNotificationManager.ACTION_PREV).setPackage(context.packageName), flag))
        // Like previous, this intent is attached regardless of canNext and differs from the others
        // only by its action.
        remoteViews.setOnClickPendingIntent(R.id.play_next_view,
                PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                        Intent(AudioNotificationManager.ACTION_NEXT).setPackage(context.packageName), flag))
        remoteViews.setOnClickPendingIntent(R.id.close,
                PendingIntent.getBroadcast(context, AudioNotificationManager.NOTIFICATION_ACTION_REQUEST_CODE,
                        Intent(AudioNotificationManager.ACTION_STOP).setPackage(context.packageName), flag))

        return remoteViews

    }

}
