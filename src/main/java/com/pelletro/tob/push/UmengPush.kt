/*
 * Sets up the Umeng push SDK and the vendor push channels, and routes tapped custom-action
 * notifications to the CC_APP open-push action. Each token from the register callback is passed to
 * UploadDeviceToken for upload. All members sit in the companion object, so callers use them
 * statically. init calls preInit for the channel and app key before SDK init, and registers the
 * Xiaomi, Huawei, Meizu, OPPO and vivo channels after the Umeng agent.
 */
package com.pelletro.tob.push

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.pelletro.tob.R
import com.meituan.android.walle.WalleChannelReader
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.ToastUtils

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * @Description 友盟推送初始化
 */
class UmengPush {

    companion object {

    /**
     * Holds the last token from a successful register callback; it stays empty until the first
     * onSuccess and is replaced on each later one.
     */
    var deviceToken: String = ""

    //预初始化友盟SDK，渠道取不到时使用"developer"
    fun preInit(context: Context) {
        val channel = WalleChannelReader.getChannel(context) ?: "developer"
        UMConfigure.preInit(context,context.getString(R.string.umeng_appkey),channel)
    }


    /**
     * 初始化友盟推送
     */
    fun init(context: Context) {

        UMConfigure.setLogEnabled(false)

        // The isInit check stops the SDK from being initialized twice when init runs more than
        // once; the click handler and registration below still run on every call.
        if (!UMConfigure.isInit) {

            val channel = WalleChannelReader.getChannel(context) ?: "developer"
            preInit(context)

            //初始化SDK，开发者调用后才可以使用推送和统计功能
            UMConfigure.init(context, context.getString(R.string.umeng_appkey),channel, UMConfigure.DEVICE_TYPE_PHONE,context.getString(R.string.umeng_message_secret)
            )
        }

        // 获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(context)
        // 自定义行为的回调处理
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            // Each param is a lookup in the message's extra map, so a missing key or a null
            // message passes null to the action.
            override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                if (TextUtils.equals("onLine", "onTest")) {
                    ToastUtils.showShortToast(msg.toString())
                }
                //根据消息的extra参数跳转到对应页面
                CC.obtainBuilder("CC_APP").setContext(context).setActionName("APP_ACTION_OPEN_PUSH").addParam("APP_KEY_PUSH_PUSHTYPE", msg?.extra?.get("pushType")).addParam("APP_KEY_PUSH_TYPE", msg?.extra?.get("type")).addParam("APP_KEY_PUSH_ID", msg?.extra?.get("id")).addParam("APP_KEY_PUSH_URL",msg?.extra?.get("url")).build().call()
            }
        }

        //应用在前台时不在通知栏显示通知
        mPushAgent.isNotificationOnForeground = false
        //通知栏最多展示20条消息通知
        mPushAgent.setDisplayNotificationNumber(20)
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {
            // UploadDeviceToken resets its retry state, and it sends the token only when a
            // logged-in user token exists.
            override fun onSuccess(token: String) {
                println(":::: token = $token")
                deviceToken = token
                UploadDeviceToken.get().setDeviceToken(deviceToken)
            }

            override fun onFailure(s: String, s1: String) {

            }
        })

        //MiPush使用
        MiPushRegistar.register(context, context.getString(R.string.mi_id), context.getString(R.string.mi_key))
        //HuaWei使用
        HuaWeiRegister.register(context as Application)
        //meizu使用
        MeizuRegister.register(context, context.getString(R.string.meizu_id), context.getString(R.string.meizu_key))
        //oppo使用
        OppoRegister.register(context, context.getString(R.string.oppo_key), context.getString(R.string.oppo_secret))

        //vivo使用
        VivoRegister.register(context)

    }

    /**
     * 设置推送别名与 Alias 类型
     * @param context
     * @param alias 别名
     */
    fun setAlias(context: Context, alias: String) {
        // The alias type must match the one used in deleteAlias for a removal to reach the same
        // alias; the result callback ignores both success and message.
        PushAgent.getInstance(context).setAlias(alias, "citic") { isSuccess, message -> }
    }

    /**
     * 删除推送别名
     * @param context
     * @param alias 别名
     */
    fun deleteAlias(context: Context, alias: String) {
        PushAgent.getInstance(context).deleteAlias(alias, "citic") { isSuccess, message -> }
    }
    }
}
