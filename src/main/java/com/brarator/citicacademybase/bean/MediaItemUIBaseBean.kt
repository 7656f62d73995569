package com.brarator.citicacademybase.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.brarator.citicacademybase.BR

abstract class MediaItemUIBaseBean : BaseObservable(){
    abstract val isCanUse: Boolean
    abstract val titleString:String
    abstract val urlString: String
    abstract val audioLength: String
    abstract val audioGoodsType: Int
    abstract val updateTime: String
    abstract val isFreeGoods: Boolean
    abstract val isOwn: Boolean
    @get:Bindable
    abstract val playViewStatus: Int
    @get:Bindable
    abstract val titleSelected: Boolean

    @Bindable
    abstract fun getDownloadViewStatus():String

    @Bindable
    abstract fun getDownloadViewProgress():Float

    @Bindable
    abstract fun getPlayProgress():String

    /**
     * Only notifies, so overrides must update what playViewStatus and titleSelected return before
     * calling super. The title highlight follows play status, so both refresh together.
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

    open fun setPlayProgress(progress:Int){
        // A progress of 0 or less sends no notification, so the bound text keeps its previous
        // value.
        if (progress>0) {
            notifyPropertyChanged(BR.playProgress)
        }
    }
}
