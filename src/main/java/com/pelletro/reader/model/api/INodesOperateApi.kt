/*
 * Declares the Retrofit POST endpoints for saving, listing and deleting a user's bookmarks and
 * notes for a book. Each request wraps its body in BasePostBody, and each call returns an RxJava
 * Observable of BaseBean. Notes and marks from the list calls extend INetNoteMark, so callers can
 * read the id, text, style number, length and position of either kind through the same methods.
 */
package com.pelletro.reader.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface INodesOperateApi {

    @POST("api/learning/userBookMark/save")
    fun createMark(@Body postBody: BasePostBody<CreateMarkBody>): Observable<BaseBean<MarkResponse>>

    /**
     * The marks and notes list calls both take NotesMarksBody, which sends only the book's
     * extension code.
     */
    @POST("api/learning/userBookMark/list")
    fun getMarks(@Body postBody: BasePostBody<NotesMarksBody>): Observable<BaseBean<List<NetMark>>>

    /**
     * Delete calls declare Unit as their payload, so they return no data beyond the BaseBean
     * wrapper.
     */
    @POST("api/learning/userBookMark/delete")
    fun deleteMark(@Body postBody: BasePostBody<DeleteMarkBody>): Observable<BaseBean<Unit>>

    @POST("api/learning/userBookNote/save")
    fun createNote(@Body postBody: BasePostBody<CreateNoteBody>): Observable<BaseBean<NoteResponse>>

    @POST("api/learning/userBookNote/delete")
    fun deleteNote(@Body postBody: BasePostBody<DeleteNoteBody>): Observable<BaseBean<Unit>>

    @POST("api/learning/userBookNote/list")
    fun getNotes(@Body postBody: BasePostBody<NotesMarksBody>): Observable<BaseBean<List<NetNode>>>


    /**
     * Gson writes noteContent under the JSON key content, not under its field name.
     */
    data class CreateNoteBody(
            var locationId: String,//章节编号
            var bookExtNum: String, //图书扩展码
            var createDate: String, //创建时间
            @SerializedName("content")
            var noteContent: String?,//选中段落的内容
            var chapterNum: Int,//章节号
            var paragraphNum: Int,//段落号
            var position: Int,//段落内偏移
            var length: Int//选中长度

    )


    data class DeleteNoteBody(
            var noteId: String?
    )




    data class NoteResponse(
            var noteId: String?,
            var locationId: String?
    )

    data class DeleteMarkBody(
            var markId: String?
    )

    data class CreateMarkBody(
            var locationId: String,
            var bookExtNum: String,
            var createDate: String,
            var title: String?,
            var chapterNum: Int,
            var paragraphNum: Int,
            var position: Int,
            var chapterName: String
    )

    data class MarkResponse(
            var markId: String?,
            var locationId: String?
    )

    data class NotesMarksBody(
            var bookExtNum: String
    )

    data class NotesMarksResponse(
            var notes: List<NetNode>,
            var marks: List<NetMark>
    )

    /**
     * The location of a note or mark is the chapter number, the paragraph number and the offset
     * within that paragraph.
     */
    abstract class INetNoteMark(
            var createDate: String,
            var chapterNum: Int,
            var paragraphNum: Int,
            var position: Int
    ) {
        abstract fun getNetId(): String?
        abstract fun text(): String?
        abstract fun styleId(): Int
        // Nullable in the base type; NetNode returns its selection length and NetMark always
        // returns -1.
        abstract fun length(): Int?
    }

    class NetNode(
            var noteId: String,
            createDate: String,
            @SerializedName(value = "content", alternate = ["noteContent"])
            var noteContent: String?,
            chapterNum: Int,
            paragraphNum: Int,
            position: Int,
            var length: Int
    ) : INetNoteMark(createDate, chapterNum, paragraphNum, position) {
        override fun length(): Int? {
            return length
        }

        override fun getNetId(): String {
            return noteId
        }

        override fun text(): String? {
            return noteContent
        }

        /**
         * Notes report 2 and marks report 4, so code holding an INetNoteMark can tell the two
         * kinds apart.
         */
        override fun styleId(): Int {
            return 2
        }

    }


    class NetMark(var markId: String,
                  createDate: String,
                  var title: String?,
                  chapterNum: Int,
                  paragraphNum: Int,
                  position: Int) :
            INetNoteMark(createDate, chapterNum, paragraphNum, position) {
        /**
         * A mark has no selected range, so it returns -1 instead of a length.
         */
        override fun length(): Int? {
            return -1
        }

        override fun getNetId(): String {
            return markId
        }

        override fun text(): String? {
            return title
        }

        override fun styleId(): Int {
            return 4
        }

    }

}
