/*
 * Opens a goods item from launch extras, as an e-book in the READER component or as media in the
 * PLAYER component. access packs the arguments into extras, and onCreate reads and checks them
 * before asking the presenter for goods info. onGoodsInfo stores the BookDetail in goodsHomeBean
 * and calls openEBook. openEBook opens the reader when the file is already on disk and otherwise
 * starts a presenter download. The public on-methods take load and download results, drive the
 * progress and error dialogs, and finish the activity once control has moved on or failed.
 */
package com.pelletro.tob.mediaopen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.widget.TwoButtonDialog
import com.pelletro.tob.R
import com.pelletro.tob.model.BookDetail
import com.pelletro.tob.reader.DownloadEBookDialog

class MediaOpenActivity : BaseActivity() {
    private val presenter: MediaOpenPresenter = MediaOpenPresenter(this)

    private var progress_bar: View? = null
    private var goodsID: String = ""
    private var goodsType:Int = 0
    private var playOnly: Boolean = false
    /**
     * Index into realList, used as a fallback for the play item and sent to the reader as the
     * chapter number. At -1, getOrNull gives null, so that step is skipped.
     */
    private var playPosition: Int = -1
    /**
     * Matched against resourceNum, not itemId, when choosing which list item to play.
     */
    private var playItemId: String? = null
    private var audioPlaySeekType: String = "PLAY_SEEK_DEFAULT"
    /**
     * Kept after a successful load so a retry or a completed download can rebuild the file lookup
     * without loading again.
     */
    private var goodsHomeBean: BookDetail? = null

    private var downloadEbookDialog: DownloadEBookDialog? = null

    private var eBookDownloadErrorDialog: TwoButtonDialog? = null

    companion object {
        /**
         * Null optional arguments fall back to the same defaults as the parameters, and a null
         * context starts nothing.
         */
        fun access(
            context: Context?,
            goodsID: String = "",
            goodsType: Int? = 0,
            playOnly: Boolean? = false,
            playPosition: Int? = -1,
            playItemId:String = "",
            audioPlaySeekType: String = "PLAY_SEEK_DEFAULT"
        ) {
            context?.let {
                val intent = Intent(it, MediaOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("ID", goodsID)
                bundle.putInt("GOODS_TYPE", goodsType ?: 0)
                bundle.putBoolean("PLAYONLY", playOnly ?: false)
                bundle.putInt("MUSIC_ID", playPosition ?: -1)
                bundle.putString("PLAY_SEEK_KEY", audioPlaySeekType)
                bundle.putString("PLAY_ITEM_ID", playItemId)
                intent.putExtras(bundle)
                // 推送点击等非Activity的context需要新任务栈
                if (it !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }

    private fun makeStatusBarTransparent() {

        val window: Window = window
        // Translucent flags are cleared because the bar colors set below only take effect without
        // them and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏为透明
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        var decorView = window.decorView
        var systemUiVisibility = decorView.systemUiVisibility
        // 设置全屏内容
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 设置亮色模式，使状态栏文字和图标为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }else {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        decorView.systemUiVisibility = systemUiVisibility
        // From API 29 the system may draw a contrast scrim behind transparent bars, and turning
        // enforcement off keeps them fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    override fun onResume() {
        super.onResume()
        makeStatusBarTransparent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        setContentView(R.layout.activity_buy_button)
        // With a transparent background, no window color is drawn behind the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progress_bar = findViewById(R.id.progress_bar)
        progress_bar?.visibility = View.VISIBLE
        goodsID = intent?.extras?.getString("ID") ?: ""
        playItemId = intent?.extras?.getString("PLAY_ITEM_ID")
        // Bundle.getInt returns 0 for a missing key, so the elvis defaults apply only when there
        // are no extras at all. A missing MUSIC_ID therefore reads as 0, not -1.
        goodsType = intent?.extras?.getInt("GOODS_TYPE") ?: 0
        playOnly = intent?.extras?.getBoolean("PLAYONLY") ?: false
        playPosition = intent?.extras?.getInt("MUSIC_ID") ?: -1
        audioPlaySeekType = intent?.extras?.getString("PLAY_SEEK_KEY") ?: "PLAY_SEEK_DEFAULT"
        // Only types 1 to 8 go on. A type of 0 from a missing or unparsed value, or an unmapped
        // 16, closes the screen with a toast.
        if (goodsID.isEmpty() || goodsType !in 1..8) {
            ToastUtils.showShortToast("数据错误")
            supportFinishAfterTransition()
            return
        }
        presenter.getGoodsInfo(goodsID, goodsType)
    }

    fun onGoodsInfo(success: Boolean, msg: String?, bean: BookDetail?) {
        if (success && bean != null) {
            this.goodsHomeBean = bean
            // Every successful load takes the e-book path, whatever the goods type.
            openEBook(bean)
        } else {
            ToastUtils.showShortToast("数据错误")
            supportFinishAfterTransition()
        }
    }

    /**
     * Picks the player action and item, hands them to the PLAYER component and finishes. A failed
     * load or an empty realList finishes with a toast instead.
     */
    fun onNewReadingBean(success: Boolean, bean: BookDetail?) {
        if (success && bean != null && !bean.realList.isNullOrEmpty()) {
            // Type 6 takes the course video action. Other types take the audio-only action when
            // playOnly is set and the goods action otherwise.
            val playerAction = when(goodsType) {
                6 -> {
                    "PLAYERACTION_COURSE_VIDEO"
                }

                else ->  {
                    if(playOnly){
                        "PLAYERACTION_PLAY_AUDIO_ONLY"
                    }else {
                        "PLAYERACTION_AUDIO_PLAY_GOODS"
                    }
                }
            }
            val mediaBean = bean.realList?.firstOrNull { it?.resourceNum == playItemId }
            // The play item is chosen down a fallback chain. Example: with playItemId empty and
            // playPosition -1, the first two steps give null, so bean.realPlayId is used, and if
            // that is empty too, the first list item's itemId.
            var realPlayId: String? = if (playItemId.isNullOrEmpty() || mediaBean == null) null else mediaBean.itemId
            if (realPlayId.isNullOrEmpty()) {
                realPlayId = bean.realList?.getOrNull(playPosition)?.itemId
            }

            if (realPlayId.isNullOrEmpty()) {
                realPlayId = bean.realPlayId
            }

            if (realPlayId.isNullOrEmpty()) {
                // first() cannot throw here because realList was checked as non-empty above,
                // though the element itself may be null.
                realPlayId = bean.realList?.first()?.itemId
            }

            val uiStyle = when(goodsType){
                3, 7, 8 -> {
                    "PLAY_KEY_UI_STYLE_TEXT"
                }
                else -> {
                    "PLAY_KEY_UI_STYLE_DEFAULT"
                }
            }

            // The activity finishes right after this call, whatever the player returns. A null
            // collect flag counts as not collected.
            CC.obtainBuilder("PLAYER")
                .setActionName(playerAction)
                .setContext(this)
                .addParam("ID", bean.contentBasic?.contentNum ?: "")
                .addParam("NAME", bean.contentBasic?.title ?: "")
                .addParam("PLAYERKEY_ITEM_ID", realPlayId ?:"")
                .addParam("PLAYERKEY_TYPE",goodsType)
                .addParam("PLAY_SEEK_KEY", audioPlaySeekType)
                .addParam("PLAY_KEY_COLLECT", if(bean.userLearnData?.isCollect == true) true else false)
                .addParam("PLAY_KEY_UI_STYLE", uiStyle)
                .build().call()

            supportFinishAfterTransition()
        } else {
            ToastUtils.showShortToast("数据错误")
            supportFinishAfterTransition()
        }
    }

    private fun openEBook(goodsHomeBean: BookDetail) {
        var goodsId = goodsHomeBean.contentBasic?.contentNum ?: ""
        var downLoadUrl = goodsHomeBean.ebook?.url ?: ""
        val ebookDownloadFile = DownLoadHelper.getEbookDownloadFile(goodsId, downLoadUrl)

        // A file that exists but cannot be read is treated like a missing one and downloaded
        // again.
        if (ebookDownloadFile.exists() && ebookDownloadFile.canRead()) {
            // Author names are joined with spaces and null names become empty strings. The collect
            // flag goes as 1 or 0, and playPosition is reused as the chapter number.
            CC.obtainBuilder("READER")
                .setContext(this)
                .setActionName("open")
                .addParam("goodsID", goodsHomeBean.contentBasic?.contentNum)
                .addParam("READERKEY_BOOKEXTNUM", goodsHomeBean.ebook?.bookExtNum)
                .addParam("path", ebookDownloadFile.absolutePath)
                .addParam("name", goodsHomeBean.contentBasic?.title ?: "")
                .addParam("author",
                    goodsHomeBean.contentBasic?.personList?.map { it?.personName ?: "" }
                        ?.joinToString(" ") ?: ""
                )
                .addParam("cover", goodsHomeBean.contentBasic?.verticalCover)
                .addParam("storeFlag", if (goodsHomeBean.userLearnData?.isCollect == true) 1 else 0)
                .addParam("downloadUrl", goodsHomeBean.ebook?.url)
                .addParam("READ_PROGRESS",goodsHomeBean.ebook?.progress ?: 0.0)
                .addParam("READ_CHAPTER_NUM", playPosition)
                .build()
                .call()
            supportFinishAfterTransition()
        } else {
            toDownLoadEBook(goodsId, downLoadUrl)
        }
    }

    private fun toDownLoadEBook(productId: String, url: String) {
        presenter.onDownloadEBook(productId, url)
    }

    fun onEBookDownloadProgress(progress: Float?) {
        progress_bar?.visibility = View.GONE
        if (downloadEbookDialog == null) {
            // Built on the first progress update and reused afterwards. Cancel calls the
            // presenter's disableDownloadSub and closes the activity.
            downloadEbookDialog = DownloadEBookDialog(this, onCancelClick = {
                presenter.disableDownloadSub()
                supportFinishAfterTransition()
            })
        }
        downloadEbookDialog?.setDownloadProgress(progress ?: 0.0f)
        downloadEbookDialog?.show()
    }

    fun onEBookDownloadError(msg: String?) {
        downloadEbookDialog?.cancel()
        progress_bar?.visibility = View.GONE
        // A new dialog is built on each error. One action retries with the stored bean's content
        // number and URL, doing nothing if no bean was loaded, and the other closes the activity.
        eBookDownloadErrorDialog = TwoButtonDialog(this, false, {
            goodsHomeBean?.let {
                eBookDownloadErrorDialog?.cancel()
                val goodsId = it.contentBasic?.contentNum ?: ""
                val downLoadUrl = it.ebook?.url ?: ""
                toDownLoadEBook(goodsId, downLoadUrl)
            }
        }, {
            supportFinishAfterTransition()
        })
        eBookDownloadErrorDialog?.dialogMsg = "$msg，请重新下载或稍后再试"
        eBookDownloadErrorDialog?.leftBtnText = "否"
        eBookDownloadErrorDialog?.rightBtnText = "是"
        eBookDownloadErrorDialog?.showLeftBtn = true
        eBookDownloadErrorDialog?.show()
    }

    override fun onDestroy() {
        // Open dialogs and the presenter are released before the activity's own teardown.
        downloadEbookDialog?.cancel()
        presenter.onDestroy()
        super.onDestroy()
    }

    fun onEBookDownloadDone() {
        // Only closes the progress dialog. Opening the book is left to onEBookDownloadComplete.
        downloadEbookDialog?.cancel()
    }

    fun onEBookDownloadComplete() {
        // Re-runs openEBook, which checks the file again and either opens the reader or starts
        // another download.
        goodsHomeBean?.let { openEBook(it) }
    }
}
