/*
 * Callback contract for download lifecycle events, each receiving the affected DownloadBean.
 */
package com.pelletro.net.download

interface DownloadInterface{
    fun onStart(downloadBean:DownloadBean)
    /**
     * Progress arrives as its own argument, apart from the bean's downloadProgress field.
     */
    fun onProgress(downloadBean:DownloadBean,progress:Float)
    fun onFinish(downloadBean:DownloadBean)
    fun onCancel(downloadBean:DownloadBean)
    fun onError(downloadBean:DownloadBean,msg:String)
}
