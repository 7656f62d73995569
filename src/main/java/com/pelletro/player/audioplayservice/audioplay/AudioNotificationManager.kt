/*
 * Builds and keeps up to date the foreground media notification for the audio player service, and
 * receives that notification's own button broadcasts. The service calls onCreate with its session
 * token, which creates the channel and registers this receiver. After that, startNotification
 * stores the playback state and text and puts the service in the foreground, and
 * onFetchedIconImage reposts the same notification once artwork is available. createNotification
 * reads the stored state, token, title and content each time it builds. Button taps come back
 * through onReceive, which turns each one into a start-service intent for the player; onDestroy
 * removes the notification and the receiver.
 */
package com.pelletro.player.audioplayservice.audioplay

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.player.R
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.view.audioplayer.AudioPlayerActivity

@SuppressLint("RestrictedApi")
class AudioNotificationManager(private val mService: CiticAudioPlayerService) : BroadcastReceiver() {

    /**
     * One ID is used by startForeground, notify and cancel, so every post replaces the same single
     * notification.
     */
    private val notificationID = 1010

    private val mNotificationColor: Int
    private var sessionToken: MediaSessionCompat.Token? = null
    private var playbackState: PlaybackStateCompat? = null
    private var mNotificationManager: NotificationManager? = null

    /**
     * All six broadcasts share one request code but have different actions, so each resolves to
     * its own PendingIntent; setPackage keeps delivery inside this app.
     */
    private val mPauseIntent: PendingIntent
    private val mPlayIntent: PendingIntent
    private val mPreviousIntent: PendingIntent
    private val mNextIntent: PendingIntent
    private val mStopIntent: PendingIntent
    private val mStopCastIntent: PendingIntent

    private val CHANNEL_ID = "com.pelletro.tob.MUSIC_CHANNEL_ID"

    /**
     * Default texts, overwritten in startNotification, where a null argument falls back to the app
     * name.
     */
    private var title: String? = "晨光学堂"
    private var content: String? = "晨光学堂"

    companion object {
        const val ACTION_NEXT = "com.pelletro.tob.next"
        const val ACTION_PAUSE = "com.pelletro.tob.pause"
        const val ACTION_PLAY = "com.pelletro.tob.play"
        const val ACTION_PREV = "com.pelletro.tob.prev"
        const val ACTION_STOP = "com.pelletro.tob.stop"
        const val ACTION_STOP_CASTING = "com.pelletro.tob.stop_cast"
        const val NOTIFICATION_ACTION_REQUEST_CODE = 101
    }

    init {
        mNotificationColor = getThemeColor(mService, androidx.appcompat.R.attr.colorPrimary, Color.DKGRAY)
        val pkg = mService.packageName
        // On API 31 and above the intent is immutable and updated in place; below that, any
        // existing match is cancelled and recreated.
        mPauseIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_PAUSE).setPackage(pkg), if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
        mPlayIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_PLAY).setPackage(pkg), if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
        mPreviousIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_PREV).setPackage(pkg), if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
        mNextIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_NEXT).setPackage(pkg), if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
        mStopIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_STOP).setPackage(pkg), if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
        mStopCastIntent = PendingIntent.getBroadcast(mService, NOTIFICATION_ACTION_REQUEST_CODE,
            Intent(ACTION_STOP_CASTING).setPackage(pkg),if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)

        mNotificationManager = mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears any notification left under this ID before a new one is posted.
        mNotificationManager?.cancel(notificationID)
    }

    /**
     * Tapping the notification opens the player screen; CLEAR_TOP brings an existing instance
     * forward instead of stacking another one.
     */
    private fun createContentIntent(): PendingIntent {
        val openUI = AudioPlayerActivity.getOpenPlayIntent(mService)
        openUI.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return PendingIntent.getActivity(mService, NOTIFICATION_ACTION_REQUEST_CODE, openUI, if (Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_CANCEL_CURRENT)
    }

    @TargetApi(26)
    private fun createNotificationChannel() {
        // Creates the channel only if it is missing, so calling this again does not replace the
        // user's channel settings. Low importance keeps it silent.
        if (mNotificationManager?.getNotificationChannel(CHANNEL_ID) == null) {
            val notificationChannel = NotificationChannel(CHANNEL_ID,
                mService.getString(com.brarator.citicacademybase.R.string.app_name) + "音频播放服务通知", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            notificationChannel.description = "音频播放服务"
            mNotificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Reposts with the fetched artwork through notify only; it does not call startForeground
     * again. It reuses the state and text stored by the last startNotification call.
     */
    fun onFetchedIconImage(bitmap: Bitmap?) {
        if (null != mNotificationManager) {
            mNotificationManager?.notify(notificationID, createNotification(bitmap).build())
        }
    }

    /**
     * Builds a fresh builder from the current fields, so the result depends on startNotification
     * and onCreate having run first. With no session token, the MediaStyle is not linked to a
     * session.
     */
    private fun createNotification(bitmap: Bitmap?): NotificationCompat.Builder {
        val notificationBuilder = NotificationCompat.Builder(mService, CHANNEL_ID)
        val playPauseButtonPosition = addActions(playbackState, notificationBuilder)
        notificationBuilder.setStyle(MediaStyle(notificationBuilder)
                .setShowActionsInCompactView(*playPauseButtonPosition)
                .setShowCancelButton(false)
                .setCancelButtonIntent(mStopIntent)
                .setMediaSession(sessionToken))
        notificationBuilder.setSmallIcon(R.drawable.player_ic_audio_stat_icon)
        notificationBuilder.setColor(mNotificationColor)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setContentText(content)
            .setContentTitle(title)
            .setAutoCancel(false)
            .setLargeIcon(bitmap)
            .setContentIntent(this@AudioNotificationManager.createContentIntent())
            .setOngoing(false)
        return notificationBuilder
    }

    /**
     * Adds buttons in the order previous, play/pause, next, stop, and returns the indices to show
     * in compact view. A null state adds no buttons and no delete intent.
     */
    private fun addActions(playbackStateCompat: PlaybackStateCompat?, notificationBuilder: NotificationCompat.Builder): IntArray {
        if (null == playbackStateCompat) {
            return intArrayOf()
        }
        var hasPrevAction = false
        var hasNextAction = false

        // Previous and next appear only when the state's action bitmask advertises them.
        if (playbackStateCompat.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            notificationBuilder.addAction(R.mipmap.player_audio_notification_previous, "上一首", mPreviousIntent)
            hasPrevAction = true
        }

        var playImg = R.mipmap.player_audio_notification_play
        var displayText = "播放"
        var playIntent = mPlayIntent
        // While playing, the middle button becomes pause and sends ACTION_PAUSE. Every other
        // state, including buffering or paused, shows play.
        if (PlaybackStateCompat.STATE_PLAYING == playbackStateCompat.state) {
            playImg = R.mipmap.player_audio_notification_pause
            displayText = "暂停"
            playIntent = mPauseIntent
        }
        notificationBuilder.addAction(NotificationCompat.Action(playImg, displayText, playIntent))

        if (playbackStateCompat.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            notificationBuilder.addAction(R.mipmap.player_audio_notification_next, "下一首", mNextIntent)
            hasNextAction = true
        }

        // Swiping the notification away sends ACTION_STOP_CASTING, which onReceive handles the
        // same as stop.
        notificationBuilder.setDeleteIntent(mStopCastIntent)

        notificationBuilder.addAction(NotificationCompat.Action(R.mipmap.player_audio_notification_close, "停止", mStopIntent))

        // Example: with both skips present, the buttons are prev 0, play 1, next 2 and stop 3, so
        // compact view shows 1,2,3. With one skip there are three buttons, shown as 0,1,2. With
        // neither, play 0 and stop 1 are shown as 0,1.
        return when {
            hasPrevAction and hasNextAction -> intArrayOf(1, 2, 3)
            hasPrevAction or hasNextAction -> intArrayOf(0, 1, 2)
            else -> intArrayOf(0, 1)
        }
    }

    fun startNotification(title: String?, content: String?, imageUrl: String, playbackStateCompat: PlaybackStateCompat) {
        // Rebuilds only when the playback state value changes. A new title or image with the same
        // state is ignored until the state differs.
        if (null == playbackState || playbackState!!.state != playbackStateCompat.state) {
            playbackState = playbackStateCompat
            this.title = title ?: mService.getString(com.brarator.citicacademybase.R.string.app_name)
            this.content = content ?: mService.getString(com.brarator.citicacademybase.R.string.app_name)
            // The service is the fetch listener. The bitmap passed on may be null.
            val iconImage = AlbumArtCache.getIconImage(mService, imageUrl, mService)
            // API 29 and above requires the media-playback foreground type to be given explicitly.
            if (android.os.Build.VERSION.SDK_INT>=29) {
                mService.startForeground(notificationID,this.createNotification(iconImage).build(),ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            }else{
                mService.startForeground(notificationID, this.createNotification(iconImage).build())
            }
        }
    }

    /**
     * Must run before startNotification. On API 26 and above the channel has to exist before
     * posting, and the token is needed for the MediaStyle session link.
     */
    fun onCreate(sessionToken: MediaSessionCompat.Token) {
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_NEXT)
        intentFilter.addAction(ACTION_PREV)
        intentFilter.addAction(ACTION_PLAY)
        intentFilter.addAction(ACTION_PAUSE)
        intentFilter.addAction(ACTION_STOP)
        intentFilter.addAction(ACTION_STOP_CASTING)
        ReceiverUtils.registerCompatReceiver(mService, this, intentFilter)
        this.sessionToken = sessionToken
    }

    /**
     * The try block means a receiver that was never registered, which makes unregisterReceiver
     * throw, is logged rather than crashing teardown.
     */
    fun onDestroy() {
        try {
            mNotificationManager?.cancel(notificationID)
            mService.unregisterReceiver(this)
        } catch (e: Exception) {
            LogUtils.LOGE("", e)
        }
    }

    /**
     * Maps each notification action to the matching player service command. Actions it does not
     * know, or a null context, do nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action?.let {
            when (it) {
                ACTION_NEXT -> {
                    context?.startService(CiticAudioPlayerService.getNextIntent(context))
                }
                ACTION_PREV -> {
                    context?.startService(CiticAudioPlayerService.getPreviousIntent(context))
                }
                ACTION_PLAY -> {
                    context?.startService(CiticAudioPlayerService.getStartIntent(context))
                }
                ACTION_PAUSE -> {
                    context?.startService(CiticAudioPlayerService.getPauseIntent(context))
                }
                ACTION_STOP, ACTION_STOP_CASTING -> {
                    context?.startService(CiticAudioPlayerService.getStopIntent(context))
                }
            }
        }
    }

    /**
     * Reads the attribute from the application's theme through a package context. If the package
     * lookup throws, the result stays 0 rather than defaultColor.
     */
    private fun getThemeColor(context: Context, attr: Int, defaultColor: Int): Int {
        var themeColor = 0
        val packageName = context.packageName
        try {
            val packageContext = context.createPackageContext(packageName, 0)
            val applicationInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(packageName, 0)
            packageContext.setTheme(applicationInfo.theme)
            val ta = packageContext.theme.obtainStyledAttributes(intArrayOf(attr))
            themeColor = ta.getColor(0, defaultColor)
            ta.recycle()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return themeColor
    }
}
