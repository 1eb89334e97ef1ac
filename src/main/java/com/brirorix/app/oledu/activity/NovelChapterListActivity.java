/*
 * Shows one audiobook's chapters: a header with cover, name, counts, collection toggle and
 * description popup, above a paged, pull-to-refresh list whose rows and play button open
 * NovelPlayActivity. The screen is built in onCreateContent, which also registers for EventBus and
 * player callbacks. onAfterCreate then reads the passed BaseForm, restores the per-book sort order
 * from MMKV and asks the presenter for the first page. The presenter answers through getBookList,
 * collectionResult and the request hooks. The presenter field is assigned only in getPresenter, so
 * that method must have run before onAfterCreate or any click uses the field.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.BaseForm;
import com.app.model.BookEventMsg;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.service.AudioPlayManager;
import com.app.views.CircleImageView;
import com.app.widget.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.ChatpetListAdapter;
import com.brirorix.app.oledu.iview.IChapterListVIew;
import com.brirorix.app.oledu.presenter.NovelChapterListPresenter;
import com.tencent.mmkv.MMKV;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>Description: 听书章节列表</p>
 */
public class NovelChapterListActivity extends BaseActivity implements View.OnClickListener, IChapterListVIew, AudioPlayManager.AudioLinstener {

    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private XRecyclerView recyclerView;
    private CircleImageView img_book_surface;
    private TextView tv_book_name;
    private TextView tv_collection;
    private ImageView img_collection;
    private TextView tv_chapter_total_num;
    private TextView tv_book_des;
    private NovelChapterListPresenter presenter;
    private TextView tv_book_readnum;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private View view_collection;
    private ImageView img_play_chapter;
    private TextView tv_sort_book;
    private ImageView img_book_play_state;
    private AnimationDrawable animationDrawable;
    private View view_header;
    private TextView tv_activity_title;
    private TextView tv_total_audio;
    private ChatpetListAdapter adapter;

    /**
     * Handed to the adapter at construction; later code reads the shown chapters through
     * adapter.getCourseWaresBList() rather than this field.
     */
    private List<CourseWaresB> courseWaresBList = new ArrayList<>();

    /**
     * Latest presenter response, replaced on every page; null until the first getBookList, which
     * is why the click paths check it.
     */
    private BookChapterP bookChapterP;
    /**
     * Local collected flag: it picks collect or uncollect on click and is passed on to the player
     * screen. It is updated by getBookList, collectionResult and BookEventMsg.
     */
    private boolean collection;
    /**
     * Built lazily on the first description tap and reused afterwards.
     */
    PopupWindow desPopWindow;
    /**
     * Assigned only in onAfterCreate, after the BaseForm check passes.
     */
    private MMKV mmkv;

    /**
     * 根据收藏状态切换收藏按钮样式
     */
    private void changeCollectionState(boolean isCollection) {
        // Collected hides the icon and greys the label; not collected shows the icon with a pink
        // label, both colours being opaque ARGB values.
        if (isCollection) {
            img_collection.setVisibility(View.GONE);
            tv_collection.setText("已收藏");
            tv_collection.setTextColor(0xFF969696);
        } else {
            img_collection.setVisibility(View.VISIBLE);
            tv_collection.setText("收藏");
            tv_collection.setTextColor(0xFFFF7681);
        }
    }

    /**
     * For "asc" the second call replaces the first, so the positive-order icon shows; any other
     * sort value shows the inverted icon.
     */
    private void changeSortDrawable() {
        if (presenter.getSort().equals("asc")) {
            tv_sort_book.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_novelplay_list_inverted, 0, 0, 0);
            //正序
            tv_sort_book.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_novelplay_list_positive, 0, 0, 0);
        } else {
            tv_sort_book.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_novelplay_list_inverted, 0, 0, 0);
        }
    }

    /**
     * 基础信息
     */
    private void initBasicInfo(BookChapterP bookChapterP) {
        // The cover is loaded only for a non-empty URL, so an empty one leaves the layout's image
        // in place.
        if (!TextUtils.isEmpty(bookChapterP.getSurface_image_small_url())) {
            imagePresenter.displayImageWithCacheable(bookChapterP.getSurface_image_small_url(), img_book_surface);
        }
        changeCollectionState(bookChapterP.isIs_collection());
        tv_book_name.setText(bookChapterP.getName());
        // The same chapter count fills both the top header and the list header.
        tv_chapter_total_num.setText(bookChapterP.getChapter_number() + "章节");
        tv_total_audio.setText("共" + bookChapterP.getChapter_number() + "个声音");
        tv_book_readnum.setText(bookChapterP.getPlay_num() + "阅读");
        tv_activity_title.setText(bookChapterP.getName());
        // INVISIBLE keeps the description's space in the layout, and turning off clickable stops
        // the popup opening on an empty text.
        if (TextUtils.isEmpty(bookChapterP.getDescription())) {
            tv_book_des.setVisibility(View.INVISIBLE);
            tv_book_des.setClickable(false);
        }
        tv_book_des.setText("" + bookChapterP.getDescription());
        CourseWaresB currentPlayInfo = AudioPlayManager.instance().getCurrentPlayInfo();
        // The header animation starts only when the player has a current item of type "book" whose
        // playing ID equals this book's ID.
        if (currentPlayInfo != null && "book".equals(currentPlayInfo.getType()) && bookChapterP.getId().equals(RuntimeDataBase.getInstance().getPlayAudioID()) && animationDrawable != null) {
            img_book_play_state.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

    }

    /**
     * The popup's cover, name and text are filled only when the window is first built, so later
     * calls show the content from that first call.
     */
    private void initDesPopWindowAndShow(final BookChapterP bookChapterP) {
        if (bookChapterP == null)
            return;
        if (desPopWindow == null) {
            View contentView = View.inflate(this, R.layout.pop_book_des, null);
            desPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            desPopWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
            CircleImageView img_des_book_surface = (CircleImageView) contentView.findViewById(R.id.img_des_book_surface);
            img_des_book_surface.setRound(4, 4);
            ImageView img_close_des_pop = (ImageView) contentView.findViewById(R.id.img_close_des_pop);
            TextView tv_book_name = (TextView) contentView.findViewById(R.id.tv_book_name);
            TextView tv_des = (TextView) contentView.findViewById(R.id.tv_des);
            if (!TextUtils.isEmpty(bookChapterP.getSurface_image_small_url())) {
                imagePresenter.displayImageWithCacheable(bookChapterP.getSurface_image_small_url(), img_des_book_surface);
            }
            tv_book_name.setText(bookChapterP.getName());
            tv_des.setText(bookChapterP.getDescription());

            // A background drawable plus outside-touchable lets a tap outside the popup dismiss
            // it.
            desPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            desPopWindow.setOutsideTouchable(true);
            // Undoes the 0.4 dimming applied before showing, whether the popup is closed by the
            // button or by an outside tap.
            desPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            img_close_des_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    desPopWindow.dismiss();
                }
            });
        }
        // Dismissing first means showAtLocation is never called on a window that is already
        // showing.
        if (desPopWindow.isShowing()) {
            desPopWindow.dismiss();
        }
        // Dims the whole activity window to 40% while the description is up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        desPopWindow.showAtLocation(desPopWindow.getContentView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * The header has no parent until addHeaderView; it is stored in view_header so initView can
     * look up its children.
     */
    private View initRecycleHeaderView() {
        view_header = View.inflate(this, R.layout.layout_activity_novelchapterlist_header, null);
        return view_header;
    }

    private void initView() {
        appBarLayout = findViewById(R.id.appbarlayout);
        // Must come before the view_header.findViewById calls below, which would otherwise hit a
        // null header.
        initRecycleHeaderView();
        toolbar = findViewById(R.id.toolbar);
        img_book_surface = findViewById(R.id.img_book_surface);
        img_book_surface.setRound(4, 4);
        tv_book_name = findViewById(R.id.tv_book_name);
        img_book_play_state = findViewById(R.id.img_book_play_state);
        tv_book_des = findViewById(R.id.tv_book_des);
        tv_collection = findViewById(R.id.tv_collection);
        img_play_chapter = findViewById(R.id.img_play_chapter);
        img_collection = findViewById(R.id.img_collection);
        view_collection = findViewById(R.id.view_collection);

        tv_book_readnum = findViewById(R.id.tv_book_readnum);
        tv_chapter_total_num = findViewById(R.id.tv_chapter_total_num);
        tv_activity_title = findViewById(R.id.tv_activity_title);

        tv_total_audio = view_header.findViewById(R.id.tv_total_audio);
        tv_sort_book = view_header.findViewById(R.id.tv_sort_book);
        recyclerView = findViewById(R.id.recycle_chapter);
        findViewById(R.id.img_share).setOnClickListener(this);
        // The layout must give this view an AnimationDrawable background or the cast throws.
        animationDrawable = (AnimationDrawable) img_book_play_state.getBackground();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addHeaderView(view_header);
        // Pull-down asks for the previous page and scrolling to the end asks for the next. Both
        // spinners are stopped by requestDataFinish or requestDataFail.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                presenter.loadPrevPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
        // A tapped row writes its rank, the adapter's current list and the local collected flag
        // into the shared bookChapterP, then passes that object to the player screen.
        adapter = new ChatpetListAdapter(courseWaresBList, new ChatpetListAdapter.OnItemClickLisetner() {
            @Override
            public void onPlayItem(CourseWaresB courseWaresB) {
                if (bookChapterP == null)
                    return;
                bookChapterP.setCurrent_rank(courseWaresB.getRank());
                bookChapterP.setBook_chapters(adapter.getCourseWaresBList());
                bookChapterP.setIs_collection(collection);
                bookChapterP.setFromChatpetList(true);
                goTo(NovelPlayActivity.class, bookChapterP);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            }
        });
        // The toolbar title shows only when the bar is fully collapsed; expanded and in-between
        // states hide it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    tv_activity_title.setVisibility(View.VISIBLE);
                } else {
                    tv_activity_title.setVisibility(View.GONE);
                }
            }
        });
        view_collection.setOnClickListener(this);
        tv_sort_book.setOnClickListener(this);
        img_play_chapter.setOnClickListener(this);
        tv_book_des.setOnClickListener(this);
        // Every click listener set here routes into onClick.
        findViewById(R.id.img_finish).setOnClickListener(this);
    }

    /**
     * Presenter callback after a collect or uncollect request; it updates both the button and the
     * flag used by the next tap.
     */
    @Override
    public void collectionResult(boolean isShow) {
        changeCollectionState(isShow);
        collection = isShow;
    }

    /**
     * Page 0 rebuilds the header and replaces the list. Any other page appends, passing true only
     * for page 1: page 2 calls addData(list, false). An empty or null chapter list leaves the
     * current rows untouched, and the collected flag is reset from every response.
     */
    @Override
    public void getBookList(BookChapterP bookChapterP, int page) {
        this.bookChapterP = bookChapterP;
        collection = this.bookChapterP.isIs_collection();
        if (0 == page) {
            changeSortDrawable();
            initBasicInfo(bookChapterP);
            if (bookChapterP.getBook_chapters() != null && !bookChapterP.getBook_chapters().isEmpty()) {
                adapter.setCourseWaresBList(bookChapterP.getBook_chapters());
            }
        } else {
            if (bookChapterP.getBook_chapters() != null && !bookChapterP.getBook_chapters().isEmpty()) {
                adapter.addData(bookChapterP.getBook_chapters(), page == 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to ThirdManager.LoginResult after the base handling.
        ThirdManager.getInstance().LoginResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Without a form nothing is configured or loaded, and mmkv stays null.
        BaseForm baseForm = (BaseForm) getParam();
        if (baseForm == null)
            return;
        mmkv = MMKV.defaultMMKV();
        // Sort order is stored per book under "chapter sort" plus the ID: ID 12 reads key "chapter
        // sort12", defaulting to "asc". The key written on a sort tap is rebuilt from
        // presenter.getId(), which is set below from the same ID.
        presenter.setSort(mmkv.decodeString("chapter sort" + baseForm.getId(), "asc"));
        presenter.setId(baseForm.getId() + "");
        // The icon reflects the player's global state: playing or paused both show the playing
        // icon, whatever book is loaded.
        if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
            img_play_chapter.setImageResource(R.drawable.activity_chapterlist_state_playing_icon);
        } else {
            img_play_chapter.setImageResource(R.drawable.activity_chapterlist_startplay_icon);

        }
        // The default page must be set before firstPullDate starts the first request.
        presenter.setDefaultPage(baseForm.getPage());
        presenter.firstPullDate();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_finish) {
            finish();
        } else if (id == R.id.view_collection) {
            // The flag chooses the request; the outcome comes back through collectionResult.
            if (collection) {
                presenter.unCollectionBook();
            } else {
                presenter.collectionBook();
            }
        } else if (id == R.id.tv_book_des) {
            initDesPopWindowAndShow(bookChapterP);
        } else if (id == R.id.tv_sort_book) {
            // Anything other than "asc" flips to "asc". The new value is saved before sortList
            // reloads so the choice survives the next visit.
            if (presenter.getSort().equals("asc")) {
                presenter.setSort("desc");
            } else {
                presenter.setSort("asc");
            }
            mmkv.encode("chapter sort" + presenter.getId(), presenter.getSort());
            presenter.sortList();
        } else if (id == R.id.img_play_chapter) {
            // Nothing happens before the first page arrives or when no chapters are listed.
            if (bookChapterP == null || adapter.getCourseWaresBList().isEmpty()) {
                return;
            }
            // 播放新的数据
            if (AudioPlayManager.instance().getCurrentPlayInfo() != null && RuntimeDataBase.getInstance().getPlayAudioID().equals(bookChapterP.getId())) {
                bookChapterP.setCurrent_rank(AudioPlayManager.instance().getCurrentPlayInfo().getRank());
                bookChapterP.setBook_chapters(adapter.getCourseWaresBList());
            } else {
                if (bookChapterP.getCurrent_rank() < 1) {
                    bookChapterP.setCurrent_rank(adapter.getCourseWaresBList().get(0).getRank());
                }
                bookChapterP.setBook_chapters(adapter.getCourseWaresBList());
            }
            goTo(NovelPlayActivity.class, bookChapterP);

        } else if (id == R.id.img_share) {
            // Sharing needs a logged-in user; others are routed to login with empty arguments.
            if (!BaseControllerFactory.getUserController().isLogin()) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
            } else {
                presenter.shareDetailsBooks();
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup and initView, which look up views in it.
        setContentView(R.layout.activity_novelchapterlist);
        super.onCreateContent(savedInstanceState);
        initView();
        // Both registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        AudioPlayManager.instance().regLinstener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayManager.instance().unRegLinstener(this);
        EventBus.getDefault().unregister(this);
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    @Subscribe
    public void onEventMainThread(BookEventMsg event) {
        // A collected state posted from another screen updates the button, the cached response and
        // the flag.
        if (event != null) {
            changeCollectionState(event.collection);
            bookChapterP.setIs_collection(event.collection);
            this.collection = event.collection;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer music, int bufferingProgress) {

    }

    @Override
    public void onPublish(int progress) {

    }

    /**
     * Pausing shows the start icon; onStartPlay switches it back.
     */
    @Override
    public void onPausePlayer() {
        img_play_chapter.setImageResource(R.drawable.activity_chapterlist_startplay_icon);

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onStartPlay(CourseWaresB courseWaresB) {
        // Redraws every row and starts the header animation the first time playback starts,
        // without checking which book is playing.
        img_play_chapter.setImageResource(R.drawable.activity_chapterlist_state_playing_icon);
        adapter.notifyDataSetChanged();
        if (img_book_play_state.getVisibility() != View.VISIBLE) {
            img_book_play_state.setVisibility(View.VISIBLE);
            if (null != animationDrawable) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public void onError(int what) {

    }

    @Override
    public void requestDataFail(String error) {
        // A null message skips the toast, but the list's refresh or load-more indicator is always
        // stopped.
        if (error != null) {
            showToast(error);
        }
        recyclerView.refreshComplete();
    }

    @Override
    public void requestDataFinish() {
        // Stops the list indicator and hides the progress shown in startRequestData.
        super.requestDataFinish();
        recyclerView.refreshComplete();
        hideProgress();
    }

    @Override
    public void showSharePopwindows(ShareDetailsP shareDetailsp) {
        // The popup's share outcome is forwarded to the presenter for reporting.
        SharePopwindow sharePopwindow = new SharePopwindow(this, shareDetailsp) {
            @Override
            protected void thirdShareReport(int channel, int rid, int status) {
                presenter.shareReport(channel, rid, status);
            }
        };
        // view_collection only supplies a window to attach to; the popup sits at the bottom of the
        // screen.
        sharePopwindow.showAtLocation(view_collection, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    @Override
    public NovelChapterListPresenter getPresenter() {
        // Created once and reused, so every caller gets the same presenter instance.
        if (presenter == null) {
            presenter = new NovelChapterListPresenter(this);
        }
        return presenter;
    }


}
