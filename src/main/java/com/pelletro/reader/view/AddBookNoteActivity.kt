/*
 * Lets the user edit the note text of a bookmark passed in the launching intent, showing the
 * bookmark's original passage below it, and saves the result through the running FBReaderApp.
 * onCreate first checks that a book is open and that the bookmark extra exists. It then binds the
 * views, installs a live length counter and a length-limiting input filter, fills both fields and
 * applies colors chosen from the reader's color profile name. Toolbar taps go through onClick to
 * onBackPressed or save. Leaving with changed text opens a dialog offering to save, and save
 * validates the text, stores it and finishes.
 */
package com.pelletro.reader.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.reader.R
import com.google.android.material.appbar.AppBarLayout
import org.geometerplus.android.fbreader.api.FBReaderIntents
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

class AddBookNoteActivity : BaseActivity(), View.OnClickListener {

    /**
     * View references are bound in onCreate after setContentView. They stay null if onCreate
     * finishes early, which is why every use of them is null-safe.
     */
    private var toolbar_left_TV: TextView? = null
    private var toolbar_right_TV: TextView? = null
    private var note_view: EditText? = null
    private var word_num_TV: TextView? = null
    private var origin_content: TextView? = null

    /**
     * The bookmark being edited, non-null once onCreate passes its checks. save writes the new
     * text into this same object before handing it to saveBookmark.
     */
    private var myBookmark: Bookmark? = null

    /**
     * Reader color profile name read in onCreate. It selects the palette in initTheme and is also
     * passed to the unsaved-changes dialog.
     */
    private var theme: String? = null

    private var container: View? = null
    private var app_bar: AppBarLayout? = null
    private var toolbar_space_view: View? = null
    private var toolbar_title_TV: TextView? = null

    /**
     * Upper limit on note length, counted in UTF-16 chars as String.length counts them. The input
     * filter enforces it while typing, and save checks it again.
     */
    private val max: Int = 5000

    private val TOAST_MSG_INPUT_CONTENT = "请输入笔记内容"
    /**
     * Built from max when the activity is constructed, so changing max changes this message too.
     */
    private val TOAST_MSG_MAX_COUNT = "字数不可超过${max}字"


    /**
     * Picks one of four fixed palettes by comparing theme to "night", "yellow" and "green". Any
     * other value, including null, falls to the last branch. It must run after the views are
     * bound, because every call is null-safe and would silently do nothing earlier.
     */
    private fun initTheme() {
        if ("night" == theme) {
            container?.setBackgroundColor(Color.parseColor("#191919"))
            app_bar?.setBackgroundColor(Color.parseColor("#07000000"))
            toolbar_space_view?.setBackgroundColor(Color.parseColor("#07000000"))
            toolbar_left_TV?.setTextColor(Color.parseColor("#D1D1D1"))
            toolbar_title_TV?.setTextColor(Color.parseColor("#D1D1D1"))
            toolbar_right_TV?.setTextColor(Color.parseColor("#D1D1D1"))
            note_view?.setBackgroundColor(Color.parseColor("#191919"))
            note_view?.setTextColor(Color.parseColor("#D1D1D1"))
            note_view?.setHintTextColor(Color.parseColor("#C8C9CC"))
            // The cursor is tinted through the reflection helper below; if that fails, the cursor
            // keeps its default color.
            note_view?.let { setCursorDrawableColor(it, Color.parseColor("#C8C9CC")) }
            origin_content?.setBackground(Utils.createRectangleDrawable(Color.parseColor("#14999999"), Color.parseColor("#14999999"), 0, this@AddBookNoteActivity.dp2px(12)))
            origin_content?.setTextColor(Color.parseColor("#969799"))
        } else if ("yellow" == theme) {
            container?.setBackgroundColor(Color.parseColor("#FCF6E8"))
            app_bar?.setBackgroundColor(Color.parseColor("#FAF3E4"))
            toolbar_space_view?.setBackgroundColor(Color.parseColor("#07000000"))
            toolbar_left_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_title_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_right_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setBackgroundColor(Color.parseColor("#FFFFFF"))
            note_view?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setHintTextColor(Color.parseColor("#C8C9CC"))
            note_view?.let { setCursorDrawableColor(it, Color.parseColor("#1A1A1A")) }
            origin_content?.setBackground(Utils.createRectangleDrawable(Color.parseColor("#1499824A"), Color.parseColor("#1499824A"), 0, this@AddBookNoteActivity.dp2px(12)))
            origin_content?.setTextColor(Color.parseColor("#969799"))
        } else if ("green" == theme) {
            container?.setBackgroundColor(Color.parseColor("#E8FCEB"))
            app_bar?.setBackgroundColor(Color.parseColor("#E4FAE7"))
            toolbar_space_view?.setBackgroundColor(Color.parseColor("#07000000"))
            toolbar_left_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_title_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_right_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setBackgroundColor(Color.parseColor("#E8FCEB"))
            note_view?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setHintTextColor(Color.parseColor("#C8C9CC"))
            note_view?.let { setCursorDrawableColor(it, Color.parseColor("#1A1A1A")) }
            origin_content?.setBackground(Utils.createRectangleDrawable(Color.parseColor("#144A9956"), Color.parseColor("#144A9956"), 0, this@AddBookNoteActivity.dp2px(12)))
            origin_content?.setTextColor(Color.parseColor("#969799"))
        } else {
            container?.setBackgroundColor(Color.parseColor("#FFFFFF"))
            app_bar?.setBackgroundColor(Color.parseColor("#EFF9F9F9"))
            toolbar_space_view?.setBackgroundColor(Color.parseColor("#EBEBEC"))
            toolbar_left_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_title_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            toolbar_right_TV?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setBackgroundColor(Color.parseColor("#FFFFFF"))
            note_view?.setTextColor(Color.parseColor("#1A1A1A"))
            note_view?.setHintTextColor(Color.parseColor("#C8C9CC"))
            note_view?.let { setCursorDrawableColor(it, Color.parseColor("#1A1A1A")) }
            origin_content?.setBackground(Utils.createRectangleDrawable(Color.parseColor("#EBEBEC"), Color.parseColor("#EBEBEC"), 0, this@AddBookNoteActivity.dp2px(12)))
            origin_content?.setTextColor(Color.parseColor("#969799"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finishes before any layout is set when no book or book model is loaded, so none of the
        // view fields get bound.
        if ((ZLApplication.Instance() as FBReaderApp).bookModel == null || (ZLApplication.Instance() as FBReaderApp).bookModel.Book == null) {
            finish()
            return
        }

        // The bookmark to edit comes only from the intent extra. Without it the activity closes.
        myBookmark = FBReaderIntents.getBookmarkExtra(getIntent())

        if (myBookmark == null) {
            finish()
            return
        }

        theme = (ZLApplication.Instance() as FBReaderApp).ViewOptions.ColorProfileName.value

        transparentBar()


        setContentView(R.layout.reader_activity_add_book_note)

        toolbar_left_TV = findViewById(R.id.toolbar_left_TV)
        toolbar_right_TV = findViewById(R.id.toolbar_right_TV)
        note_view = findViewById(R.id.note_view)
        word_num_TV = findViewById(R.id.word_num_TV)
        origin_content = findViewById(R.id.origin_content)

        container = findViewById(R.id.container)
        app_bar = findViewById(R.id.app_bar)
        toolbar_space_view = findViewById(R.id.toolbar_space_view)
        toolbar_title_TV = findViewById(R.id.toolbar_title_TV)

        // Lays the content out under the status bar and hides the status bar.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN

        toolbar_left_TV?.setOnClickListener(this)
        toolbar_right_TV?.setOnClickListener(this)


        note_view?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the current length as the counter and hides the counter when the text is
            // empty. The counter shows character count, not a count of words.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var num: Int? = s?.length
                if (num!! < 0) {
                    num = 0
                }

                word_num_TV?.visibility = if (num <= 0) View.INVISIBLE else View.VISIBLE
                word_num_TV?.text = num.toString()
            }

        })

        // Caps the total length at max. keep is the room left once the replaced range (dend -
        // dstart) is removed from dest. For example, with dest at 4998 chars and 5 chars pasted
        // with nothing replaced, keep = 5000 - 4998 = 2, so only the first two pasted chars are
        // inserted. Returning null accepts source unchanged, and returning "" rejects it.
        note_view?.filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // A null source or dest rejects the input.
                if (source == null || dest == null) return ""
                val keep = max - (dest.length - (dend - dstart))

                // No room left: shows the limit toast and inserts nothing.
                if (keep <= 0) {
                    ToastUtils.showShortToast(TOAST_MSG_MAX_COUNT)
                    return ""
                } else if (keep >= (end - start)) return null // keep original
                else {
                    var lastIndex = start + keep

                    // If the cut would split a surrogate pair, the dangling high surrogate is
                    // dropped as well. For example, with keep = 1 and an emoji as source,
                    // lastIndex moves back to start and nothing is inserted.
                    if (Character.isHighSurrogate(source[lastIndex - 1])) {
                        lastIndex -= 1
                        if (lastIndex == start) return ""
                    }

                    return source.subSequence(start, lastIndex)
                }
            }
        })


        // Set after the filter is installed, so the stored text also passes through it and is cut
        // to max. It also fires the watcher, so the counter starts at the initial length.
        note_view?.setText(myBookmark?.text)
        origin_content?.setText(myBookmark?.originalText)

        setDarkMode(true);
        initTheme();
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.toolbar_left_TV -> {
                onBackPressed()
            }
            R.id.toolbar_right_TV -> {
                save()
            }
        }
    }

    /**
     * Any difference between the editor text and the bookmark's stored text opens the dialog; a
     * null stored text with an empty editor also counts as a difference. Both callbacks cancel the
     * dialog first. One then saves, and the other leaves without saving.
     */
    override fun onBackPressed() {
        val content: String? = note_view?.text?.toString()
        if (content != myBookmark?.text) {
            val dialog: ReaderTwoButtonIconDialog = ReaderTwoButtonIconDialog(this@AddBookNoteActivity, theme, false,
                    {
                        it.cancel()
                        save()
                    },
                    {
                        it.cancel()
                        super.onBackPressed()
                    })
            dialog.show()
            dialog.titleText = "笔记已编辑，是否保存？"
            dialog.leftBtnText = "不保存"
            dialog.rightBtnText = "保存"
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Empty text shows a toast and stays on screen; text longer than max shows the limit toast.
     * Otherwise it saves the bookmark, clears the reader's text selection and finishes.
     */
    private fun save() {
        val content: String? = note_view?.text?.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(TOAST_MSG_INPUT_CONTENT)
        } else if (content!!.length > max) {
            ToastUtils.showShortToast(TOAST_MSG_MAX_COUNT)
        } else {
            val fbReaderApp: FBReaderApp = ZLApplication.Instance() as FBReaderApp;
            val nodelist = fbReaderApp.getSelectionNote();
            if (nodelist.isNotEmpty()) {
                // Starts at index 1, so the first selection note is kept and every later one is
                // deleted before the edited bookmark is saved.
                for (i in 1 until nodelist.size) {
                    fbReaderApp.deleteBookmark(nodelist.get(i))
                }
            }
            // Mutates the bookmark received from the intent, then persists that same object.
            myBookmark?.text = content
            fbReaderApp.saveBookmark(myBookmark)
            fbReaderApp.getTextView()?.clearSelection();
            supportFinishAfterTransition()
        }
    }

    // Tints the cursor drawable through TextView's private editor fields
    fun setCursorDrawableColor(editText: EditText, color: Int) {
        // Reads the cursor drawable resource id and the editor object from TextView's fields. It
        // then builds two copies of that drawable tinted with SRC_IN and writes them into the
        // editor's mCursorDrawable array. Any Throwable, such as a field missing on some platform
        // version, is swallowed and leaves the cursor unchanged.
        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            val drawableResId = field.getInt(editText)

            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editor = editorField.get(editText)

            val drawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
            drawableField.isAccessible = true
            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = editText.context.resources.getDrawable(drawableResId)
            drawables[1] = editText.context.resources.getDrawable(drawableResId)
            drawables[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawables[1]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawableField.set(editor, drawables)
        } catch (ignore: Throwable) {
        }

    }
}
