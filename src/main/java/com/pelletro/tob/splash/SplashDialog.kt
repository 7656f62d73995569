/*
 * A bottom-anchored consent dialog that cannot be dismissed without a choice, and that reports the
 * user's choice to its host. The host gets the answer only if it implements OnConfirmListener:
 * onAttach picks it up and onDetach clears it. onCreateDialog builds the two-button view and
 * styles both text blocks through textSpannable, which colours each bracketed title and makes it
 * open a web page. Both buttons dismiss the dialog before calling the listener, so the host can
 * finish or move on at once.
 */
package com.pelletro.tob.splash

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelletro.tob.R
import com.pelletro.user.web.WebViewActivity

class SplashDialog : DialogFragment() {

    interface OnConfirmListener {

        fun onConfirm(isConfirm: Boolean)
    }

    /**
     * Null when the host does not implement OnConfirmListener; button taps then only dismiss the
     * dialog.
     */
    private var listener: OnConfirmListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnConfirmListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            // Anchors the window to the bottom at full width; the transparent window background
            // leaves only the inflated layout visible.
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT

            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = requireActivity().layoutInflater
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        val view = inflater.inflate(R.layout.dialog_splash, null)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            listener?.onConfirm(false)
        }

        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm(true)
        }
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val descView = view.findViewById<TextView>(R.id.tv_desc)

        val content = "欢迎使用知新！\n" +
                "\n" +
                "知新是星河示例集团针对企业打造的企业学习服务类产品，如需详细了解我们的服务内容，请点击并查阅《知新用户协议》。\n" +
                "\n" +
                "1. 当您登录时，我们将收集您的手机号码等信息；当您使用搜索、浏览等基本功能时，我们将收集您的设备信息和操作日志等信息。我们仅会根据产品或服务的具体功能要求，收集必要的用户信息，如设备IP等。\n" +
                "\n" +
                "2. 当您使用下载、缓存等功能时，我们可能会申请调取您的存储权限。我们将在首次调取时询问您是否允许使用该权限，您有权拒绝或取消授权。\n" +
                "\n" +
                "3. 您可以通过点击并查阅《知新隐私政策》了解我们为您提供的个性化推荐情况，并通过“我的-设置-个性化推荐”路径选择关闭。\n" +
                "\n" +
                "4. 我们的部分功能和服务可能由第三方提供，如一键登录、数据统计等。\n" +
                "\n" +
                "5. 我们为您提供访问、更正、删除您的个人信息、改变您的授权范围以及注销账号的方式。\n" +
                "\n" +
                "6. 如您对以上内容有任何疑问，可以拨打客服电话10000000000或通过《知新隐私政策》中列出的其他方式与我们联系。"
        textSpannable(content, contentView, Color.parseColor("#FFEE4949"), Color.parseColor("#FF272A34"))

        val desc = "您可通过阅读完整版《知新用户协议》及《知新隐私政策》了解详尽条款内容。"
        textSpannable(desc, descView, Color.parseColor("#FFEE4949"), Color.parseColor("#FF272A34"))

        builder.setView(view)

        val dialog = builder.create()
        // Neither outside taps nor back cancel the dialog, so the user must press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val action = event.action
                // Swallows the back key's up event; all other keys fall through to default
                // handling.
                if (action == KeyEvent.ACTION_UP) {
                    return@setOnKeyListener true
                }
            }
            false
        }
        return dialog
    }

    @SuppressLint("SetTextI18n")
    private fun textSpannable(
        originalText: String, textView: TextView, selColor: Int, norColor: Int
    ) {
        val styledText = SpannableString(originalText)
        // The base colour covers the whole text, and bracketed titles get selColor on top of it
        // below.
        styledText.setSpan(
            ForegroundColorSpan(norColor), 0, originalText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        var index = -1
        while (true) {
            // Searches again from one past the last opening bracket, so each 《 is visited once.
            // The loop stops when there is no further 《 or no closing 》.
            index = originalText.indexOf("《", index + 1)
            if (index == -1) {
                break
            }
            var endIndex = originalText.indexOf("》", index)
            if (endIndex == -1) {
                break
            }
            // The end is exclusive in setSpan, so 1 is added to include the closing bracket. In
            // "ab《cd》e", index is 2 and 》 is at 5, so the span covers 2 to 6 with both brackets
            // included.
            endIndex += 1
            val fullStart = index
            val fullEnd = endIndex

            styledText.setSpan(
                ForegroundColorSpan(selColor),
                fullStart,
                fullEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            styledText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Compares the clicked title with its brackets included; any title other
                        // than the two listed does nothing.
                        val content = originalText.substring(fullStart, fullEnd)
                        if (content == "《知新用户协议》") {
                            WebViewActivity.access(requireContext(), "https://www.app.example/yhxy/terms-of-service.html", content)
                        } else if (content == "《知新隐私政策》") {
                            WebViewActivity.access(requireContext(), "https://www.app.example/yhxy/privacy-policy.html", content)
                        }

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // super is not called, so ClickableSpan applies neither link colour nor
                        // underline; the colour comes from the ForegroundColorSpan.
                        ds.isUnderlineText = false
                    }
                }, fullStart, fullEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = styledText
        // LinkMovementMethod is needed for taps to reach ClickableSpan.onClick, and the
        // transparent highlight hides the tap background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT // 高亮颜色
        textView.setLinkTextColor(selColor)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so the dialog does not keep a detached activity.
        listener = null
    }

}
