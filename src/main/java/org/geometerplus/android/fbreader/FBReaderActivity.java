/*
 * Hosts the reading screen: it wires the text engine (myFBReaderApp) to this window, opens the
 * book named by the launch or a later intent, and drives a slide-in menu with a header and a
 * footer of five panels (directory, notes, progress, theme, font). onCreate must run first: it
 * creates the engine if absent, registers popups and named actions on it, and stores the launch
 * intent. onResume then consumes that pending intent to open the book, applies brightness and
 * starts battery watching and read-time reporting. onPause reverses most of this. myFBReaderApp,
 * myDbBook, mMenuFootIndex and curPageBookmark are shared state that many handlers read and
 * change.
 */
package org.geometerplus.android.fbreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.brarator.citicacademybase.utils.DownLoadHelper;
import com.brarator.citicacademybase.utils.ToastUtils;
import com.brarator.citicacademybase.utils.Utils;
import com.brarator.citicacademybase.widget.TwoButtonDialog;
import com.pelletro.bean.ShelfGoodsBean;
import com.pelletro.reader.R;
import com.pelletro.reader.presenter.ReaderPresenter;
import com.pelletro.reader.view.NoteDialog;
import com.pelletro.reader.view.ReaderBookmarksFragment;
import com.pelletro.reader.view.ReaderDirectoryFragment;
import com.pelletro.reader.view.ReaderDirectoryViewPagerAdapter;
import com.pelletro.reader.view.ReaderExcerptsFragment;
import com.pelletro.reader.widget.ReaderSeekBar;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.geometerplus.android.fbreader.action.BaiduSearchAction;
import org.geometerplus.android.fbreader.action.DeleteBookMarkAction;
import org.geometerplus.android.fbreader.action.EditNoteAction;
import org.geometerplus.android.fbreader.action.HidePopAction;
import org.geometerplus.android.fbreader.action.HideToastAction;
import org.geometerplus.android.fbreader.action.LoginAction;
import org.geometerplus.android.fbreader.action.OpenVideoAction;
import org.geometerplus.android.fbreader.action.ProcessHyperlinkCustomAction;
import org.geometerplus.android.fbreader.action.SelectionBookmarkAction;
import org.geometerplus.android.fbreader.action.SelectionCopyAction;
import org.geometerplus.android.fbreader.action.SelectionHidePanelAction;
import org.geometerplus.android.fbreader.action.SelectionLineAction;
import org.geometerplus.android.fbreader.action.SelectionNoteAction;
import org.geometerplus.android.fbreader.action.SelectionShowPanelAction;
import org.geometerplus.android.fbreader.action.SetScreenOrientationAction;
import org.geometerplus.android.fbreader.action.ShowCancelMenuAction;
import org.geometerplus.android.fbreader.action.ShowMenuAction;
import org.geometerplus.android.fbreader.action.ShowMyMenuAction;
import org.geometerplus.android.fbreader.action.ShowNotePanelAction;
import org.geometerplus.android.fbreader.action.ShowSysToastAction;
import org.geometerplus.android.fbreader.api.ApiServerImplementation;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.httpd.DataService;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookUtil;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.DictionaryHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextRegion;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import recording.DurationTrackerEvent;

/**
 * Implements ZLApplicationWindow so the engine can call back into this screen for errors,
 * executors, the view widget, the title, the spinner and open failures. It also acts as the insets
 * listener that pads the menu header and footer.
 */
public final class FBReaderActivity extends FBReaderMainActivity implements ZLApplicationWindow, View.OnApplyWindowInsetsListener {
	/**
	 * Set in onCreate only when null, and kept if already present. Every later handler
	 * dereferences it without a check, so it must exist before any other callback runs.
	 */
	private FBReaderApp myFBReaderApp;
	/**
	 * Has the same value as Activity.RESULT_FIRST_USER, the first result code free for app-defined
	 * use.
	 */
	public static final int RESULT_DO_NOTHING = RESULT_FIRST_USER;
	private ZLAndroidWidget myMainView;
	/**
	 * Bookmarks found on the page shown when the menu opened. Null or empty means the page is
	 * unmarked. onBookMarkClick toggles it and updateMarkBg mirrors it into the selected state of
	 * the mark icon.
	 */
	private List<Bookmark> curPageBookmark;
	/**
	 * Position among the top-level subtrees of the book's TOC, or -1 until findCurTocTreeIndex or
	 * a successful openChapter sets it.
	 */
	private int curTocTreeIndex = -1;
	/**
	 * Footer tab that is drawn highlighted: 0 directory, 1 note, 2 progress, 3 theme, 4 font, -1
	 * none. initMenuTheme re-applies it after the colours change.
	 */
	private int mMenuFootIndex = -1;

	/**
	 * Bound to DataService in onCreate and unbound in onDestroy, so both calls must stay paired on
	 * the same instance.
	 */
	public final DataService.Connection DataConnection = new DataService.Connection();

	private ConstraintLayout myRootView;

	private ConstraintLayout mMenuHeader;

	private View mMenuHeaderLine;
	private View mEmptyView;
	private ImageView mIcBack;
	private ImageView mIcMark;
	private ConstraintLayout mMenuFoot;

	private View mMenuFootLine;
	private View mDirectory;
	private ImageView mDirectoryIcon;
	private TextView mDirectoryName;
	private View mNote;
	private ImageView mNoteIcon;
	private TextView mNoteName;
	private View mProgress;
	private ImageView mProgressIcon;
	private TextView mProgressName;
	private View mTheme;
	private ImageView mThemeIcon;
	private TextView mThemeName;
	private View mFont;
	private ImageView mFontIcon;
	private TextView mFontName;
	private View mDirectoryLayout;
	private View mDirectoryBG;
	private View mDirectoryContent;
	private View mDirectoryBottomLayout;
	private View mDirectoryBottomLine;
	private TextView mDirectoryBottomDirectory;
	private View mDirectoryBottomDirectorySelector;
	private TextView mDirectoryBottomBookmark;
	private View mDirectoryBottomBookmarkSelector;
	private ViewPager mDirectoryViewPager;
	private ConstraintLayout mNoteLayout;
	private View mNoteBG;
	private View mNoteContent;
	private View mNoteNote;
	private ConstraintLayout mProgressLayout;
	private View mProgressLayoutLine;
	private View chapterBottomLayout;
	private View chapterProgresslayout;
	/**
	 * These menu and panel animations are created lazily on first use and then reused. Listeners
	 * attached at creation therefore fire on every later run.
	 */
	private Animation mMenuHeadOpenAni;
	private Animation mMenuHeadCloseAni;
	private Animation mMenuFootOpenAni;
	private Animation mMenuFootCloseAni;
	private View mChapterPre;
	private View mChapterNext;
	private ReaderSeekBar mChapterSeekBar;
	private Animation mDirectoryOpenAni;
	private Animation mDirectoryCloseAni;
	private Animation mDirectoryBGOpenAni;
	private Animation mDirectoryBGCloseAni;
	private Animation mNoteOpenAni;
	private Animation mNoteCloseAni;
	private Animation mNoteBGOpenAni;
    private Animation mNoteBGCloseAni;

    private ImageView mIcShelf;

    /**
     * The book's database record, read from the "myBook" parcelable extra in onResume. Shelf,
     * tracking and reporting code reads its goods id, name and store flag.
     */
    private com.pelletro.reader.model.bean.Book myDbBook;
	private TextView chapterName;
	private TextView pageProgress;
	private ConstraintLayout mThemeLayout;
	private View mThemeLayoutLine;
	private TextView mThemeTitle;

	private ReaderSeekBar mBrightSeekBar;
	private View mTheme1;
	private View mTheme2;
	private View mTheme3;

    private View mThemeNight;
    private ConstraintLayout mFontLayout;
    private View mFontLine;
    private TextView mFontSizeTitle;
    private ImageView mTextSizeDown;
    private ImageView mTextSizeUp;
    private TextView mFontTitle;
    private View mFontDefault;
    private TextView mFontDefalutName;
    private ImageView mFontDefaultIcon;
    private View mFontSiyuan;
    private TextView mFontSiyuanName;
    private ImageView mFontSiyuanIcon;


	/**
	 * The engine-level book last resolved by openBook. Non-null makes a non-forced openBook return
	 * early. Writes happen inside the synchronized openBook.
	 */
	private volatile Book myBook;
	/**
	 * Pending open request. onCreate and onNewIntent set it for the view action, and onResume
	 * takes it and clears it so one request opens only once.
	 */
	private Intent myOpenBookIntent = null;
	/**
	 * Main-thread handler. It hides the chapter bubble after a delay and serves as the scheduler
	 * that delivers read-time ticks.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posted 1000 ms after a chapter seek drag ends to hide the page bubble. Starting a new drag,
	 * or opening the progress or font panel, removes the pending post.
	 */
	private Runnable hideProgressRun = new Runnable() {
		@Override
		public void run() {
			chapterProgresslayout.setVisibility(View.GONE);
		}
	};
	/**
	 * Base font-size step at 160 dpi. onSetFontSize scales it by the display dpi, so at 480 dpi a
	 * step is 480*3/160 = 9.
	 */
	private static final int FONT_ADD_DIFF = 3;
	/**
	 * Added as a lifecycle observer in onCreate. It also updates goods info and collection state
	 * for myDbBook.
	 */
	private ReaderPresenter mPresenter = new ReaderPresenter();

	/**
	 * Starts this screen with the custom view action and CLEAR_TOP. If an instance already sits on
	 * the stack, it receives the intent in onNewIntent, which stores it for the next onResume.
	 */
	public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
		final Intent intent =
				new Intent(context, FBReaderActivity.class)
						.setAction("android.dbreader.action.VIEW")
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		FBReaderIntents.putBookExtra(intent, book);
		FBReaderIntents.putBookmarkExtra(intent, bookmark);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Application-wide setup runs before the service bind and super.onCreate, so later steps
		// find it initialised.
		FBReaderApplication.getInstance().onInit(getApplication());
		// BIND_AUTO_CREATE starts DataService if it is not running. The connection object is
		// released in onDestroy.
		this.bindService(new Intent(this, DataService.class), DataConnection, BIND_AUTO_CREATE);
		getLifecycle().addObserver(mPresenter);
		// The screen starts in immersive mode; the bars come back only while the menu is shown.
		setStatusBarVisibility(false);
		final Config config = Config.Instance();
		// These option groups are requested once the config store connects, so the style, colour
		// and font options read later are loaded.
		config.runOnConnect(() -> {
			config.requestAllValuesForGroup("Options");
			config.requestAllValuesForGroup("Style");
			config.requestAllValuesForGroup("LookNFeel");
			config.requestAllValuesForGroup("Fonts");
			config.requestAllValuesForGroup("Colors");
			config.requestAllValuesForGroup("Files");
		});

		getZLibrary();

		// super.onCreate comes after the config and library setup. setContentView must precede
		// initView, and initView must precede popup creation, because the popups attach to
		// myRootView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_activity_fbreader);
		initView();
		// Unhandled key presses typed on this screen start a local search, per the Activity
		// default-key mode.
		this.setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);


		// An engine that already exists is kept, together with its popups and actions, rather than
		// replaced.
		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp(new BookCollectionShadow());
		}

		// Starts binding the book collection early with no callback; later bindToService calls
		// queue work to run once it is bound.
		getCollection().bindToService(this, null);
		// Clearing myBook means the first openBook after creation is never skipped by the "already
		// open" check.
		myBook = null;
		myFBReaderApp.setWindow(this);
		myFBReaderApp.initWindow();
		// Each popup is registered with the engine under an id and created only when that id is
		// missing, so a reused engine gets no duplicates. MenuPop's id is its class's toString,
		// matching showMenuPanel.
		if (myFBReaderApp.getPopupById("SelectionPopupCustom") == null) {
			new SelectionPopupCustom(myFBReaderApp).setPanelInfo(this, myRootView);
		}
		if (myFBReaderApp.getPopupById(MenuPop.class.toString()) == null) {
			new MenuPop(myFBReaderApp).setPanelInfo(this, myRootView);
		}
		if (myFBReaderApp.getPopupById("FootNotePopupCustom") == null) {
			new FootNotePopupCustom(myFBReaderApp).setPanelInfo(this, myRootView);
		}

		// Maps action ids to handlers that receive this activity. Menu code calls runAction with
		// the same ids, for example "cancelMenu" in onBackClick.
		myFBReaderApp.addAction("my_menu", new ShowMyMenuAction(this, myFBReaderApp));
		myFBReaderApp.addAction("showSysToast", new ShowSysToastAction(this, myFBReaderApp));

		myFBReaderApp.addAction("selectionShowPanel", new SelectionShowPanelAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionHidePanel", new SelectionHidePanelAction(this, myFBReaderApp));

		myFBReaderApp.addAction("selectionCopyToClipboard", new SelectionCopyAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionBookmark", new SelectionBookmarkAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionBookmarkNote", new SelectionNoteAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionBookmarkLine", new SelectionLineAction(this, myFBReaderApp));
		myFBReaderApp.addAction("editNote", new EditNoteAction(this, myFBReaderApp));
		myFBReaderApp.addAction("show_note_panel", new ShowNotePanelAction(this, myFBReaderApp));
		myFBReaderApp.addAction("menu", new ShowMenuAction(this, myFBReaderApp));
		myFBReaderApp.addAction("deleteBookmark", new DeleteBookMarkAction(this, myFBReaderApp));
		myFBReaderApp.addAction("processHyperlink", new ProcessHyperlinkCustomAction(this, myFBReaderApp));
		myFBReaderApp.addAction("video", new OpenVideoAction(this, myFBReaderApp));
		myFBReaderApp.addAction("hideToast", new HideToastAction(this, myFBReaderApp));
		myFBReaderApp.addAction("hidePop", new HidePopAction(this, myFBReaderApp));
		myFBReaderApp.addAction("cancelMenu", new ShowCancelMenuAction(this, myFBReaderApp));
		myFBReaderApp.addAction("screenOrientationPortrait", new SetScreenOrientationAction(this, myFBReaderApp, "portrait"));
		myFBReaderApp.addAction("baiduSearch", new BaiduSearchAction(this, myFBReaderApp));
		myFBReaderApp.addAction("login", new LoginAction(this, myFBReaderApp));

		// Kept so onResume opens the launch book. initMyMenu then needs the option values
		// requested above.
		myOpenBookIntent = getIntent();
		initMyMenu();
		FBReaderApplication.getInstance().updateUserBean();


		// Both extras default to -1 when absent. They are handed to the engine before the book
		// opens so it can jump to that chapter and progress.
		int goChapterNum = getIntent().getIntExtra("READ_CHAPTER_NUM", -1);
		double progress = getIntent().getDoubleExtra("READ_PROGRESS", -1);
		myFBReaderApp.setGoChapterNum(goChapterNum, progress);
		// The spinner stays visible until the engine calls dismissProgress, or until openBook
		// skips a non-forced reopen.
		showProgress();
	}

	/**
	 * Looks up every menu view and sets its click handlers. It runs once from onCreate, after
	 * setContentView; no other method looks views up again.
	 */
	private void initView() {
		myRootView = findViewById(R.id.root_view);
		myMainView = findViewById(R.id.main_view);
		mMenuHeader = findViewById(R.id.menu_head);
		mMenuHeaderLine = findViewById(R.id.menu_head_line);
		mIcBack = findViewById(R.id.ic_back);
		mIcMark = findViewById(R.id.ic_mark);
        mIcShelf = findViewById(R.id.ic_shelf);
		mThemeLayout = findViewById(R.id.layout_theme);
		mThemeLayoutLine = findViewById(R.id.layout_theme_line);
		mThemeTitle = findViewById(R.id.theme_title);
		mBrightSeekBar = findViewById(R.id.screen_bright_seek_bar);
		mTheme1 = findViewById(R.id.theme_1);
		mTheme2 = findViewById(R.id.theme_2);
		mTheme3 = findViewById(R.id.theme_3);
		mThemeNight = findViewById(R.id.theme_n);
		mProgressLayout = findViewById(R.id.layout_progress);
		mProgressLayoutLine = findViewById(R.id.layout_progress_line);
		chapterBottomLayout = findViewById(R.id.chapter_bottom_layout);
		chapterProgresslayout = findViewById(R.id.chapter_top_layout);
		chapterName = findViewById(R.id.chapter_name);
		pageProgress = findViewById(R.id.page_progress);
		mChapterPre = findViewById(R.id.previous_chapter);
		mChapterNext = findViewById(R.id.last_chapter);
		mChapterSeekBar = findViewById(R.id.chapter_seek_bar);

        mFontLayout = findViewById(R.id.layout_font);
		mFontLine = findViewById(R.id.layout_font_line);
		mFontSizeTitle = findViewById(R.id.font_size_title);
		mTextSizeDown = findViewById(R.id.font_size_down);
		mTextSizeUp = findViewById(R.id.font_size_up);
		mFontTitle = findViewById(R.id.font_title);
		mFontDefault = findViewById(R.id.font_default);
		mFontDefalutName = findViewById(R.id.font_default_name);
		mFontDefaultIcon = findViewById(R.id.font_default_icon);
		mFontSiyuan = findViewById(R.id.font_siyuan);
		mFontSiyuanName = findViewById(R.id.font_siyuan_name);
		mFontSiyuanIcon = findViewById(R.id.font_siyuan_icon);

		mEmptyView = findViewById(R.id.myMenuEmptyView);
		mMenuFoot = findViewById(R.id.menu_foot);
		mMenuFootLine = findViewById(R.id.menu_foot_line);
		mDirectory = findViewById(R.id.menu_directory);
		mDirectoryIcon = findViewById(R.id.menu_directory_icon);
		mDirectoryName = findViewById(R.id.menu_directory_name);
		mNote = findViewById(R.id.menu_note);
		mNoteIcon = findViewById(R.id.menu_note_icon);
		mNoteName = findViewById(R.id.menu_note_name);
		mProgress = findViewById(R.id.menu_progress);
		mProgressIcon = findViewById(R.id.menu_progress_icon);
		mProgressName = findViewById(R.id.menu_progress_name);
		mTheme = findViewById(R.id.menu_theme);
		mThemeIcon = findViewById(R.id.menu_theme_icon);
		mThemeName = findViewById(R.id.menu_theme_name);
		mFont = findViewById(R.id.menu_font);
		mFontIcon = findViewById(R.id.menu_font_icon);
		mFontName = findViewById(R.id.menu_font_name);
		mDirectoryLayout = findViewById(R.id.layout_directory);
		mDirectoryBG = findViewById(R.id.layout_directory_bg);
		mDirectoryContent = findViewById(R.id.layout_directory_content);
		mDirectoryViewPager = findViewById(R.id.view_pager);
		mDirectoryBottomLayout = findViewById(R.id.layout_directory_bottom);
		mDirectoryBottomLine = findViewById(R.id.layout_directory_bottom_Line);
		mDirectoryBottomDirectory = findViewById(R.id.layout_directory_bottom_directory);
		mDirectoryBottomDirectorySelector = findViewById(R.id.layout_directory_bottom_directory_selector);
		mDirectoryBottomBookmark = findViewById(R.id.layout_directory_bottom_bookmark);
		mDirectoryBottomBookmarkSelector = findViewById(R.id.layout_directory_bottom_bookmark_selector);
		mNoteLayout = findViewById(R.id.layout_note);
		mNoteBG = findViewById(R.id.layout_note_bg);
		mNoteContent = findViewById(R.id.layout_note_content);
		mNoteNote= findViewById(R.id.layout_note_note);
		// Both back paths end in the "cancelMenu" action: this icon here, and the system back key
		// through onBackPressed and close.
		mIcBack.setOnClickListener((v) -> {
			onBackClick();
		});

        mIcShelf.setOnClickListener((v) -> {
            onShelfClick();
        });


		mIcMark.setOnClickListener((v) -> {
			onBookMarkClick();
		});

		mDirectory.setOnClickListener((v) -> {
			onDirectoryClick();
		});

		// A tap on the dimmed area around the directory closes it. The content pager below
		// swallows taps so they do not reach this handler.
		mDirectoryLayout.setOnClickListener((v) -> {
			hideDirectory();
		});

		// Empty handler that consumes taps on the pager so they do not fall through to
		// mDirectoryLayout, whose click hides the directory.
		mDirectoryViewPager.setOnClickListener((v) -> {

		});

		// Tab 0 is the directory page and tab 1 the bookmarks page, matching the adapter order in
		// showDirectory.
		mDirectoryBottomDirectory.setOnClickListener((v) -> {
			onDirectoryBottomChange(0);
		});

		mDirectoryBottomBookmark.setOnClickListener((v) -> {
			onDirectoryBottomChange(1);
		});

		mNote.setOnClickListener((v) -> {
			onNoteClick();
		});

		// Tapping the dimmed area around the note panel closes it. The inner note container below
		// swallows its own taps.
		mNoteLayout.setOnClickListener((view) -> {
			hideNote();
		});

		mNoteNote.setOnClickListener((v) -> {
		});

		mProgress.setOnClickListener((v) -> {
			onProgressClick();
		});

		mChapterPre.setOnClickListener((v) -> {
			onPreviousChapterClick();
		});

		mChapterNext.setOnClickListener((v) -> {
			onNextChapterClick();
		});

		mTheme.setOnClickListener((v) -> {
			onThemeClick();
		});

		// Theme numbers map in changeTheme: 1 white, 2 yellow, 3 green, 0 night.
		mTheme1.setOnClickListener((v) -> {
			changeTheme(v,1);
		});

        mTheme2.setOnClickListener((v) -> {
            changeTheme(v,2);
        });

        mTheme3.setOnClickListener((v) -> {
            changeTheme(v,3);
        });

        mThemeNight.setOnClickListener((v) -> {
            changeTheme(v,0);
        });

		mFont.setOnClickListener((v) -> {
			onFontClick();
		});

		mTextSizeDown.setOnClickListener((v) -> {
			onDownFountSizeClick();
		});

		mTextSizeUp.setOnClickListener((v) -> {
			onUpFountSizeClick();
		});

		// Font choice 0 is the default family and 1 is "siyuan", as changeFont handles them.
		mFontDefault.setOnClickListener((v) -> {
			changeFont(0);
		});

        mFontSiyuan.setOnClickListener((v) -> {
            changeFont(1);
        });


		// A tap on the empty area between header and footer closes the whole menu.
		mEmptyView.setOnClickListener((v) -> {
			hidenMyMenu();
		});

		// The empty handlers on the header, theme and progress panels consume taps so they do not
		// reach views behind the open menu.
		mMenuHeader.setOnClickListener((v) -> {
		});

		mThemeLayout.setOnClickListener((v) -> {
		});

		mProgressLayout.setOnClickListener((v) -> {
		});

		// Only these two bars receive window insets through onApplyWindowInsets.
		mMenuHeader.setOnApplyWindowInsetsListener(this);
		mMenuFoot.setOnApplyWindowInsetsListener(this);

	}

	@Override
	public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
		if (v == mMenuHeader) {
			mMenuHeader.setPadding(mMenuHeader.getPaddingLeft(), insets.getSystemWindowInsetTop(),mMenuHeader.getPaddingRight(),mMenuHeader.getPaddingBottom());
		} else if (v == mMenuFoot) {
			mMenuFoot.setPadding(mMenuFoot.getPaddingLeft(),mMenuFoot.getPaddingTop(),mMenuFoot.getPaddingRight(),insets.getSystemWindowInsetBottom());
		}
		return insets;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        switchWakeLock(
                hasFocus &&
                        getZLibrary().BatteryLevelToTurnScreenOffOption.getValue() <
                                myFBReaderApp.getBatteryLevel()
        );
    }

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			super.onNewIntent(intent);
		} else if ("android.dbreader.action.VIEW".equals(intent.getAction())) {
			myOpenBookIntent = intent;
		} else {
			super.onNewIntent(intent);
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Makes the next createWakeLock call start the engine timer exactly once after this
        // resume.
        myStartTimer = true;
        Config.Instance().runOnConnect(() -> {
            final int level = getZLibrary().ScreenBrightnessLevelOption.getValue();
            // A stored level of 0 means automatic brightness. setScreenBrightness itself never
            // stores 0, because it clamps to at least 1.
            if (level != 0) {
                setScreenBrightness(level);
            } else {
                setScreenBrightnessAuto();
            }
            setButtonLight(false);

            // When the collection is bound, the book currently in the model is fetched again by id
            // and its preferences re-applied, so changes made elsewhere show up.
            getCollection().bindToService(this, () -> {
                final BookModel bookModel = myFBReaderApp.bookModel;
                if (bookModel != null && bookModel.Book != null) {
                    onPreferencesUpdate(myFBReaderApp.Collection.getBookById(bookModel.Book.getId()));
                }
            });
        });
        // Matched by unregisterReceiver in onPause. Battery level updates feed the wake-lock
        // decision.
        registerReceiver(myBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (myOpenBookIntent != null) {
            final Intent intent = myOpenBookIntent;
            // Cleared before use so a later resume does not reopen the same intent.
            myOpenBookIntent = null;
            // The database record is replaced only when the intent carries one; otherwise the
            // previous record stays.
            if (intent.getParcelableExtra("myBook") != null) {
                myDbBook = intent.getParcelableExtra("myBook");
            }
            if (myDbBook != null) {
                // Hands the record to the engine once the collection is bound.
                getCollection().bindToService(this, () -> {
                    myFBReaderApp.myDbBook = myDbBook;
                });
            }
            // Forced open: the book named by this intent replaces whatever is loaded.
            getCollection().bindToService(this, () -> {
                openBook(intent, null, true);
            });
        } else if (myFBReaderApp.bookModel == null && myFBReaderApp.externalBook != null) {
            getCollection().bindToService(this, () -> {
                myFBReaderApp.openBook(myFBReaderApp.externalBook, null, null);
            });
        } else {
            myFBReaderApp.uploadStart(this);
        }
        // Brings back the popups that were visible before the pause, then matches the status bar
        // to whether the menu header is showing.
        PopupPanel.restoreVisibilities(myFBReaderApp);
        setStatusBarVisibility(mMenuHeader.getVisibility() == View.VISIBLE);
		mPresenter.updateGoodsInfo(myDbBook);
        startTracker();
		// Sends the "enter" report and starts the periodic read-time tick.
		scheduleReadTimeUpload();
    }

	/**
	 * Resolves the book from the intent's book extra, falling back to the file path of myDbBook.
	 * If the file is missing it shows an error and clears the book. Without force it only
	 * dismisses the spinner when a book is already set. The engine open runs once config connects,
	 * with the bookmark and action passed through, and it runs even when the book resolved to
	 * null.
	 */
	private synchronized void openBook(Intent intent, final Runnable action, boolean force) {
		if (!force && myBook != null) {
			dismissProgress();
			return;
		}
		myBook = FBReaderIntents.getBookExtra(intent, myFBReaderApp.Collection);
		final Bookmark bookmark = FBReaderIntents.getBookmarkExtra(intent);

		// intent中没有书籍时,采用数据库中书籍对象的文件路径
		if (myBook == null) {
			if (myDbBook != null) {
				myBook = createBookForFile(ZLFile.createFileByPath(myDbBook.getPath()));
			}
		}

		if (myBook != null) {
			final ZLFile file = BookUtil.fileByBook(myBook);
			if (!file.exists()) {
				// For an entry inside an archive, the message shows the archive's physical path
				// instead of the entry path.
				UIMessageUtil.showErrorMessage(this, "fileNotFound", (file.getPhysicalFile() != null ? file.getPhysicalFile() : file).getPath());
				myBook = null;
			}
		}

		Config.Instance().runOnConnect(() -> {
			myFBReaderApp.openBook(myBook, bookmark, action);
			// The font cache is dropped after each open so the new book's fonts are loaded again.
			AndroidFontUtil.clearFontCache();
		});
	}

	/**
	 * Looks the path up in the collection first. For an archive it then tries each child entry in
	 * order and returns the first match, so a book inside a zip is found by its entry path. It
	 * returns null for a null file or when nothing matches.
	 */
	private Book createBookForFile(ZLFile file) {
		if (file == null) {
			return null;
		}
		final Book book = myFBReaderApp.Collection.getBookByFile(file.getPath());
		if (book != null) {
			return book;
		}
		if (file.isArchive()) {
			for (ZLFile entry : file.children()) {
				final Book innerBook = myFBReaderApp.Collection.getBookByFile(entry.getPath());
				if (innerBook != null) {
					return innerBook;
				}
			}
		}
		return null;
	}

    @Override
    protected void onPause() {
		myFBReaderApp.uploadProgress();
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            unregisterReceiver(myBatteryInfoReceiver);
        } catch (IllegalArgumentException e) {
        }
        myFBReaderApp.stopTimer();

        // Button lights are restored only when the option turned them off during reading.
        if (getZLibrary().DisableButtonLightsOption.getValue()) {
            setButtonLight(true);
        }

        // The engine is told the window is closing, records the end of the session, and the
        // duration event and read-time tick are closed out, pairing with startTracker and
        // scheduleReadTimeUpload in onResume.
        myFBReaderApp.onWindowClosing();
		myFBReaderApp.uploadEnd(this);
        endTracker();
        stopReadTimeUpload();
    }

	@Override
	protected void onStop() {
		myFBReaderApp.onBookExit();
        ApiServerImplementation.sendEvent(this, "stopReading");
        PopupPanel.removeAllWindows(myFBReaderApp, this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getCollection().unbind();
		this.unbindService(DataConnection);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        myFBReaderApp.onWindowClosing();
        super.onLowMemory();
    }

	/**
	 * Places the selection popup from the areas of the first and last highlighted lines. If either
	 * area is null, for example when the selection is not laid out on screen, no popup is shown.
	 */
	public void showSelectionPanel() {
		final ZLTextView view = myFBReaderApp.getTextView();
		final Rect rect1 = view.getHighlightFirstLineArea(view.getSelectionHighlighting());
		final Rect rect2 = view.getHighlightLastLineArea(view.getSelectionHighlighting());
		if (rect1 == null || rect2 == null) {
			return;
		}
		myFBReaderApp.showPopup("SelectionPopupCustom");
		final SelectionPopupCustom control = (SelectionPopupCustom)myFBReaderApp.getPopupById("SelectionPopupCustom");
		control.move(rect1.left, rect1.top, rect1.width(), rect1.height(),rect2.left, rect2.top, rect2.width(), rect2.height());
	}

	/**
	 * Hides the active popup only when it is the selection popup, so other popups such as the
	 * footnote stay up.
	 */
	public void hideSelectionPanel() {
		final ZLApplication.PopupPanel popup = myFBReaderApp.getActivePopup();
		if (popup != null && TextUtils.equals(popup.getId(), "SelectionPopupCustom")) {
			myFBReaderApp.hideActivePopup();
		}
	}

	/**
	 * Opens a note dialog bound to the bookmark behind the tapped highlight.
	 */
	public void showNotePanel(final BookmarkHighlighting area) {
		new NoteDialog(this, area.Bookmark).show();
	}

	/**
	 * Shows the bookmark popup anchored between the first and last line areas of the highlight,
	 * and hands it the highlighting so it knows which bookmark it acts on. It shows nothing when
	 * the bookmark or either area is missing.
	 */
	public void showMenuPanel(final BookmarkHighlighting area) {
		final ZLTextView view = myFBReaderApp.getTextView();
		final Rect rect1 = view.getHighlightFirstLineArea(area);
		final Rect rect2 = view.getHighlightLastLineArea(area);
		if (area == null || area.Bookmark == null || rect1 == null || rect2 == null) {
			return;
		}
		myFBReaderApp.showPopup(MenuPop.class.toString());
		final MenuPop control = (MenuPop) myFBReaderApp.getPopupById(MenuPop.class.toString());
		control.setBookmark(area);
		control.move(rect1.left, rect1.top, rect1.width(), rect1.height(), rect2.left, rect2.top, rect2.width(), rect2.height());
	}

	/**
	 * Anchors the footnote popup at the horizontal middle of the region's first area, passed
	 * twice, plus the region's top and bottom. With a first area from x=100 to x=300 the centre is
	 * (300+100)/2 = 200.
	 */
	public void showFootNotePanel(ZLTextRegion region, String namespaceId) {
		myFBReaderApp.showPopup("FootNotePopupCustom");
		final FootNotePopupCustom control = (FootNotePopupCustom)myFBReaderApp.getPopupById("FootNotePopupCustom");
		control.setNote(namespaceId);
		int centerHor = (region.getFirstAreaXEnd() + region.getFirstAreaXStart()) / 2;
		control.move(centerHor, centerHor, region.getTop(), region.getBottom());
	}

	/**
	 * The font cache is cleared first so the engine's update renders with current font settings.
	 */
	private void onPreferencesUpdate(Book book) {
        AndroidFontUtil.clearFontCache();
        myFBReaderApp.onBookUpdated(book);
    }

    /**
     * Both states keep content laid out behind the bars with dark status icons. Hiding adds
     * FULLSCREEN, HIDE_NAVIGATION and IMMERSIVE. Dark navigation-bar icons are requested only on
     * API 26 and up, where that flag exists.
     */
    private void setStatusBarVisibility(boolean visible) {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((myMainView != null && myMainView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((myMainView != null && myMainView.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event)) {
			return true;
		}
		return false;
	}

    /**
     * buttonBrightness -1 means the system default and 0 means off.
     */
    private void setButtonLight(boolean enabled) {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.buttonBrightness = enabled ? -1.0f : 0.0f;
        getWindow().setAttributes(attrs);
    }

    /**
     * Wake-lock state: switchWakeLock only sets myWakeLockToCreate, and createWakeLock does the
     * acquire. myStartTimer is set on resume and cleared after the timer starts.
     */
    private PowerManager.WakeLock myWakeLock;
    private boolean myWakeLockToCreate;
    private boolean myStartTimer;
    /**
     * Acquires a screen-bright wake lock when switchWakeLock asked for one. The flag is re-checked
     * under the lock so only one lock is created even if two threads pass the first check. It also
     * starts the engine timer once per resume.
     */
    public final void createWakeLock() {
        if (myWakeLockToCreate) {
            synchronized (this) {
                if (myWakeLockToCreate) {
                    myWakeLockToCreate = false;
                    myWakeLock =
                            ((PowerManager)getSystemService(POWER_SERVICE))
                                    .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "FBReaderActivity");
                    myWakeLock.acquire();
                }
            }
        }
        if (myStartTimer) {
            myFBReaderApp.startTimer();
            myStartTimer = false;
        }
    }

    /**
     * Turning on only marks the lock for creation by createWakeLock, and only when none is held.
     * Turning off releases and drops the held lock at once, checked again under the lock.
     */
    private final void switchWakeLock(boolean on) {
        if (on) {
            if (myWakeLock == null) {
                myWakeLockToCreate = true;
            }
        } else {
            if (myWakeLock != null) {
                synchronized (this) {
                    if (myWakeLock != null) {
                        myWakeLock.release();
                        myWakeLock = null;
                    }
                }
            }
        }
    }

    /**
     * A window screenBrightness of -1 hands brightness back to the system setting.
     */
    private void setScreenBrightnessAuto() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = -1.0f;
        getWindow().setAttributes(attrs);
    }

    /**
     * Clamps to 1..100, applies it as a window fraction and stores it. 0 becomes 1 (0.01), 150
     * becomes 100 (1.0), and 37 becomes 0.37.
     */
    public void setScreenBrightness(int percent) {
        if (percent < 1) {
            percent = 1;
        } else if (percent > 100) {
            percent = 100;
        }
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = percent / 100.0f;
        getWindow().setAttributes(attrs);
        getZLibrary().ScreenBrightnessLevelOption.setValue(percent);
    }


    /**
     * Converts the window fraction back to percent by truncation. Under automatic brightness the
     * value -1 gives -100, so 50 is reported instead.
     */
    public int getScreenBrightness() {
        int percent = (int) (getWindow().getAttributes().screenBrightness * 100);
        if (percent < 0) {
            return 50;
        } else {
            return percent;
        }
    }

    /**
     * The battery broadcast's "level" extra defaults to 100 when missing. The level is stored for
     * getBatteryLevel and decides the wake lock together with window focus.
     */
    private BroadcastReceiver myBatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int level = intent.getIntExtra("level", 100);
            setBatteryLevel(level);
            switchWakeLock(
                    hasWindowFocus() &&
                            getZLibrary().BatteryLevelToTurnScreenOffOption.getValue() < level
            );
        }
    };
    private int myBatteryLevel;

    /**
     * The engine is always built with a BookCollectionShadow in onCreate, so this cast holds for
     * engines created here.
     */
    private BookCollectionShadow getCollection() {
        return (BookCollectionShadow)myFBReaderApp.Collection;
    }

    /**
	 * 显示错误消息
	 * @param resourceKey 消息key
	 */
	@Override
	public void showErrorMessage(String resourceKey) {
		UIMessageUtil.showErrorMessage(this, resourceKey);
	}

	/**
	 * 显示错误消息
	 * @param resourceKey 消息key
	 * @param parameter 附加参数
	 */
	@Override
	public void showErrorMessage(String resourceKey, String parameter) {
		UIMessageUtil.showErrorMessage(this, resourceKey, parameter);
	}

	/**
	 * 处理异常
	 * @param exception 异常
	 */
	@Override
	public void processException(Exception exception){


	}

	/**
	 * 刷新
	 */
	@Override
	public void refresh() {

	}

	/**
	 * 创建同步执行类
	 * @param key key
	 * @return ZLApplication.SynchronousExecutor
	 */
	@Override
	public ZLApplication.SynchronousExecutor createExecutor(String key) {
		// Executors come from the shared UI helper, bound to this activity and the given key.
		return UIUtil.createExecutor(this, key);
	}

	/**
	 * 获取电池电量
	 * @return 电量
	 */
	@Override
	public int getBatteryLevel() {
		// Last level received from the battery broadcast, or 0 before the first one arrives.
		return myBatteryLevel;
	}

	private void setBatteryLevel(int percent) { this.myBatteryLevel = percent; }

	/**
	 * Adds the current book to the shelf: it sends a one-element JSON list of a ShelfGoodsBean
	 * stamped with the current time to the "STORAGE" component's "studyADD" action, marks the
	 * goods collected through the presenter, and sets the store flag to 1 so onShelfClick toggles
	 * next time.
	 */
	private void addShelf() {
		ShelfGoodsBean goodsBean = new ShelfGoodsBean(myDbBook.getGoodsId(), myDbBook.getName(), myDbBook.getCover(), 6, 1, 4, System.currentTimeMillis());
		CC.obtainBuilder("STORAGE")
				.setActionName("studyADD")
				.addParam("STORAGEKEY_STUDY_LIKE", Utils.toJSONString(Arrays.asList(goodsBean)))
				.build().callAsync();

		mPresenter.collectGoods(myDbBook.getGoodsId(), true);
		myDbBook.setStoreFlag(1);
	}

	/**
	 * Reverse of addShelf: deletes by goods id with type 1, marks the goods uncollected and sets
	 * the store flag back to 0.
	 */
	private void removeShelf() {
		CC.obtainBuilder("STORAGE")
				.setActionName("studyDelete")
				.addParam("goodsId", myDbBook.getGoodsId())
				.addParam("type", 1)
				.build().callAsync();

		mPresenter.collectGoods(myDbBook.getGoodsId(), false);
		myDbBook.setStoreFlag(0);
	}

	/**
	 * 关闭书籍
	 */
	@Override
	public void close() {
		finish();
	}

	/**
	 * 结束界面
	 */
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 获取View控件
	 */
	@Override
	public ZLViewWidget getViewWidget() {
		return myMainView;
	}

	/**
	 * 设置窗口标题
	 * @param title 标题
	 */
	@Override
	public void setWindowTitle(String title) {
		// The engine may call this from a worker thread, so the title is set on the UI thread.
		runOnUiThread(() -> setTitle(title));
	}

	/**
	 * Outlines the region in the text view and repaints so the outline shows at once.
	 */
	public void outlineRegion(ZLTextRegion.Soul soul) {
		myFBReaderApp.getTextView().outlineRegion(soul);
		myFBReaderApp.getViewWidget().repaint();
	}

	/**
	 * 关闭所有词典选择
	 */
	@Override
	public void hideDictionarySelection() {
		myFBReaderApp.getTextView().hideOutline();
		myFBReaderApp.getTextView().removeHighlightings(DictionaryHighlighting.class);
		myFBReaderApp.getViewWidget().reset();
		myFBReaderApp.getViewWidget().repaint();
	}

	/**
	 * Clears all four theme swatches, then selects the one whose profile name matches. A profile
	 * name outside the four leaves none selected.
	 */
	private void setThemeLayout() {
		mTheme1.setSelected(false);
		mTheme2.setSelected(false);
		mTheme3.setSelected(false);
		mThemeNight.setSelected(false);

        if("white".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue())){
            mTheme1.setSelected(true);
        }else if("yellow".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue())){
            mTheme2.setSelected(true);
        }else if("green".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue())){
            mTheme3.setSelected(true);
        }else if("night".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue())){
            mThemeNight.setSelected(true);
        }


	}


	/**
	 * Sets up both seek bars. The brightness bar starts at the stored level, or 50 when the level
	 * is 0 or below, meaning automatic. Only user drags change brightness, so setProgress calls
	 * made in code do not write the option.
	 */
	private void initMyMenu(){
		int level = getZLibrary().ScreenBrightnessLevelOption.getValue();
		if (level <= 0) {
			level = 50;
		}
		mBrightSeekBar.setProgress(level);

		mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				if (fromUser) {
					setScreenBrightness(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {}
		});

		// Progress is a 0-based page index. With max 199 and progress 9 the bubble shows the
		// chapter of page 10 and "10 / 200". Only user drags update the bubble, and the jump waits
		// until the drag ends.
		mChapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				if (fromUser) {
					final int page = progress + 1;
					final int total = seekBar.getMax() + 1;
					chapterName.setText(myFBReaderApp.getTextView().getPageChapterName(page));
					pageProgress.setText(page + " / " + total);
					if(chapterProgresslayout.getVisibility() != View.VISIBLE){
						chapterProgresslayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
				// Keeps the bubble visible during a new drag by cancelling any pending hide.
				mHandler.removeCallbacks(hideProgressRun);
			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
                // Jumps to the page under the thumb, then hides the bubble 1000 ms later,
                // replacing any earlier pending hide.
                gotoPage(seekBar.getProgress() + 1);
			    mHandler.removeCallbacks(hideProgressRun);
                mHandler.postDelayed(hideProgressRun,1000);

            }

            // Page 1 goes home; any other page goes through gotoPage with this activity. When no
            // user is logged in (no user bean or an empty token), the seek bar is re-read from the
            // view's page position after the jump. The widget is then reset and repainted.
            private void gotoPage(int page) {
                final ZLTextView textView = myFBReaderApp.getTextView();
                if (page == 1) {
                    textView.gotoHome();
                } else {
                    textView.gotoPage(page, FBReaderActivity.this);
					if (FBReaderApplication.getInstance().getUserBean() == null || TextUtils.isEmpty(FBReaderApplication.getInstance().getUserBean().getToken())) {
						setProgressLayout();
					}
				}
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });
	}

	/**
	 * Toggles the directory panel. footLayoutClear runs first in both cases so only one footer
	 * panel is ever open.
	 */
	private void onDirectoryClick() {
		if (mDirectoryLayout.getVisibility() == View.VISIBLE) {
			footLayoutClear();
			footItemChange(-1);
			hideDirectory();
		} else {
			footLayoutClear();
			footItemChange(0);
			showDirectory();
		}
	}


	/**
	 * A new adapter with fresh directory and bookmark fragments is installed each time. The
	 * offscreen limit of 2 keeps both pages alive. The tabs reset to page 0, the content slides up
	 * from one height below, and the backdrop fades to 0.74 alpha over 200 ms.
	 */
	private void showDirectory() {
		mDirectoryViewPager.setOffscreenPageLimit(2);
		mDirectoryViewPager.setAdapter(new ReaderDirectoryViewPagerAdapter(getSupportFragmentManager(), new ReaderDirectoryFragment(), new ReaderBookmarksFragment()));
		mDirectoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				// Tab colours follow swipes here; taps on the tabs go through
				// onDirectoryBottomChange, which sets the same colours.
				if (position == 0) {
					mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextHighColorOption.getValue());
					mDirectoryBottomDirectorySelector.setVisibility(View.VISIBLE);
					mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
					mDirectoryBottomBookmarkSelector.setVisibility(View.INVISIBLE);
				} else {
					mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
					mDirectoryBottomDirectorySelector.setVisibility(View.INVISIBLE);
					mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextHighColorOption.getValue());
					mDirectoryBottomBookmarkSelector.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
		mDirectoryViewPager.setCurrentItem(0);
		mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextHighColorOption.getValue());
		mDirectoryBottomDirectorySelector.setVisibility(View.VISIBLE);
		mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
		mDirectoryBottomBookmarkSelector.setVisibility(View.INVISIBLE);
		mDirectoryLayout.setVisibility(View.VISIBLE);
		if (mDirectoryOpenAni == null) {
			mDirectoryOpenAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					1, Animation.RELATIVE_TO_SELF, 0);
			mDirectoryOpenAni.setDuration(200);
			mDirectoryOpenAni.setFillAfter(true);
			mDirectoryOpenAni.setFillBefore(true);
		}
		if (mDirectoryBGOpenAni == null){
			mDirectoryBGOpenAni = new AlphaAnimation(0, 0.74f);
			mDirectoryBGOpenAni.setDuration(200);
			mDirectoryBGOpenAni.setFillAfter(true);
			mDirectoryBGOpenAni.setFillBefore(true);
		}
		mDirectoryBG.startAnimation(mDirectoryBGOpenAni);
		mDirectoryContent.startAnimation(mDirectoryOpenAni);
	}

	/**
	 * Slides the content down by its own height while the backdrop fades out. The end listener is
	 * attached once, when the animation is created; it hides the layout and clears the footer
	 * highlight, so the panel stays visible until the slide ends.
	 */
	private void hideDirectory() {
		if (mDirectoryCloseAni == null) {
			mDirectoryCloseAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f);
			mDirectoryCloseAni.setFillAfter(true);
			mDirectoryCloseAni.setDuration(200);
			mDirectoryCloseAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(final Animation animation) {
				}

				@Override
				public void onAnimationEnd(final Animation animation) {
					mDirectoryLayout.clearAnimation();
					mDirectoryLayout.setVisibility(View.GONE);
					footItemChange(-1);
					footLayoutClear();
				}

				@Override
				public void onAnimationRepeat(final Animation animation) {
				}
			});
		}
		if (mDirectoryBGCloseAni == null) {
			mDirectoryBGCloseAni = new AlphaAnimation(0.74f, 0);
			mDirectoryBGCloseAni.setDuration(200);
			mDirectoryBGCloseAni.setFillAfter(true);
			mDirectoryBGCloseAni.setFillBefore(true);
		}
		mDirectoryContent.startAnimation(mDirectoryCloseAni);
		mDirectoryBG.startAnimation(mDirectoryBGCloseAni);
	}

	/**
	 * Closes the menu, records an invisible bookmark at the current place, jumps to the paragraph,
	 * word and character position, shows the book text view and stores the new position.
	 */
	public void onBookGo(final int elementIndex, final int paragraphIndex, final int wordIndex, final int charIndex) {
		hidenMyMenu();
		myFBReaderApp.addInvisibleBookmark();
		myFBReaderApp.bookTextView.gotoPosition(paragraphIndex, wordIndex, charIndex);
		myFBReaderApp.showBookTextView();
		myFBReaderApp.storePosition();
	}

	/**
	 * Same steps as onBookGo, but the jump goes through gotoBookmark with a chapter number as
	 * well.
	 */
	public void onMarkGo(final int chapterNum, final int paragraphIndex, final int wordIndex, final int charIndex) {
		hidenMyMenu();
		myFBReaderApp.addInvisibleBookmark();
		myFBReaderApp.bookTextView.gotoBookmark(chapterNum, paragraphIndex, wordIndex, charIndex);
		myFBReaderApp.showBookTextView();
		myFBReaderApp.storePosition();
	}


	/**
	 * Index 0 shows the directory page and any other value the bookmarks page, recolouring the tab
	 * texts and selector bars to match.
	 */
	private void onDirectoryBottomChange(int index) {
		if(index == 0){
			mDirectoryViewPager.setCurrentItem(0);
			mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextHighColorOption.getValue());
			mDirectoryBottomDirectorySelector.setVisibility(View.VISIBLE);
			mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
			mDirectoryBottomBookmarkSelector.setVisibility(View.INVISIBLE);
		}else{
			mDirectoryViewPager.setCurrentItem(1);
			mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
			mDirectoryBottomDirectorySelector.setVisibility(View.INVISIBLE);
			mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextHighColorOption.getValue());
			mDirectoryBottomBookmarkSelector.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggles the note panel in the same way onDirectoryClick toggles the directory.
	 */
	private void onNoteClick() {
		if (mNoteLayout.getVisibility() == View.VISIBLE) {
			footLayoutClear();
			footItemChange(-1);
			hideNote();
		} else {
			footLayoutClear();
			footItemChange(1);
			showNote();
		}
	}

	/**
	 * Content slides up from one height below and the backdrop fades to 0.74 alpha, both over 200
	 * ms.
	 */
	private void showNote() {
		mNoteLayout.setVisibility(View.VISIBLE);
		if (mNoteOpenAni == null) {
		    mNoteOpenAni = new TranslateAnimation(
		            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		    mNoteOpenAni.setDuration(200);
		    mNoteOpenAni.setFillAfter(true);
		    mNoteOpenAni.setFillBefore(true);
		}
		if (mNoteBGOpenAni == null) {
            mNoteBGOpenAni = new AlphaAnimation(0, 0.74f);
            mNoteBGOpenAni.setDuration(200);
            mNoteBGOpenAni.setFillAfter(true);
            mNoteBGOpenAni.setFillBefore(true);
        }
		mNoteContent.startAnimation(mNoteOpenAni);
        mNoteBG.startAnimation(mNoteBGOpenAni);
        // The excerpts fragment replaces any fragment in layout_note_note, under the
        // ReaderBookmarksFragment class name, which hideNote uses to find and remove it. The
        // commit runs at once, even after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_note_note, new ReaderExcerptsFragment(), ReaderBookmarksFragment.class.getName()).commitNowAllowingStateLoss();
	}

	/**
	 * The fragment is removed only in the end listener, after the slide-out finishes, so the
	 * content stays drawn while it moves.
	 */
	private void hideNote() {
		if (mNoteCloseAni == null) {
		    mNoteCloseAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f);
		    mNoteCloseAni.setFillAfter(true);
		    mNoteCloseAni.setDuration(200);
		    mNoteCloseAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    mNoteLayout.clearAnimation();
                    mNoteLayout.setVisibility(View.GONE);
                    // Same tag as in showNote.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReaderBookmarksFragment.class.getName());
                    if (fragment != null) {
						getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
					}
					// The footer highlight is cleared after the panel is gone, matching
					// hideDirectory.
					footItemChange(-1);
					footLayoutClear();
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
        }
		if (mNoteBGCloseAni == null) {
		    mNoteBGCloseAni = new AlphaAnimation(0.74f, 0);
		    mNoteBGCloseAni.setDuration(200);
		    mNoteBGCloseAni.setFillAfter(true);
		    mNoteBGCloseAni.setFillBefore(true);
        }
		mNoteContent.startAnimation(mNoteCloseAni);
        mNoteBG.startAnimation(mNoteBGCloseAni);
	}

    /**
     * Toggles the font panel. It also cancels a pending bubble hide, because footLayoutClear has
     * just hidden the progress panel.
     */
    private void onFontClick(){
        if (mFontLayout.getVisibility() == View.VISIBLE) {
            footLayoutClear();
            footItemChange(-1);
            mFontLayout.setVisibility(View.GONE);
        } else {
            footLayoutClear();
            footItemChange(4);
            setFontLayout();
            mFontLayout.setVisibility(View.VISIBLE);
        }
		mHandler.removeCallbacks(hideProgressRun);
    }

	/**
	 * Disables the minus button at or below the minimum size and the plus button at or above the
	 * maximum. It marks "siyuan" as chosen when that is the base family and the default font
	 * otherwise.
	 */
	private void setFontLayout(){
		ZLIntegerRangeOption fontSizeOption = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
		if(fontSizeOption.getValue() <= fontSizeOption.MinValue){
			mTextSizeDown.setEnabled(false);
		}else{
			mTextSizeDown.setEnabled(true);
		}
		if(fontSizeOption.getValue() >= fontSizeOption.MaxValue){
			mTextSizeUp.setEnabled(false);
		}else{
			mTextSizeUp.setEnabled(true);
		}

		if("siyuan".equals(myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue())){
            mFontSiyuan.setSelected(true);
            mFontSiyuanIcon.setVisibility(View.VISIBLE);
            mFontDefault.setSelected(false);
            mFontDefaultIcon.setVisibility(View.INVISIBLE);
        }else{
            mFontSiyuan.setSelected(false);
            mFontSiyuanIcon.setVisibility(View.INVISIBLE);
            mFontDefault.setSelected(true);
            mFontDefaultIcon.setVisibility(View.VISIBLE);
        }


	}

    /**
     * The size option is changed here before the engine's "decreaseFont" action runs.
     */
    public void onDownFountSizeClick() {
	    onSetFontSize(false);
        myFBReaderApp.runAction("decreaseFont");
    }

	public void onUpFountSizeClick() {
		onSetFontSize(true);
		myFBReaderApp.runAction("increaseFont");
	}

    /**
     * The step is the dpi-scaled FONT_ADD_DIFF; integer division gives 240*3/160 = 4. The result
     * is clamped to the option's range, and a button is disabled once its limit is reached. With
     * value 40, max 45 and a step of 9, larger gives 49, which clamps to 45 and disables plus.
     */
    private void onSetFontSize(boolean larger){
        final ZLIntegerRangeOption fontSizeOption = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;

        final int crDPI = ZLibrary.Instance().getDisplayDPI();
        final int delta = crDPI * FONT_ADD_DIFF / 160;

        int fontSize = larger ? fontSizeOption.getValue() + delta : (fontSizeOption.getValue() - delta);

        if (fontSize <= fontSizeOption.MinValue) {
			fontSize = fontSizeOption.MinValue;
			mTextSizeDown.setEnabled(false);
		} else {
			mTextSizeDown.setEnabled(true);
		}
        if (fontSize >= fontSizeOption.MaxValue) {
			fontSize = fontSizeOption.MaxValue;
			mTextSizeUp.setEnabled(false);
		} else {
			mTextSizeUp.setEnabled(true);
		}

        fontSizeOption.setValue(fontSize);
    }

    /**
     * A no-op when the chosen family is already set. Otherwise it swaps the selected mark, writes
     * "default" or "siyuan" to the base family option and runs "changeFont" so the engine re-lays
     * the text.
     */
    private void changeFont(int index){
        if(index == 0){
            final ZLStringOption familyOption = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption;
            if(!"siyuan".equals(familyOption.getValue())){
                return;
            }

            mFontSiyuan.setSelected(false);
            mFontSiyuanIcon.setVisibility(View.INVISIBLE);
            mFontDefault.setSelected(true);
            mFontDefaultIcon.setVisibility(View.VISIBLE);

            familyOption.setValue("default");
            myFBReaderApp.runAction("changeFont");
        }else{
            final ZLStringOption familyOption = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption;
            if("siyuan".equals(familyOption.getValue())){
                return;
            }

            mFontSiyuan.setSelected(true);
            mFontSiyuanIcon.setVisibility(View.VISIBLE);
            mFontDefault.setSelected(false);
            mFontDefaultIcon.setVisibility(View.INVISIBLE);

            familyOption.setValue("siyuan");
            myFBReaderApp.runAction("changeFont");
        }

    }


    /**
     * Toggles the progress panel. The seek bar is refilled from the current page before the panel
     * is shown. The floating chapter bubble is hidden in both cases.
     */
    private void onProgressClick() {
        if (mProgressLayout.getVisibility() == View.VISIBLE) {
            footLayoutClear();
            footItemChange(-1);
            mProgressLayout.setVisibility(View.GONE);
        } else {
            footLayoutClear();
            footItemChange(2);
            setProgressLayout();
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        chapterProgresslayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(hideProgressRun);
    }

    /**
     * The engine counts pages from 1 and the seek bar from 0: Current 5 of Total 120 gives max 119
     * and progress 4. The thumb's start position is set to the same value.
     */
    private void setProgressLayout(){
        ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
        mChapterSeekBar.setMax(pagePosition.Total - 1);
        mChapterSeekBar.setProgress(pagePosition.Current - 1);

		mChapterSeekBar.setInitThumbProgress(pagePosition.Current - 1);
	}

	/**
	 * Re-reads the current TOC index, then opens the previous top-level chapter. It shows a toast
	 * when none exists or no book model is loaded.
	 */
	public void onPreviousChapterClick() {
		findCurTocTreeIndex();
		if(openChapter(curTocTreeIndex - 1)){
			final ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
			// Progress is written again only when the bar and the view's position disagree.
			if(mChapterSeekBar.getMax() != pagePosition.Total - 1 || mChapterSeekBar.getProgress() != pagePosition.Current - 1){
				mChapterSeekBar.setProgress(pagePosition.Current - 1);
			}
		}else{
			showToast("已是第一章");
		}
	}

	/**
	 * Mirror of onPreviousChapterClick that moves one chapter forward.
	 */
	public void onNextChapterClick() {
		findCurTocTreeIndex();
		if(openChapter(curTocTreeIndex + 1)){
            final ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
            if(mChapterSeekBar.getMax() != pagePosition.Total - 1 || mChapterSeekBar.getProgress() != pagePosition.Current - 1){
                mChapterSeekBar.setProgress(pagePosition.Current - 1);
            }
		}else{
			showToast("已是最后一章");
		}

	}

	/**
	 * Toggles the theme panel; the swatch selection is refreshed from the current profile before
	 * the panel shows.
	 */
	public void onThemeClick(){
		if (mThemeLayout.getVisibility() == View.VISIBLE) {
			footLayoutClear();
			footItemChange(-1);
			mThemeLayout.setVisibility(View.GONE);
		} else {
			footLayoutClear();
			footItemChange(3);
			setThemeLayout();
			mThemeLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Hides all five footer panels at once without animation. Directory and note animations are
	 * cleared first because their fill-after transforms would otherwise stay on the views.
	 */
	private void footLayoutClear() {
		mDirectoryLayout.clearAnimation();
		mDirectoryLayout.setVisibility(View.GONE);
		mNoteLayout.clearAnimation();
		mNoteLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mThemeLayout.setVisibility(View.GONE);
        mFontLayout.setVisibility(View.GONE);
	}

	/**
	 * Records the index, then rebuilds each footer icon from its vector resource, tinted with the
	 * highlight colour for the matching index and the default colour for the rest; -1 highlights
	 * none. Colours come from the current profile, so calling it again after a theme change
	 * recolours the footer.
	 */
	private void footItemChange(int index) {
		mMenuFootIndex = index;
		VectorDrawableCompat d = VectorDrawableCompat.create(getResources(), R.drawable.reader_icon_directory_n, getTheme());
		if (index == 0) {
			d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
			mDirectoryIcon.setImageDrawable(d);
			mDirectoryName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
		} else {
			d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
			mDirectoryIcon.setImageDrawable(d);
			mDirectoryName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
		}

		d = VectorDrawableCompat.create(getResources(), R.drawable.reader_icon_note_n, getTheme());
		if (1 == index) {
			d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
			mNoteIcon.setImageDrawable(d);
			mNoteName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
		} else {
			d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
			mNoteIcon.setImageDrawable(d);
			mNoteName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
		}

        d = VectorDrawableCompat.create(getResources(), R.drawable.reader_icon_progress_n, getTheme());
        if (2 == index) {
			DrawableCompat.setTint(d, myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
            mProgressIcon.setImageDrawable(d);
            mProgressName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
        } else {
            d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
            mProgressIcon.setImageDrawable(d);
            mProgressName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
        }

        d = VectorDrawableCompat.create(getResources(), R.drawable.reader_icon_theme_n, getTheme());
        if (3 == index) {
            d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
            mThemeIcon.setImageDrawable(d);
            mThemeName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
        } else {
            d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
            mThemeIcon.setImageDrawable(d);
            mThemeName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
        }

        d = VectorDrawableCompat.create(getResources(), R.drawable.reader_icon_font_n, getTheme());
        if (4 == index) {
            d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
            mFontIcon.setImageDrawable(d);
            mFontName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterHightColorOption.getValue());
        } else {
            d.setTint(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
            mFontIcon.setImageDrawable(d);
            mFontName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().FooterDefaultColorOption.getValue());
        }
    }

    /**
     * Toggles the page mark. If the page has bookmarks, every one is deleted and the list set to
     * null. Otherwise a new page bookmark is added to the list. The icon is updated afterwards.
     */
    public void onBookMarkClick() {
		if(curPageBookmark != null && curPageBookmark.size() != 0){
			for(Bookmark bookmark : curPageBookmark){
				myFBReaderApp.deleteBookmark(bookmark);
			}
			curPageBookmark = null;
		}else{
			if(curPageBookmark == null){
				curPageBookmark = new ArrayList<>();
			}
			curPageBookmark.add(myFBReaderApp.addPageBookmark());
		}
		updateMarkBg();
    }

    /**
     * Delegates to the "cancelMenu" action registered in onCreate.
     */
    public void onBackClick() {
        myFBReaderApp.runAction("cancelMenu");
    }

    /**
     * A store flag of 0 means not on the shelf, so the book is added; any other value removes it.
     * The icon is then set from the flag as updated.
     */
    private void onShelfClick(){
		if (myDbBook.getStoreFlag() == 0) {
			addShelf();
		} else {
			removeShelf();
		}
		if (myDbBook.getStoreFlag() == 0) {
			mIcShelf.setSelected(false);
		} else {
			mIcShelf.setSelected(true);
		}
	}

	/**
	 * Only top-level TOC subtrees count. With 10 subtrees, indices 0..9 open and -1 or 10 return
	 * false. On success it records the index, opens text at the chapter's paragraph and moves the
	 * seek bar to the new page, converted to 0-based.
	 */
	private boolean openChapter(int index){
		if(myFBReaderApp == null || myFBReaderApp.bookModel == null){
			return false;
		}
		TOCTree root = myFBReaderApp.bookModel.TOCTree;
		List<TOCTree> treeList = root.subtrees();
		if(index <= treeList.size() - 1 && index >= 0){
			TOCTree elementAtIndex = treeList.get(index);
			if(elementAtIndex == null){
				return false;
			}
			curTocTreeIndex = index;
			myFBReaderApp.openBookText(elementAtIndex.getReference().ParagraphIndex);
			final ZLTextView.PagePosition  pagePosition = myFBReaderApp.getTextView().pagePosition();
			int currentPageIndex = pagePosition.Current;
			mChapterSeekBar.setProgress(currentPageIndex - 1);
			return true;
		}
		return false;
	}

	/**
	 * Selects only the clicked swatch, then runs the "theme" action with the profile name; any
	 * number other than 1, 2 or 3 falls to "night". initMenuTheme recolours the menu for the new
	 * profile afterwards.
	 */
	public void changeTheme(View view,int theme) {
        mTheme1.setSelected(mTheme1.equals(view));
        mTheme2.setSelected(mTheme2.equals(view));
        mTheme3.setSelected(mTheme3.equals(view));
        mThemeNight.setSelected(mThemeNight.equals(view));

        switch (theme){
            case 1:
                myFBReaderApp.runAction("theme", "white");
                break;
            case 2:
                myFBReaderApp.runAction("theme", "yellow");
                break;
            case 3:
                myFBReaderApp.runAction("theme", "green");
                break;
            case 0:
            default:
                myFBReaderApp.runAction("theme", "night");
                break;

        }

		initMenuTheme();

	}

	/**
	 * Recolours every menu surface from the active colour profile and re-applies the footer
	 * highlight stored in mMenuFootIndex. setDarkMode gets false for the "night" profile and true
	 * for any other.
	 */
	private void initMenuTheme(){
		mMenuHeader.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuBackgroundOption.getValue());
		mMenuHeaderLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuLineOption.getValue());

		mMenuFoot.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuBackgroundOption.getValue());
        mMenuFootLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuLineOption.getValue());
		footItemChange(mMenuFootIndex);

		mDirectoryBottomLayout.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomBgColorOption.getValue());
        mDirectoryBottomLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomLineColorOption.getValue());
        mDirectoryBottomDirectory.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
        mDirectoryBottomDirectorySelector.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomSelectBgColorOption.getValue());
        mDirectoryBottomBookmark.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomTextNormalColorOption.getValue());
        mDirectoryBottomBookmarkSelector.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().DirectoryBottomSelectBgColorOption.getValue());

        chapterProgresslayout.setBackground(Utils.createRectangleDrawable(myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressTitleBgColorOption.getValue(), Utils.dip2px(this, 12.0F)));

        mProgressLayoutLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuLineOption.getValue());
        chapterBottomLayout.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuBackgroundOption.getValue());
        mChapterSeekBar.setColor(
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressBgColorOption.getValue(),
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressColorOption.getValue(),
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressThumbColorOption.getValue(),
				myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressThumbTintColorOption.getValue());

        mThemeLayout.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuBackgroundOption.getValue());
        mThemeLayoutLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuLineOption.getValue());

        mThemeTitle.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().MenuWordColorOption.getValue());
        mBrightSeekBar.setColor(
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressBgColorOption.getValue(),
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressColorOption.getValue(),
                myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressThumbColorOption.getValue(),
				myFBReaderApp.ViewOptions.getColorProfile().HeaderProgressThumbTintColorOption.getValue());


        mFontLayout.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuBackgroundOption.getValue());
        mFontLine.setBackgroundColor(myFBReaderApp.ViewOptions.getColorProfile().MenuLineOption.getValue());
        mFontSizeTitle.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().MenuWordColorOption.getValue());
        mTextSizeDown.setBackground(Utils.createRectangleDrawable(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSizeBgColorOption.getValue(), Utils.dip2px(this, 19.5F)));
        mTextSizeDown.setImageResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSizeDownOption.getValue());
        mTextSizeUp.setBackground(Utils.createRectangleDrawable(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSizeBgColorOption.getValue(), Utils.dip2px(this, 19.5F)));
        mTextSizeUp.setImageResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSizeUpOption.getValue());
        mFontTitle.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().MenuWordColorOption.getValue());

        mFontDefault.setBackgroundResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontBgOption.getValue());
        mFontDefalutName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().MenuWordColorOption.getValue());
        mFontDefaultIcon.setImageResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSelectIconOption.getValue());

        mFontSiyuan.setBackgroundResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontBgOption.getValue());
        mFontSiyuanName.setTextColor(myFBReaderApp.ViewOptions.getColorProfile().MenuWordColorOption.getValue());
        mFontSiyuanIcon.setImageResource(myFBReaderApp.ViewOptions.getColorProfile().MenuFontSelectIconOption.getValue());

		if("night".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue())){
			setDarkMode(false);
		}else{
			setDarkMode(true);
		}

	}

	/**
	 * Refreshes the page's bookmark state and the shelf icon, resets the footer to no tab,
	 * recolours the menu and shows the bars. Any close animation still running is cancelled before
	 * the header slides down from above and the footer up from below.
	 */
	public void showMyMenu(){
		curPageBookMark();
		if (myDbBook.getStoreFlag() == 0) {
			mIcShelf.setSelected(false);
		} else {
			mIcShelf.setSelected(true);
		}

		mMenuFootIndex = -1;
		footLayoutClear();
		initMenuTheme();
		setStatusBarVisibility(true);
		mMenuFoot.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.VISIBLE);
		mMenuHeader.setVisibility(View.VISIBLE);
		if (mMenuHeadCloseAni != null) {
			mMenuHeadCloseAni.cancel();
			mMenuHeader.clearAnimation();
		}
		if (mMenuFootCloseAni != null) {
			mMenuFootCloseAni.cancel();
			mMenuFoot.clearAnimation();
		}

		if (mMenuHeadOpenAni == null) {
            mMenuHeadOpenAni = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            mMenuHeadOpenAni.setDuration(200);
            mMenuHeadOpenAni.setFillAfter(true);
            mMenuHeadOpenAni.setFillBefore(true);
        }
		if (mMenuFootOpenAni == null) {
            mMenuFootOpenAni = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            mMenuFootOpenAni.setDuration(200);
            mMenuFootOpenAni.setFillAfter(true);
            mMenuFootOpenAni.setFillBefore(true);
        }
		mMenuHeader.startAnimation(mMenuHeadOpenAni);
		mMenuFoot.startAnimation(mMenuFootOpenAni);
	}


	/**
	 * Clears footer state and the tap-catcher at once, cancels any open animations, and slides the
	 * header up and the footer down. Their end listeners, attached once, set both views GONE after
	 * 200 ms.
	 */
	public void hidenMyMenu(){
		mMenuFootIndex = -1;
		footItemChange(-1);
		footLayoutClear();
		mEmptyView.setVisibility(View.GONE);
		setStatusBarVisibility(false);

		if (mMenuHeadOpenAni != null) {
			mMenuHeadOpenAni.cancel();
			mMenuHeader.clearAnimation();
		}
		if (mMenuFootOpenAni != null) {
			mMenuFootOpenAni.cancel();
			mMenuFoot.clearAnimation();
		}

		if (mMenuHeadCloseAni == null) {
			mMenuHeadCloseAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF,  -1f);
			mMenuHeadCloseAni.setDuration(200);
			mMenuHeadCloseAni.setFillAfter(true);
			mMenuHeadCloseAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(final Animation animation) {

				}

				@Override
				public void onAnimationEnd(final Animation animation) {
					mMenuHeader.clearAnimation();
					mMenuHeader.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(final Animation animation) {

				}
			});
		}

		if (mMenuFootCloseAni == null) {
			mMenuFootCloseAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f);
			mMenuFootCloseAni.setFillAfter(true);
			mMenuFootCloseAni.setDuration(200);
			mMenuFootCloseAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(final Animation animation) { }

				@Override
				public void onAnimationEnd(final Animation animation) {
					mMenuFoot.clearAnimation();
					mMenuFoot.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(final Animation animation) {

				}
			});
		}

		mMenuHeader.startAnimation(mMenuHeadCloseAni);
		mMenuFoot.startAnimation(mMenuFootCloseAni);
	}

	/**
	 * Collects bookmarks between the page's start and end cursors into a new list, so toggles in
	 * onBookMarkClick change only this copy. An empty list is used when the engine returns null.
	 */
	private void curPageBookMark(){
		List<Bookmark> curPage = myFBReaderApp.findBookmarkCurPage(myFBReaderApp.getTextView().getStartCursor(),myFBReaderApp.getTextView().getEndCursor());
		if(curPage != null){
			curPageBookmark =  new ArrayList<Bookmark>(curPage);
		}else{
			curPageBookmark = new ArrayList<Bookmark>();
		}
		updateMarkBg();

	}

	/**
	 * The mark icon is selected only when at least one bookmark is on the page.
	 */
	private void updateMarkBg(){
		mIcMark.setSelected(curPageBookmark != null && curPageBookmark.size() > 0);
	}


	/**
	 * Leaves curTocTreeIndex unchanged when no book model is loaded.
	 */
	private void findCurTocTreeIndex(){
		if (myFBReaderApp.bookModel != null) {
			curTocTreeIndex = myFBReaderApp.getCurrentTOCElementIndex();
		}
	}
	public void showToast(String msg){
		ToastUtils.showShortToast(msg);
	}

	/**
	 * Asks the "USER" component to check login. The callback runs on the main thread and finishes
	 * this screen only on success.
	 */
	public void toLogin() {
		CC.obtainBuilder("USER")
				.setContext(this)
				.setActionName("USERACTION_AUTO_CHECK_LOGIN")
				.build()
				.callAsyncCallbackOnMainThread(new IComponentCallback() {
					@Override
					public void onResult(CC cc, CCResult result) {
						if (result.isSuccess()) {
							finish();
						}
					}
				});
	}

	/**
	 * Bus subscriber: the login event on this tag finishes the screen. The payload is ignored.
	 */
	@Subscribe(tags = {@Tag("TAG_RXBUS_USER_LOGIN")})
	public void onUserLogin(String something) {
		finish();
	}

	/**
	 * Bus subscriber: the "READER_FINISH" tag finishes the screen, with the payload ignored.
	 */
	@Subscribe(tags = {@Tag("READER_FINISH")})
	public void orderFinsh(String something) {
		finish();
	}

	/**
	 * Makes the progress_bar view visible; dismissProgress hides it again.
	 */
	public void showProgress() {
		final ZLResource resource = ZLResource.resource("dialog");
		final ZLResource boxResource = resource.getResource("waitMessage");
		boxResource.getResource("loadingBook").getValue();
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.progress_bar).setVisibility(View.GONE);  //隐藏ProgressBar
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The system back key closes the book through close.
		close();
	}

	//打点上报
	private DurationTrackerEvent durationEvent = new DurationTrackerEvent();

	/**
	 * Starts timing on each resume; endTracker stops and uploads the timing on pause.
	 */
	private void startTracker() {
		durationEvent.start();
	}

	/**
	 * Only when a database record exists, it stops the timer and uploads the goods id, name, the
	 * type "ebook" and a "current/total" page range such as "12/300". The format uses a fixed
	 * locale so digits do not depend on the device. Any exception is printed and the upload
	 * skipped.
	 */
	private void endTracker() {
		if (null == myDbBook) {
			return;
		}

		durationEvent.end();
		//自定义属性上传
		try {
			durationEvent.put("goods_id", myDbBook.getGoodsId());
			durationEvent.put("goods_name", myDbBook.getName());
			durationEvent.put("goods_type", "ebook");
			ZLTextView.PagePosition pagePosition = myFBReaderApp.getTextView().pagePosition();
			durationEvent.put("ranges", String.format(Locale.CHINA, "%d/%d",
					pagePosition.Current, pagePosition.Total));
			durationEvent.upload("reader", "read", "reader", "0");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * The active tick subscription, and the seconds counted since the last report.
	 */
	private Disposable readTimeDisposable;
	private long savePlayReadTime = 0;

	/**
	 * The "enter" report goes out at once. Then a single repeating one-second tick, timed on its own
	 * thread and handled on the main thread, runs, and a new one starts only after the old one is
	 * disposed. Every 30 ticks a "learn" report is sent and the counter restarts at 0.
	 */
	private void scheduleReadTimeUpload() {
		realReadUplaod("enter");
		if (null == readTimeDisposable || readTimeDisposable.isDisposed()) {
			readTimeDisposable = Observable.just("").subscribeOn(Schedulers.newThread())
					.delay(1, TimeUnit.SECONDS)
					.repeat()
					.observeOn(Schedulers.from(mHandler::post))
					.subscribe(l -> {
						// The counter is read before it is reset, so each "learn" report carries a
						// duration of 30.
						savePlayReadTime += 1;
						if (savePlayReadTime >= 30) {
							realReadUplaod("learn");
							savePlayReadTime = 0;
						}
					});

		}
	}

	/**
	 * No report is sent without a database record. Each report carries the book's ext number and
	 * name, the type "Ebook", the event type, the seconds counted so far and the engine's current
	 * progress.
	 */
	private void realReadUplaod(String eventType) {
		if (myDbBook == null) {
			return;
		}
		double progress = myFBReaderApp.getProgress();
		CC.obtainBuilder("USER")
				.setContext(this)
				.setActionName("USERACTION_UPLOAD_READER_DURATION")
				.addParam("LEARN_REPORT_RESOURCE_NUM", myDbBook.getBookExtNum())
				.addParam("LEARN_REPORT_RESOURCE_NAME", myDbBook.getName())
				.addParam("LEARN_REPORT_RESOURCE_TYPE", "Ebook")
				.addParam("LEARN_REPORT_EVENT_TYPE", eventType)
				.addParam("LEARN_REPORT_DURATION", savePlayReadTime)
				.addParam("LEARN_REPORT_PROGRESS", progress)
				.build()
				.callAsync();
	}

	/**
	 * Stops the tick. An "exit" report is sent only for more than one counted second; a count of 0
	 * or 1 is left as is and carries into the next session.
	 */
	private void stopReadTimeUpload() {
		if (null != readTimeDisposable) {
			readTimeDisposable.dispose();
			readTimeDisposable = null;
		}
		if (savePlayReadTime > 1) {
			realReadUplaod("exit");
			savePlayReadTime = 0;
		}
	}

	@Override
	public void openError(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TwoButtonDialog dialog  = new TwoButtonDialog(FBReaderActivity.this, false, dialog1 -> {
					//删除资源
					CC.obtainBuilder("STORAGE")
							.setActionName("STORAGEACTION_DOWNLOAD_DELETE")
							.addParam("goodsId", myDbBook.getGoodsId())
							.build()
							.call();
					//删除下载文件
					DownLoadHelper.deleteEbookFile(myDbBook.getGoodsId());
					//重新下载
					CC.obtainBuilder("CC_APP")
							.setContext(FBReaderActivity.this)
							.setActionName("APPACTION_BUY_BUTTON_CLICK")
							.addParam("APP_KEY_GOODS_ID", myDbBook.getGoodsId())
							.addParam("APP_KEY_GOODS_TYPE", 16)
							.addParam("APP_KEY_GOODS_RIGHTS_STATUS",1)
							.addParam("APP_KEY_GOODS_STATE",1)
							.build()
							.call();
					dialog1.cancel();
					return null;
				}, dialog2 -> {
					dialog2.cancel();
					return null;
				});
				dialog.setShowLeftBtn(true);
				dialog.setDialogTitle("出错了");
				dialog.setDialogMsg("此内容暂时无法为您打开\n请重新加载");
				dialog.setLeftBtnText("取消");
				dialog.setRightBtnText("重新加载");
				// Any dismissal, from either button or otherwise, finishes this screen, so the
				// reader is left whichever way the dialog closes.
				dialog.setOnDismissListener(dialog1 -> finish());
				if(!isFinishing()){
					dialog.show();
				}
			}
		});
	}

	public void openGoods() {

	}

	/**
	 * Sends the goods id and type "1" to open the detail page, then closes this screen through
	 * onBackPressed.
	 */
	public void toDetail() {
		Map<String, Object> params = new HashMap<>();
		params.put("id", myDbBook.getGoodsId());
		params.put("type", "1");

		CC.obtainBuilder("CC_APP")
				.setContext(this)
				.setActionName("APP_PLAY_PROGRESS")
				.addParam("APP_PLAY_EVENT_NAME", "openDetailPage")
				.addParam("APP_PLAY_MAP", params)
				.build()
				.callAsync();

		onBackPressed();
	}
}
