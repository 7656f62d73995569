package com.pelletro.tob

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.pelletro.net.TestBackend
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a phone has in place as Android starts the app, for a test whose Application Robolectric creates on first use
 * (@LazyApplication(LazyLoad.ON)): before the Application's onCreate the device is on Wi-Fi and [beforeOnCreate] runs;
 * once it is created, the audio service answers the screens' media browsers as Android binds it.
 * The caller keeps the returned callback: Robolectric's application monitor holds it weakly.
 */
fun onAppStart(beforeOnCreate: (Application) -> Unit = {}): ApplicationLifecycleCallback =
    ApplicationLifecycleCallback { app, stage ->
        if (stage == ApplicationStage.PRE_ON_CREATE) {
            TestBackend.connectWifi(app)
            beforeOnCreate(app)
        } else if (stage == ApplicationStage.CREATED) {
            val service = Robolectric.buildService(CiticAudioPlayerService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CiticAudioPlayerService::class.java),
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        }
    }.also { ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(it) }

/** Starts the activity the manifest gives for MAIN/LAUNCHER as a launcher does, up to visible. */
fun startLauncher(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
    intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup().get()
}
