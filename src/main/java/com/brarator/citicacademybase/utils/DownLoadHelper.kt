/*
 * Lays out and maintains per-user download storage: a root under the app's external downloads
 * folder, or internal files when external storage is not mounted, plus a subfolder named by the
 * current user id fetched through a component call. Under it, .media/<goodsId>/<itemId>/ holds
 * audio and .book/<goodsId>/ holds e-books. The path helpers, download-file resolvers, delete and
 * rename methods all derive locations from getPath, so they follow whichever user is current at
 * call time. Migration methods move files out of the older .eBook and .music layouts, and size
 * helpers report disk use and free space.
 */
package com.brarator.citicacademybase.utils

import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.bean.UserBean
import com.google.gson.Gson
import java.io.File

object DownLoadHelper {
    /**
     * Folder names appended to a root; .book and .media are used under getPath(), while .eBook and
     * .music are only read under the older Utils.parentFilePath root by the migration methods.
     */
    private const val bookFileSeparator = ".book/"
    private const val eBookFileSeparator = ".eBook/"
    private const val musicFileSeparator = ".music/"
    private const val meidiaFileSeparator = ".media/"
    //临时文件后缀
    private const val fileTemp = "_m"

    /**
     * Asks the USER component synchronously for the current user as JSON. It returns null when the
     * call fails, and an empty string when the call succeeds but the JSON is blank, unparsable or
     * has no uid; getPath treats both as no user subfolder.
     */
    @JvmStatic
    private val uid: String?
        get() {
            var uid: String? = null
            val result = CC.obtainBuilder("USER")
                .setActionName("getUser")
                .build().call()
            if (result?.isSuccess == true) {
                val user = result.getDataItem("user", "") as String
                val userBean: UserBean? = if (!user.isNullOrBlank()) {
                    val gson = Gson()
                    try {
                        gson.fromJson(user, UserBean::class.java) ?: null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                uid = userBean?.uid ?: ""
            }
            return uid
        }

    /**
     * 获取地址里面的Flag参数
     * @return
     */
    @JvmStatic
    fun getUrlFlag(url: String): String {
        // A url whose query has flag=x1 gives x1, while an empty url or one without a flag
        // parameter gives an empty string.
        return if (TextUtils.isEmpty(url)) "" else Uri.parse(url).getQueryParameter("flag") ?: ""
    }

    /**
     * 获取零售音频目录
     *
     * @return
     */
    @JvmStatic
    private fun getMusicFileDir(goodId: String, itemId: String?): File {
        // Resolves to <root>/.media/<goodId>/<itemId>; a null itemId becomes the literal path
        // segment "null" through string concatenation.
        return File(getPath() + meidiaFileSeparator + goodId + File.separator + itemId)
    }

    /**
     * 零售商品修改了音频列表
     * @param goodsId
     * @param oItemIdList
     * @param nItemIdList
     */
    fun renameGoods(goodsId: String, oItemIdList: List<String>, nItemIdList: List<String>) {
        // Walks every user folder under the base root, not just the current user's. The two lists
        // are paired by index, so nItemIdList must have at least as many entries as oItemIdList.
        val dirPath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            CiticApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?.absolutePath.plus(File.separator)
        } else {
            CiticApplication.instance.filesDir.absolutePath.plus(File.separator)
        }
        val dirFile = File(dirPath)
        if (dirFile.exists()) {
            dirFile.listFiles()!!.forEach { userDir ->
                val path = userDir.absolutePath.plus(File.separator)
                oItemIdList.forEachIndexed { index, oItemId ->
                    renameFileDir(path, goodsId, oItemId, nItemIdList[index])
                }
            }
        }
    }

    /**
     * Looks for the item folder under its plain name first, then with the _m suffix, and whichever
     * is found ends up under the plain new id. A folder already at the new id is first moved aside
     * to <nItemId>_m so the rename has a free target; e.g. with old a and new b, b becomes b_m and
     * then a becomes b.
     */
    private fun renameFileDir(path: String, goodsId: String, oItemId: String, nItemId: String) {
        //需要检查两个状态的文件
        //1.下载中文件,此时名称为优品
        var file = File("$path$meidiaFileSeparator$goodsId${File.separator}$oItemId")
        //2.下载完成.后缀为_m
        if (!file.exists()) {
            file = File("$path$meidiaFileSeparator$goodsId${File.separator}$oItemId" + fileTemp)
        }
        if (file.exists()) {
            //检测如果新文件ID目录存在则进行重命名
            val nFile = File("$path$meidiaFileSeparator$goodsId${File.separator}$nItemId")
            if (nFile.exists()) {
                nFile.renameTo(File("$path$meidiaFileSeparator$goodsId${File.separator}$nItemId" + fileTemp))
            }
            file.renameTo(File("$path$meidiaFileSeparator$goodsId${File.separator}$nItemId"))
        }
    }

    /**
     * 删除零售音频文件
     *
     * @param itemId 音频ID
     */
    @JvmStatic
    fun deleteMusicFile(goodsId: String, itemId: String) {
        // Removes the whole item folder, with every flag-named file in it, for the current user
        // only.
        val dir = getMusicFileDir(goodsId, itemId)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    /**
     * 删除目录
     *
     * @param goodsId
     */
    @JvmStatic
    fun deleteMediaGoodsPath(goodsId: String) {
        // Removes the goods folder with all its item folders; a plain file at that path is left
        // alone.
        val dir = File(getPath() + meidiaFileSeparator, goodsId)
        if (dir.exists() && dir.isDirectory) {
            dir.deleteRecursively()
        }
    }

    /**
     * 获取零售商品目录的文件对象
     *
     * @param goodsId
     */
    @JvmStatic
    fun getMusicGoodsFile(goodsId: String): File {
        // Builds the path only, without checking or creating it.
        return File(getPath() + meidiaFileSeparator, goodsId)
    }

    /**
     * 电子书文件存储路径
     *
     * @return
     */
    @JvmStatic
    private fun getEbookFileDir(goodsId: String): File {
        // Gives <root>/.book/<goodsId>, the folder that getEbookDownloadFile fills.
        return File(getEbookDir() + goodsId)
    }

    /**
     * 删除电子书文件
     *
     * @param goodsId 商品ID
     */
    @JvmStatic
    fun deleteEbookFile(goodsId: String) {
        val dir = getEbookFileDir(goodsId)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    /**
     * 获取下载音频或其他媒体时的保存文件
     *
     * @param goodsId     商品Id
     * @param itemId      音频Id
     * @param url         音频地址
     * @param securityFlag
     */
    @JvmStatic
    fun getMediaDownloadFile(
        goodsId: String,
        itemId: String,
        url: String,
        securityFlag: Boolean = true
    ): File {
        //获取Url的签名
        var flag = getUrlFlag(url)
        // The file name encodes the url's flag, so a changed flag yields a new file. With
        // securityFlag, itemId 7 gives 7citic when there is no flag and x1citic for flag x1;
        // without securityFlag these become 7 and x1. Only the unsecured flagged case renames an
        // older file named after the itemId to the flag name, which keeps an earlier download.
        if (TextUtils.isEmpty(flag)) {
            flag = if (securityFlag) {
                "${itemId}citic"
            } else {
                itemId
            }
        } else {
            if (securityFlag) {
                flag += "citic"
            } else {
                val fFile = File(getMusicFileDir(goodsId, itemId), flag)
                val oFile = File(getMusicFileDir(goodsId, itemId), itemId)
                //如果新文件不存在旧文件存在
                if (!fFile.exists() && oFile.exists()) {
                    oFile.renameTo(fFile)
                }
            }
        }
        // Only the path is built here; no directory is created.
        return File(getMusicFileDir(goodsId, itemId), flag)
    }

    /**
     * 获取下载电子书时的文件
     *
     * @param goodsId 商品Id
     * @param url     下载地址
     */
    @JvmStatic
    fun getEbookDownloadFile(goodsId: String, url: String): File {
        // 获取地址flag
        val flag = getUrlFlag(url)
        // 直接返回下载路径 完整文件路径为 路径/bookId/bookId
        val file = File(getEbookDir() + goodsId, goodsId)
        // The book lives at <root>/.book/<goodsId>/<goodsId>, next to a <goodsId>.f file that
        // holds the url flag the book was downloaded with.
        val parentDir = file.parentFile
        parentDir?.mkdirs()
        if (!TextUtils.isEmpty(flag)) {
            val fFile = File(getEbookDir() + goodsId, "$goodsId.f")
            // A stored flag that differs from the url's marks the cached book as stale. The whole
            // folder, book included, is wiped and the new flag is recorded, so the returned path
            // then points at a missing file.
            if (fFile.exists()) {
                //如果文件存在，判断文件里面的签名和新的签名是否一致(不一致则更新)
                if (fFile.readText() != flag) {
                    parentDir!!.deleteRecursively()
                    fFile.deleteRecursively()
                    //重新写入flag文件
                    fFile.parentFile!!.mkdirs()
                    fFile.createNewFile()
                    fFile.writeText(flag)
                }
            } else {
                // With no flag file yet, a folder without the book holds only leftovers and is
                // cleared, while an existing book is kept and adopted under the new flag.
                if (!file.exists()) {
                    //删除目录
                    parentDir!!.deleteRecursively()
                }
                LogUtils.LOGE("file=$fFile")
                //重新写入flag文件
                fFile.parentFile!!.mkdirs()
                fFile.createNewFile()
                fFile.writeText(flag)
            }
        }
        // With an empty flag nothing is checked, and the path is returned as it is.
        return file
    }

    @JvmStatic
    fun getEbookDir(): String {
        // Includes the user folder from getPath, so the result changes when the current user
        // changes.
        return getPath() + bookFileSeparator
    }

    /**
     * 旧版电子书文件进行位置变化
     */
    @JvmStatic
    fun oldEbookOpt() {
        // Migrates books from <parentFilePath>/.eBook. Parts whose names contain a dot or an
        // underscore are discarded, and any other part is copied to .book/<name>/<name>. Every
        // source entry is then removed, ending with the old root itself.
        val oBookPath = Utils.parentFilePath(CiticApplication.instance)
        val oBookFile = File(oBookPath + eBookFileSeparator)
        if (oBookFile.exists()) {
            //如果旧的路径存在，则进行删除文件
            oBookFile.listFiles()!!.forEach { book ->
                if (book.isDirectory) {
                    book.listFiles()!!.forEach { part ->
                        if (part.name.contains(".") || part.name.contains("_")) {
                            part.delete()
                        } else {
                            part.copyTo(File(getEbookDir() + part.name, part.name))
                            part.delete()
                        }
                    }
                }
                book.delete()
            }
            oBookFile.delete()
        }
    }

    /**
     * 旧版音频文件进行位置变化
     */
    @JvmStatic
    fun oldMusicOpt(goodsId: String, itemId: String) {
        //如果旧的路径存在，则进行删除文件
        val oMBookPath = Utils.parentFilePath(CiticApplication.instance)
        // Moves <parentFilePath>/.music/<goodsId>/<itemId> into the new layout. The url passed
        // carries no flag parameter and securityFlag is false, so the target resolves to
        // .media/<goodsId>/<itemId>/<itemId>.
        val oldmediaFile = File("$oMBookPath$musicFileSeparator$goodsId", itemId)
        if (oldmediaFile.exists()) {
            val newMediaFile = getMediaDownloadFile(goodsId, itemId, "http://book.example", false)
            // copyTo without overwrite throws when the target exists, so this check makes an
            // existing new file win, and the old copy is simply deleted.
            if (!newMediaFile.exists()) {
                oldmediaFile.copyTo(newMediaFile)
            }
            //删除掉原有的
            oldmediaFile.delete()
        }
    }

    /**
     * 删除旧的音乐目录
     */
    @JvmStatic
    fun deleteOldMusicDir() {
        //如果旧的路径存在，则进行删除文件
        val oMBookPath = Utils.parentFilePath(CiticApplication.instance)
        //删除旧的音乐目录
        val oldmediaFile = File("$oMBookPath$musicFileSeparator")
        // Drops the whole old .music tree, including any items that oldMusicOpt never migrated.
        if (oldmediaFile.exists()) {
            oldmediaFile.deleteRecursively()
        }
    }

    /**
     * 获取整个文件夹大小
     */
    @JvmStatic
    private fun getFileSize(file: File): Long {
        // Recursive byte total: a missing path counts 0, a file counts its length and a folder
        // counts the sum of its children. A folder whose listFiles gives null also counts 0.
        var size = 0L
        if (file.exists()) {
            if (file.isDirectory) {
                val files = file.listFiles()
                files?.forEach {
                    size += getFileSize(it)
                }
            } else {
                size = file.length()
            }
        }
        return size
    }

    /**
     * 检测内存是否足够
     * @param length 文件长度
     * @return 是否足够
     */
    @JvmStatic
    fun isStorageAvailable(length: Long): Boolean {
        // StatFs needs an existing path, so the root is created first. The 5 MB reserve is
        // 5,242,880 bytes and the test is strict: with 100 MB free, allSize is 99,614,720, so a
        // file of exactly that length is refused.
        val parentFile = File(Utils.parentFilePath(CiticApplication.instance))
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        val fs = StatFs(Utils.parentFilePath(CiticApplication.instance))
        // 可用存储空间（预留5MB）
        val allSize = fs.blockSizeLong * fs.availableBlocksLong - 5 * 1024 * 1024
        return (allSize > length)
    }

    /**
     * 获得sdcard上剩余空间
     * @return
     */
    @JvmStatic
    fun freeSDCard(): Long {
        try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val path = Environment.getExternalStorageDirectory() // 取得sdcard文件路径
                val fs = StatFs(path.path)
                // blockSize is widened to Long before the multiply, so the byte count cannot
                // overflow Int. The method returns 0 when storage is not mounted or StatFs fails.
                val count = fs.blockSize.toLong()
                return fs.availableBlocks * count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0L
    }

    /**
     * 获取下载目录总共大小
     * @return 大小
     */
    @JvmStatic
    fun downloadDirSize(): Long {

        // Measures only the current user's root, covering both media and books.
        return getFileSize(File(getPath()))
    }

    /**
     * 获取应用资源目录
     *
     * @return 目录文件
     */
    @JvmStatic
    fun getPath(uid: String? = null): String {
        // An empty or null uid argument falls back to the uid property, which makes a component
        // call on each such invocation. If no user is found the path is the bare root; otherwise,
        // for uid 42, it ends in /42/.
        var path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            CiticApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?.absolutePath.plus(File.separator)
        } else {
            CiticApplication.instance.filesDir.absolutePath.plus(File.separator)
        }
        val usr = if (TextUtils.isEmpty(uid)) {
            this.uid
        } else {
            uid
        }
        if (!TextUtils.isEmpty(usr)) {
            path = "$path$usr/"
        }
        return path
    }
}
