package org.geometerplus.android.fbreader.image

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.widget.MatrixImageView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.geometerplus.zlibrary.core.util.ZLColor

class ImageCoverDialog(context: Context, private val url: String?, val bgColor: ZLColor) : Dialog(context, R.style.CiticBaseDialogTheme) {

    private val photoView: MatrixImageView = MatrixImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Reuses the shared progress layout with its message text hidden; the FrameLayout params
     * centre it, because it is added to a FrameLayout root.
     */
    private val progressView = LayoutInflater.from(context).inflate(R.layout.base_dialog_progress_layout, null).apply {
        findViewById<View>(R.id.msg_tv)?.let {
            it.visibility = View.GONE
        }
        layoutParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    private var mDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays the content out under the status bar and hides that bar, so the image can use the
        // full screen.
        window?.decorView?.apply {
            systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        val rootView = FrameLayout(context).apply {
            fitsSystemWindows = false
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // A confirmed single tap behaves like Back and closes the dialog.
        photoView.onSingleTapConfirmedListener = View.OnClickListener {
            onBackPressed()
        }

        rootView.addView(photoView)
        // Added after photoView, so the spinner is drawn on top of the image.
        rootView.addView(progressView)

        setContentView(rootView)
        // 窗口大小设为屏幕大小
        window?.run {
            attributes = attributes?.apply {
                width = Utils.getScreenWidth(context)
                height = Utils.getScreenHeight(context)

                // 隐藏状态栏
                flags = WindowManager.LayoutParams.FLAG_FULLSCREEN

                // 弹窗动画
                windowAnimations = com.pelletro.reader.R.style.BookCoverDialog
            }
        }

        // 设置窗口背景
        window?.setBackgroundDrawableResource(R.color.rgb000000)

        // A placeholder stays visible until the real bitmap arrives.
        photoView.setImageResource(R.drawable.base_ic_image_default_big)

        mDisposable = Observable.create<Bitmap> { emitter ->
            if (url != null
                && url.startsWith("imagefile://")
            ) {
                val imagePath = url.substring("imagefile://".length)

                val zlFileImage =
                    org.geometerplus.zlibrary.core.image.ZLFileImage.byUrlPath(imagePath)
                // An unresolvable path becomes an error, which cancels the dialog.
                if (zlFileImage == null) {
                    emitter.onError(NullPointerException("找不到图片文件"))
                } else {
                    try {
                        val imageData =
                            org.geometerplus.zlibrary.core.image.ZLImageManager.Instance()
                                .getImageData(zlFileImage)
                        val bitmap =
                            (imageData as org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData).fullSizeBitmap

                        // A recycled bitmap cannot be drawn, so it is treated as a load failure.
                        if (bitmap == null || bitmap.isRecycled) {
                            emitter.onError(Exception("封面图片加载出错"))
                        } else {
                            emitter.onNext(bitmap)
                            emitter.onComplete()

                        }
                    } catch (e: Exception) {
                        emitter.onError(e)

                    }
                }

            } else {
                // A null URL or any other scheme is rejected before any file access.
                emitter.onError(IllegalArgumentException("加载图片地址错误：$url"))

            }

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogUtils.LOGE("电子书打开图片预览页面出错", it)
                    cancel()
                },
                onNext = {
                    progressView?.visibility = View.GONE
                    if (it == null || it.isRecycled) {
                        // The bitmap is checked again on the main thread, because it could have
                        // been recycled after the IO thread emitted it.
                        LogUtils.LOGE("内存中的图片已经被回收")

                        cancel()
                    } else {
                        photoView.setImageBitmap(it)
                    }
                }
            )
    }

    /**
     * Disposing stops a pending load from setting the bitmap or calling cancel after the dialog
     * has stopped.
     */
    override fun onStop() {
        super.onStop()
        mDisposable?.dispose()
        mDisposable = null
    }


}
