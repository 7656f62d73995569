/*
 * Lets React Native JavaScript drive login, user info, cache, audio playback and toasts, and lets
 * native code push events back to JavaScript. Building the module stores its React context in
 * MainApplication. The companion's callRN later reads that context back, converts a Kotlin map
 * into a WritableMap wrapped under "data", and hands it to emitCustomEvent on the registered
 * module instance. That method forwards it to sendEvent, which uses the device event emitter.
 * Events sent through callRN are lost until a module instance has stored a context that still has
 * an active React instance.
 */
package com.pelletro.tob.rn

import android.content.Context
import android.util.Log

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.brarator.citicacademybase.utils.ToastUtils
import com.pelletro.bean.UserBean
import com.pelletro.player.audioplayservice.audioplay.QueueManager
import com.pelletro.tob.MainApplication
import com.pelletro.tob.api.CacheUtils
import com.pelletro.tob.api.UserInfoUtils
import com.pelletro.tob.mediaopen.MediaOpenActivity
import com.pelletro.user.view.UserObject
import com.pelletro.user.view.onekeylogin.OneKeyLoginHolder
import com.pelletro.user.view.onekeylogin.OneKeyLoginListener
import com.pelletro.user.view.onekeylogin.config.OKLConstant
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ReactModule(name = RNBridgeModule.NAME)
class RNBridgeModule(reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "RNBridgeModule"

        /**
         * 通过 MainApplication 持有的 RN 实例向 RN 发送自定义事件，
         * 参数转换后包装在 "data" 字段中
         */
        fun callRN(context: Context, eventName: String, map: Map<String,Any?>) {
            // The application context must be a MainApplication or the cast throws; if no React
            // context has been stored yet, the let block is skipped and nothing is sent.
            val reactContext =
                (context.getApplicationContext() as MainApplication).getReactContext()
            reactContext?.let { context ->
                val params: WritableMap = Arguments.createMap()
                // Only String, Int, Double and Boolean keep their type. Any other value, such as a
                // Long or a List, becomes its toString, so mapOf("n" to 5L) arrives in JavaScript
                // as "5".
                map.forEach { (key, value) ->
                    when (value) {
                        is String -> params.putString(key, value)
                        is Int -> params.putInt(key, value)
                        is Double -> params.putDouble(key, value)
                        is Boolean -> params.putBoolean(key, value)
                        is Map<*, *> -> {
                            // Only one level of nesting is converted. A map inside this inner map
                            // goes through the else branch and becomes its toString, and inner
                            // keys are turned into strings with toString.
                            val nestedMap = Arguments.createMap()
                            (value as? Map<*, *>)?.forEach { (k, v) ->
                                when(v){
                                    is String -> nestedMap.putString(k.toString(), v)
                                    is Int -> nestedMap.putInt(k.toString(), v)
                                    is Double -> nestedMap.putDouble(k.toString(), v)
                                    is Boolean -> nestedMap.putBoolean(k.toString(), v)
                                    null -> nestedMap.putNull(k.toString())
                                    else -> nestedMap.putString(k.toString(), v.toString())
                                }
                            }
                            params.putMap(key, nestedMap)
                        }
                        null -> params.putNull(key)
                        else -> params.putString(key, value.toString()) // 默认转字符串
                    }
                }

                // JavaScript listeners get the payload under "data", so callRN(ctx, "evt",
                // mapOf("id" to "x")) is received as {data: {id: "x"}}.
                val reactParams: WritableMap = Arguments.createMap()
                reactParams.putMap("data",params)
                //调用自定义事件发射方法
                context.getNativeModule(RNBridgeModule::class.java)?.emitCustomEvent(eventName,reactParams)
            }
        }
    }

    init {
        // This safe cast means that when the application is not a MainApplication, no context is
        // stored and callRN has nothing to send through.
        reactContext?.let { (it.applicationContext as? MainApplication)?.setReactContext(it) }
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun openMedia(map: ReadableMap) {
        // These defaults remain for any field not read. Reading stops at the first getter that
        // throws, so if "num" is missing, num stays -1, isPlayOnly stays false and itemId stays
        // "".
        var type = -1
        var id = ""
        var num = -1
        var isPlayOnly = false
        var itemId = ""
        var e: Exception? = null
        try {
            type = map.getInt("type")
            id = map.getString("id") ?: ""
            num = map.getInt("num")
            isPlayOnly = map.getBoolean("isPlayOnly")
            itemId = map.getString("itemId") ?: ""
        } catch (exception: Exception) {
            e = exception
        }
        e?.printStackTrace()
        // In play-only mode, a request for the track already loaded in QueueManager toggles
        // playback and shows the mini view, instead of opening MediaOpenActivity.
        if (isPlayOnly) {
            val bean = QueueManager.getCurrentAudioBean()
            if (bean != null) {
                val isPlaying = MainApplication.get().getMiniView()?.isPlaying() ?: false
                // A match needs the same goodsID and a non-empty itemId equal to resourceNum. The
                // toggle passes the opposite of the current state, so a paused track is told to
                // start.
                if (bean.goodsID == id && itemId.isNotEmpty() && itemId == bean.resourceNum) {
                    MainApplication.get().playerStartOrPause(!isPlaying)
                    GlobalScope.launch(Dispatchers.Main) {
                        MainApplication.get().showAudioPreViewUP(1)
                    }
                    return
                } else if (bean.goodsID == id) {
                    // 当前音频在播放列表中的位置
                    var index = -1
                    // This finds the current audio's position in the play list. If the audio is
                    // absent, index stays -1, which matches a num left at its default of -1.
                    for ((position, item) in QueueManager.mPlayItemList.withIndex()) {
                        if (item.audioID == bean.audioID) {
                            index = position
                            break
                        }
                    }
                    if (num == index) {
                        MainApplication.get().playerStartOrPause(!isPlaying)
                        GlobalScope.launch(Dispatchers.Main) {
                            MainApplication.get().showAudioPreViewUP(1)
                        }
                        return
                    }
                }
            }
        }

        // The code reaches this point when there is no matching track or the request is not
        // play-only.
        currentActivity?.let {
            MediaOpenActivity.access(
                it, id, type, isPlayOnly, num, itemId
            )
        }
        if (type == 1) {
            MainApplication.get().playerStartOrPause(false)
        }
    }

    @ReactMethod
    fun oneKeyLogin(promise: Promise) {
        currentActivity?.let {
            // The promise is rejected with code -9999 when the stored "currentSaveVersion"
            // preference is missing or empty, before any login screen is created.
            if (SharedPreferenceUtils.getValue(it, "currentSaveVersion", "")
                    .isNullOrEmpty()) {
                promise.reject("-9999","一键登录失败")
                return
            }
            OneKeyLoginHolder.newInstance(
                "ccId!!",
                it,
                OKLConstant.UI_TYPE.FULL_PORT,
                1,
                object : OneKeyLoginListener {
                    // JavaScript gets the user serialized as a JSON string, and then the stored
                    // user info is refreshed through UserInfoUtils.
                    override fun onSuccess(userInfo: UserBean) {
                        promise.resolve(Gson().toJson(userInfo))
                        getUserInfo()
                    }

                    override fun onError() {
                        promise.reject("-9999","一键登录失败")
                    }

                }
            )
        }
    }

    @ReactMethod
    fun setUserInfo(userJson: String) {
        try {
            // If parsing or storing fails, a toast is shown and the user info is not refreshed.
            val bean = Gson().fromJson(userJson, UserBean::class.java)
            UserObject.setUserInfo(bean)
            getUserInfo()
        } catch (e: Exception) {
            ToastUtils.showShortToast("设置用户信息出错")
        }
    }

    @ReactMethod
    fun logout() {
        // Logging out stores an empty UserBean, calls the "STORAGE" component's logout action
        // through CC, hides the mini player view and passes false to the player.
        UserObject.setUserInfo(UserBean("", ""))
        CC.obtainBuilder("STORAGE")
            .setActionName("STORAGEACTION_USER_LOGOUT")
            .build()
            .call()
        hideMiniAudioView()
        MainApplication.get().playerStartOrPause(false)
    }

    @ReactMethod
    fun getUserInfo(promise: Promise) {
        var userStr = ""
        try {
            // If serialization fails, the promise is resolved with an empty string instead of
            // being rejected.
            userStr = Gson().toJson(UserObject.getUserBean())
        } catch (e: Exception) {
            ToastUtils.showShortToast("获取用户信息出错")
        }
        promise.resolve(userStr)
    }

    @ReactMethod
    fun getCacheSize(promise: Promise) {
        currentActivity?.let {
            CacheUtils.startCacheSize(it) { cacheStr ->
                promise.resolve(cacheStr)
            }
        }
    }

    @ReactMethod
    fun clearCache(promise: Promise) {
        currentActivity?.let {
            CacheUtils.clearCache(it) { result ->
                promise.resolve(result)
            }
        }
    }

    @ReactMethod
    fun showMiniAudioView(type: Int) {
        // This launches on Dispatchers.Main so the view change runs on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            MainApplication.get().showAudioPreViewUP(1)
        }
    }

    @ReactMethod
    fun hideMiniAudioView() {
        GlobalScope.launch(Dispatchers.Main) {
            MainApplication.get().showAudioPreViewDown()
        }
    }

    @ReactMethod
    fun radioPlayerCallBack(promise: Promise) {
        try {
            MainApplication.get().getMiniView()?.let {
                val resultMap = Arguments.createMap()
                resultMap.putString("id", it.id ?: "")
                // Status is 1 while playing and 2 otherwise; for example, a playing view at
                // progress 30 yields {id, status: 1, time: 30.0}.
                resultMap.putInt("status", if (it.isPlaying()) 1 else 2)
                resultMap.putDouble("time", it.playProgress.toDouble())
                promise.resolve(resultMap)
            }
        } catch (e: Exception) {
            promise.reject("ERROR", e.message)
        }
    }

    @ReactMethod
    fun toast(msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            Log.d("ggggg", "rn---" + msg)
            ToastUtils.showShortToast(msg ?: "")
        }
    }

    /**
     * This is a native-only overload, not a React method, used after a successful login and after
     * setUserInfo.
     */
    fun getUserInfo() {
        UserInfoUtils.getUserInfo()
    }

    @ReactMethod
    fun emitCustomEvent(eventName: String, params: ReadableMap) {
        // The event is sent only while the context holds an active React instance; otherwise it is
        // dropped without an error.
        reactApplicationContext
            ?.takeIf { it.hasActiveReactInstance() }
            ?.let { reactContext ->
                sendEvent(
                    reactContext,
                    eventName,
                    Arguments.createMap().apply { merge(params) }
                )
            }
    }

    private fun sendEvent(reactContext: ReactContext, eventName: String, params: WritableMap) {
        // JavaScript code receives this through DeviceEventEmitter listeners registered under
        // eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }
}
