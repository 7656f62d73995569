package com.brarator.citicacademybase.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.tencent.smtt.sdk.QbSdk

open class CiticApplication : Application() {

    /**
     * Page display number
     */
    private var mActivityResumedCount = 0

    /**
     * Most recently resumed or paused activity
     */
    var mResumedActivity: Activity? = null
    val activityList = ArrayList<BaseActivity>()

    @JvmName("activityListOf")
    fun getActivityList() = activityList

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run from the crash handler or the lifecycle callbacks can read
        // instance; reading the lateinit before this line throws.
        instance = this
        //When the exception handler determines that the application has crashed, it handles it oneself
        Thread.setDefaultUncaughtExceptionHandler(
                ZhaiUncaughtExceptionHandler(
                        this,
                        Thread.getDefaultUncaughtExceptionHandler()))
        //Track started activities to detect front/back switches
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStopped(activity: Activity) {
                // Despite its name the counter tracks started minus stopped activities, so 0 means
                // no activity is visible.
                mActivityResumedCount--
                if (mActivityResumedCount == 0) {
                    onFrontToBack()
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Only the 0 to 1 step fires onBackToFront. When one activity opens another, the
                // new one starts before the old one stops (count 1, 2, 1), so neither hook fires.
                mActivityResumedCount++
                if (1 == mActivityResumedCount) {
                    onBackToFront()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                mResumedActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // Paused also records the activity, so this holds the last one to resume or pause,
                // which is not always the one in front.
                mResumedActivity = activity
            }

            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
                // Runs for every activity creation, including recreation after a configuration
                // change; overrides decide whether anything is shown.
                showUserAgreement(p0)
            }

            override fun onActivityDestroyed(p0: Activity) {}
            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}
        })
        //The X5 web engine is only initialized when this is not the first launch
        if (!SharedPreferenceUtils.isFirstOpenV1_1_0(this)) {
            QbSdk.initX5Environment(this, null)
        }
    }

    /**
     * From front desk to background
     */
    open fun onFrontToBack() {}

    /**
     * Turn from background to front desk
     */
    open fun onBackToFront() {}

    open fun showAudioPreView(container: ViewGroup?) {}

    /**
     * Put the broadcast view below and show it
     */
    open fun showAudioPreViewDown() {}

    /**
     * Put the broadcast view on and show it
     */
    open fun showAudioPreViewUP(executScene: Int) {}
    open fun hideAudioPreView(container: ViewGroup?) {}

    /**
     * Update the viewGroup location of the broadcast
     */
    open fun relocatedMiniAudioView(height: Int?, executScene: Int) {}

    /**
     * Display User Agreement Screen
     */
    open fun showUserAgreement(activity: Activity) {}
    companion object {
        /**
         * Get the current Application of the project to implement global functions
         */
        @JvmStatic
        lateinit var instance: CiticApplication

        /** The Java-style form that Kotlin callers use; Java callers get the property's getter. */
        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    fun onActivityCreate(activity: BaseActivity) {
        // The list holds strong references until onActivityDestroy removes them. Removing an
        // activity that was never added does nothing.
        activityList.add(activity)
    }

    fun onActivityDestroy(activity: BaseActivity) {
        activityList.remove(activity)
    }


}
