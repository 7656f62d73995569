/*
 * Abstract data-binding row for a media item: subclasses supply the content and state getters, and
 * the hooks below tell bound views to read the @Bindable getters again. The hooks keep no status
 * themselves.
 */
package com.brarator.citicacademybase.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.brarator.citicacademybase.BR

abstract class MediaItemUIBaseBean : BaseObservable(){
    abstract fun isCanUse(): Boolean
    abstract fun getTitleString():String
    abstract fun getUrlString(): String?
    abstract fun getAudioLength(): String
    abstract fun getAudioGoodsType(): Int
    abstract fun getUpdateTime(): String
    abstract fun isFreeGoods(): Boolean
    abstract fun isOwn(): Boolean
    @Bindable
    abstract fun getPlayViewStatus(): Int
    @Bindable
    abstract fun getTitleSelected(): Boolean

    @Bindable
    abstract fun getDownloadViewStatus():String

    @Bindable
    abstract fun getDownloadViewProgress():Float

    @Bindable
    abstract fun getPlayProgress():String

    /**
     * A single play-status change refreshes two bindings, the play view and the title's selected
     * state.
     */
    open fun onPlayStatus(status: Int) {
        notifyPropertyChanged(BR.playViewStatus)
        notifyPropertyChanged(BR.titleSelected)
    }

    open fun onDownloadStatus(status: String) {
        notifyPropertyChanged(BR.downloadViewStatus)
    }

    open fun onDownloadProgress(progress: Float){
        notifyPropertyChanged(BR.downloadViewProgress)
    }

    /**
     * A progress of zero or less sends no notification, so the bound progress text keeps its last
     * value.
     */
    open fun setPlayProgress(progress:Int){
        if (progress>0) {
            notifyPropertyChanged(BR.playProgress)
        }
    }
}
