/*
 * Configures a portrait one-key login authorization page on a UMVerifyHelper and routes its clicks
 * to a OneKeyLoginHolder. registView installs a click listener. It then clears earlier page and
 * privacy registrations and adds two custom text views plus an inflated privacy-page layout.
 * configAuthPage builds one UMAuthUIConfig whose privacy alert size and position come from the
 * screen size in dp. mContext, activity and mAuthHelper are inherited from BaseUIConfig. The
 * holder receives the quit and phone-login calls from every custom view.
 */
package com.pelletro.user.view.onekeylogin.config

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.brarator.citicacademybase.utils.px2dp
import com.pelletro.user.R
import com.pelletro.user.view.onekeylogin.BaseUIConfig
import com.pelletro.user.view.onekeylogin.OneKeyLoginHolder
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate
import com.umeng.umverify.view.UMAuthRegisterViewConfig
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig

import org.json.JSONObject

/*
* 竖屏样式
* */
class FullPortConfig
    /**
     * The holder is kept as a property so that the callbacks registered later can close the page
     * and start phone login long after construction.
     */
    constructor(activity: Activity, mAuthHelper: UMVerifyHelper, val holder: OneKeyLoginHolder) : BaseUIConfig(activity,mAuthHelper) {
    /*注册view*/
    override fun registView() {
        // One listener receives all SDK UI events as a code string plus a JSON string. Any
        // exception thrown while handling a code, such as malformed JSON, is caught and printed
        // rather than passed to the SDK.
        mAuthHelper.setUIClickListener { code, context, jsonObj ->
            try {
                // Codes not listed in the when branches fall through without any action.
                when (code) {
                    "700000" -> {
                        LogUtils.logD("点击了授权页默认返回按钮")
                        // The default back button on the authorization page closes the page
                        // through the holder, so the holder decides how leaving the page is
                        // handled.
                        holder.quitPage();
                    }
                    "700001" -> {
                        LogUtils.logD("点击了授权页默认切换其他登录方式")
                    }
                    "700002" -> {
                        // For the checkbox event, getBoolean throws if the JSON lacks an
                        // "isChecked" key. The catch block below absorbs that exception.
                        val jsonObject = JSONObject(jsonObj)
                        val isChecked = jsonObject.getBoolean("isChecked")

                    }
                    "700003" -> {
                        code.equals("700003")
                    }
                    "700004" -> {
                        code.equals("700004")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // All four removals run before any add. Calling registView again therefore replaces the
        // earlier views instead of adding a second copy of each one.
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()
        mAuthHelper.removePrivacyAuthRegisterViewConfig()
        mAuthHelper.removePrivacyRegisterXmlConfig()
        // The switch view and the login title view below run the same action when clicked:
        // quitPage, then loginByPhone(false). They differ only in their text and position.
        mAuthHelper.addAuthRegistViewConfig(
            "switch_msg", UMAuthRegisterViewConfig.Builder()
                .setView(initSwitchView()).setRootViewId(0)
                .setCustomInterface {
                    holder.quitPage();
                    holder.loginByPhone(false)
                }.build()
        )
        // The "login_view" key keeps this registration apart from "switch_msg". Both are attached
        // with root view id 0.
        mAuthHelper.addAuthRegistViewConfig(
            "login_view", UMAuthRegisterViewConfig.Builder()
                .setView(initLoginView()).setRootViewId(0)
                .setCustomInterface {
                    holder.quitPage();
                    holder.loginByPhone(false)
                }.build()
        )
        // The privacy-page layout is inflated by the SDK. Its views exist only inside
        // onViewCreated, so sizing and click wiring must happen there.
        mAuthHelper.addPrivacyRegisterXmlConfig(
            UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.onekeylogin_bg_layout, object : UMAbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        // The view with id R.id.tv_cancel must exist in onekeylogin_bg_layout.
                        // Otherwise the layoutParams access on the next line fails with a null
                        // pointer.
                        val tvChajian = view.findViewById<View>(R.id.tv_cancel)
                        val layoutParams: ViewGroup.LayoutParams =
                            tvChajian.getLayoutParams()
                        // Width is half of the screen width minus 80dp, converted back to pixels.
                        // On a 360dp screen that is (360 − 80) / 2 = 140dp. The new width is
                        // written into the existing LayoutParams object.
                        layoutParams.width =
                            (mContext.dp2px(mContext.px2dp(Utils.getScreenWidth(mContext)) - 80) / 2).toInt()
                        // This button closes only the privacy page, through the helper. The
                        // authorization page behind it stays open.
                        tvChajian.setOnClickListener { mAuthHelper.quitPrivacyPage() }
                    }
                }).build()
        )
    }

    /*授权页配置*/
    override fun configAuthPage() {
        // Only API 26 gets SCREEN_ORIENTATION_BEHIND, which makes the page follow the activity
        // beneath it. Every other API level requests sensor portrait.
        val orientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Screen size and status bar height are converted to dp, because the offsets and sizes
        // passed to the builder below are plain dp numbers.
        val screenWidth = mContext.px2dp(Utils.getScreenWidth(mContext))
        val screenHeight = mContext.px2dp(Utils.getScreenHeight(mContext))
        val statusBarHeight = mContext.px2dp(Utils.getStatusBarHeight(mContext))
        // The privacy alert leaves 16dp on each side, which is why the left offset is 16. On a
        // 360dp screen the dialog is 328dp wide. Each alert button is then (328 − 32) / 2 = 148dp.
        val dialogWidth = screenWidth - 32
        val dialogHeight = 286
        val marginLeft: Int = 16
        // The alert is placed near the bottom, 34dp above the screen edge after the status bar is
        // removed. With an 800dp screen and a 24dp status bar the top is 800 − 286 − 34 − 24 =
        // 456dp.
        val marginTop: Int = (screenHeight - dialogHeight - 34 - statusBarHeight).toInt()
        val packageName = mContext.packageName
        // The whole page is described by this single builder chain and applied in one
        // setAuthUIConfig call. Offsets are measured from the top, so the number (150), slogan
        // (200), login button (265) and privacy text (349) stack in that order. The privacy
        // checkbox starts unchecked and the alert is set to show, so the "同意并登录" alert is shown to
        // accept the agreements and continue to login. Image paths, animations and the protocol
        // action are strings that the SDK resolves, and the package name is passed along with the
        // protocol action.
        mAuthHelper.setAuthUIConfig(
            //竖屏状态栏字体颜色为黑色字体
            UMAuthUIConfig.Builder()
                .setStatusBarUIFlag(1024)
                .setStatusBarColor(Color.parseColor("#00000000"))
                .setLightColor(true)
                .setNavHidden(true)
                //背景图
                .setPageBackgroundDrawable(ColorDrawable(Color.WHITE))
                //slogan颜色
                .setSloganTextColor(Color.parseColor("#66272A34"))
                //slogan大小
                .setSloganTextSizeDp(12)
                //slogan距离顶部
                .setSloganOffsetY(200)
                //手机号码距离顶部
                .setNumFieldOffsetY(150)
                //手机号码大小
                .setNumberSizeDp(24)
                //手机号码样式
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                //手机号码颜色
                .setNumberColor(Color.parseColor("#FF272A34"))
                .setLogBtnText("本机号码一键登录")//登录按钮文字数据
                .setLogBtnOffsetY(265)
                .setLogBtnTextColor(Color.parseColor("#FFFAFAFA"))//登录按钮文字颜色
                .setLogBtnTextSizeDp(16)//登录按钮文字大小
                .setLogBtnMarginLeftAndRight(16)//按钮左右边缘间距
                .setLogBtnHeight(52)//按钮高度
                .setLogBtnBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.user_onekey_login_selector, activity.theme
                    )
                )//按钮背景图片
                .protocolNameUseUnderLine(true)
                .privacyAlertProtocolNameUseUnderLine(true)
                .setPrivacyOffsetY(349)
                .setPrivacyBefore("勾选即代表您已阅读并同意")
                .setPrivacyEnd("")
                .setPrivacyMargin(24)
                .setAppPrivacyOne(
                    "《知新用户协议》",
                    "https://www.site.example/yhxy/terms-of-service.html"
                )
                .setAppPrivacyTwo(
                    "《知新隐私政策》",
                    "https://www.site.example/yhxy/privacy-policy.html"
                )
                .setAppPrivacyColor(
                    Color.parseColor("#66272A34"),
                    Color.parseColor("#FFE06843")
                )
                .setPrivacyState(false)
                .setPrivacyTextSizeDp(12)//协议字号
                .setUncheckedImgPath("user_onekey_login_check_nor")
                .setCheckedImgPath("user_onekey_login_check_sel")//选框图片
                .setSwitchAccHidden(true)
                .setAuthPageActIn("in_activity", "out_activity")//打开授权页动画
                .setAuthPageActOut("out_activity", "in_activity")//关闭授权页动画
                .setVendorPrivacyPrefix("《")//协议前缀符
                .setVendorPrivacySuffix("》")//协议后缀
                .setWebNavColor(Color.WHITE)//协议详情背景颜色
                .setWebNavTextColor(Color.BLACK)//协议详情区域标题颜色
                .setScreenOrientation(orientation)
                .setLogBtnToastHidden(true)
                .setProtocolGravity(Gravity.LEFT)//协议布局
                .setWebViewStatusBarColor(Color.parseColor("#FF0000"))
                .setPrivacyAlertAlignment(Gravity.TOP)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertCloseBtnShow(true)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.1f)
                .setPrivacyAlertWidth(dialogWidth.toInt())
                .setPrivacyAlertHeight(dialogHeight)
                .setPrivacyAlertOffsetX(marginLeft)
                .setPrivacyAlertOffsetY(
                    marginTop
                )
                .setPrivacyAlertCornerRadiusArray(
                    intArrayOf(
                        16,
                        16,
                        16,
                        16
                    )
                )
                .setPrivacyAlertTitleContent("温馨提示")
                .setPrivacyAlertTitleAlignment(Gravity.LEFT)
                .setPrivacyAlertTitleOffsetY(17)
                .setPrivacyAlertTitleOffsetX(20)
                .setPrivacyAlertTitleTypeface(android.graphics.Typeface.DEFAULT_BOLD)
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(Color.parseColor("#FF272A34"))
                .setPrivacyAlertContentTextSize(14)
                .setPrivacyAlertContentColor(Color.parseColor("#FFE06843"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#FF272A34"))
                //内容左右边缘间距
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentAlignment(Gravity.START)
                .setPrivacyAlertContentVerticalMargin(25)
                .setPrivacyAlertBtnTypeface(android.graphics.Typeface.DEFAULT_BOLD)
                .setPrivacyAlertBtnContent("同意并登录")
                .setPrivacyAlertBtnWidth(((dialogWidth - 32) / 2).toInt())
                .setPrivacyAlertBtnHeigth(44)
                .setPrivacyAlertBtnTextColor(Color.parseColor("#FFFAFAFA"))
                .setPrivacyAlertBtnTextSize(14)
                .setPrivacyAlertBtnHorizontalMargin(16)
                .setPrivacyAlertBtnVerticalMargin(16)
                .setPrivacyAlertBtnGrivaty(intArrayOf(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.ALIGN_PARENT_RIGHT))
                .setPrivacyAlertBtnBackgroundImgDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.user_onekey_login_selector, activity.theme
                    )
                )
                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity")
                .setPrivacyAlertCloseScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setPrivacyAlertBefore("我们非常重视您的个人信息保护和隐私保护。在使用知新APP服务前，请认真阅读")
                .setPrivacyAlertEnd("全部条款，您同意并接受条款后再开始使用我们的服务。")
                .setTapPrivacyAlertMaskCloseAlert(true)
                .setPrivacyAlertCloseImagPath("user_onekey_login_close")
                .setPrivacyAlertCloseImgWidth(40)
                .setPrivacyAlertCloseImgHeight(40)
                // h5协议页
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName(packageName)
                .create()
        )
    }

    // Builds the large bold title that the login_view registration attaches. Its click handler,
    // set in registView, is the same as the switch button's.
    private fun initLoginView(): TextView {
        val loginTv = TextView(mContext)
        loginTv.text = "登录"
        loginTv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
        loginTv.setTextColor(Color.parseColor("#FF272A34"))
        loginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)

        // 配置样式
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Centering horizontally and aligning to the parent top, together with the 68dp top
        // margin, pins the title above the number field no matter the screen width.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // Only the top margin is set, converted from 68dp to pixels, because LayoutParams margins
        // take pixels.
        layoutParams.setMargins(
            0,
            mContext.dp2px(68).toInt(), 0, 0
        )
        loginTv.layoutParams = layoutParams
        return loginTv
    }

    // Builds the "切换其他登录方式" button with a lock icon at its start edge. It is anchored 92dp above
    // the bottom of its parent.
    private fun initSwitchView(): View {
        val registBtn = TextView(mContext)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The bottom margin only takes effect together with ALIGN_PARENT_BOTTOM, which is added
        // two lines later. Both rules live on the same LayoutParams object.
        layoutParams.setMargins(0, 0, 0, mContext.dp2px(92).toInt())
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        registBtn.text = "切换其他登录方式"
        registBtn.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
        registBtn.setBackgroundResource(R.drawable.user_login_text_shape)
        registBtn.setTextColor(Color.parseColor("#FF272A34"))
        registBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        registBtn.layoutParams = layoutParams
        // The relative variant places the lock drawable at the start edge, so it sits on the right
        // in right-to-left layouts. Intrinsic bounds use the drawable's own size.
        registBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(
                activity,
                R.drawable.user_onekey_login_lock
            ), null, null, null
        )
        // The 8dp gap between icon and text is converted with the activity rather than mContext.
        // Both are used for dp conversion in this file.
        registBtn.compoundDrawablePadding = activity.dp2px(8).toInt()
        return registBtn
    }
}
