/*
 * Builds an Intent for a BaseActivity subclass, copies any bundle into its extras, and starts it
 * from an Activity, a Fragment or a plain Context. Most overloads attach ActivityOptions only when
 * the caller or its host is a BaseActivity whose onResume is true; these options are often a
 * scene-transition bundle, sometimes with shared elements. Otherwise the intent starts without
 * options. The short Context overloads route through startActivityByTransition, and overloads with
 * isFinish finish the calling Activity after the start call returns.
 */
package com.brarator.citicacademybase.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.brarator.citicacademybase.BaseActivity

/**
 * ActivityOptions transition
 */
@Suppress("unused")
object StartActivityUtils{

    /**启动Activity，完成后finish
     * @param context 上下文
     * @param cls 要启动的目标Activity
     * @param bundle 传递的数据
     * @param isFinish 是否finish
     */
    @JvmStatic
    fun startActivity(
        context: Context,
        cls: Class<out BaseActivity>,
        bundle: Bundle?,
        isFinish: Boolean
    ) {
        // Passes a null flag, so no flags are set on the intent.
        startActivityByTransition(context, cls, bundle, isFinish, null)
    }

    /**启动Activity，完成后finish
     * @param context 上下文
     * @param cls 要启动的目标Activity
     * @param bundle 传递的数据
     * @param isFinish 是否finish
     * @param flag activity Flag
     */
    @JvmStatic
    fun startActivity(
        context: Context,
        cls: Class<out BaseActivity>,
        bundle: Bundle?,
        isFinish: Boolean,
        flag: Int
    ) {
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Only a positive flag replaces the intent's flags; 0 or a negative value is ignored.
        if (flag > 0) {
            intent.flags = flag
        }
        try {
            // The makeBasic options are passed only when context is a BaseActivity with onResume
            // true. Any other Context, such as the application, takes the plain path.
            if (context is BaseActivity && context.onResume) {
                val options = ActivityOptions.makeBasic()
                context.startActivity(intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
            // Finishing happens only after the start call, and only when context is an Activity,
            // since a plain Context has no finish.
            if (isFinish && context is Activity) {
                context.finish()
            }
        } catch (e: Exception) {
            // If starting or finishing throws, the same intent is started again without options
            // and without finishing. An exception thrown here is not caught.
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startActivity(
        context: Context,
        cls: Class<out BaseActivity>,
        bundle: Bundle? = null
    ) {
        startActivityByTransition(context, cls, bundle, false, null)
    }

    /**
     * 点击 跳转页面 增加转场动画
     * @param context 上下文
     * @param cls 要启动的目标Activity
     * @param bundle 传递的数据
     * @param isFinish 是否finish
     * @param flag activity Flag
     */
    @JvmStatic
    fun startActivityByTransition(
        context: Context,
        cls: Class<out BaseActivity>,
        bundle: Bundle? = null,
        isFinish: Boolean = false,
        flag: Int? = null
    ) {
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Unlike the flag overload above, any non-null value replaces the flags, including 0.
        if (flag != null) {
            intent.flags = flag
        }
        if (context is BaseActivity && context.onResume) {
            // With null options, ActivityCompat starts the intent like a plain start.
            ActivityCompat.startActivity(context, intent, null)
        } else {
            context.startActivity(intent)
        }
        if (isFinish && context is Activity) {
            context.finish()
        }
    }

    /**
     * 点击 跳转页面 增加转场动画
     *
     * @param fragment 如果在 Fragment 中使用，请传递该参数
     */
    @JvmStatic
    fun startActivity(
        fragment: Fragment,
        cls: Class<out BaseActivity>,
        bundle: Bundle? = null
    ) {
        // When the fragment is not resumed, nothing is started.
        if (fragment.isResumed) {
            val activity = fragment.activity
            val intent = Intent(activity, cls)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // The transition bundle is built from the host activity, so the host must be a
            // BaseActivity with onResume true.
            if (activity is BaseActivity && activity.onResume) {
                fragment.startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                )
            } else {
                fragment.startActivity(intent)
            }
        } else {
            fragment.activity
        }
    }

    /**
     * -----------------------------------sharedElements----------------------------------------
     * 点击 跳转页面 增加转场动画
     *
     * @param fragment 如果在 Fragment 中使用，请传递该参数
     */
    @JvmStatic
    fun startActivity(
        fragment: Fragment,
        cls: Class<out BaseActivity>,
        sharedElements: Array<Pair<View, String>>,
        bundle: Bundle? = null
    ) {
        val activity = fragment.activity
        val intent = Intent(activity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Each Pair links a view on this screen to the transition name of the matching view in the
        // target. The local bundle shadows the parameter, which is already copied into the intent.
        if (activity is BaseActivity && activity.onResume) {
            val bundle = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                *sharedElements
            ).toBundle()
            fragment.startActivity(intent, bundle)
        } else {
            fragment.startActivity(intent)
        }
    }
    // ------------------------------------------------------------------------------------------

    /**
     * 点击 跳转页面 增加转场动画
     */
    @JvmStatic
    fun startActivityForResult(
        activity: BaseActivity,
        cls: Class<out BaseActivity>,
        requestCode: Int,
        bundle: Bundle? = null
    ) {
        val intent = Intent(activity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // requestCode comes back to this activity's onActivityResult together with the result.
        if (activity.onResume) {
            activity.startActivityForResult(
                intent,
                requestCode,
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 点击 跳转页面 增加转场动画
     *
     * @param fragment 如果在 Fragment 中使用，请传递该参数
     */
    @JvmStatic
    fun startActivityForResult(
        fragment: Fragment,
        cls: Class<out BaseActivity>,
        bundle: Bundle?,
        requestCode: Int
    ) {
        val activity = fragment.activity
        val intent = Intent(activity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Because the fragment starts the activity itself, the result goes to the fragment's
        // onActivityResult.
        if (activity is BaseActivity && activity.onResume) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            fragment.startActivityForResult(intent, requestCode, options.toBundle())
        } else {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 点击 跳转页面 增加转场动画
     */
    @JvmStatic
    fun startActivity(
        context: Activity,
        cls: Class<out BaseActivity>,
        bundle: Bundle? = null,
        view: View,//共享元素
        transitionName: String//共享元素
    ) {
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // The shared-element transition is always attached, with no check of the caller's state.
        // view and transitionName pair the shared view with the name the target uses for it.
        context.startActivity(
            intent,
            ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, transitionName)
                .toBundle()
        )
    }

}
