/*
 * Runs a player screen for a book's audio chapters. It takes the book from the launch parameter,
 * or from the last book saved in MMKV, and hands the chosen chapter and the chapter list to the
 * shared AudioPlayManager. The seek bar, time labels, covers and play/pause button mirror the
 * manager's state. Playback events arrive through the AudioLinstener callbacks registered in
 * onAfterCreate and removed in onDestroy. Paging, sorting, collecting and sharing go through
 * NoviePlayerPresenter, whose results return via the INovelPlayerView methods.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.activity.BaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.BaseForm;
import com.app.form.UserForm;
import com.app.model.BookEventMsg;
import com.app.model.FRuntimeData;
import com.app.model.protocol.BookChapterDetailsP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.yuewangame.adapter.NovelPlayerListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.INovelPlayerView;
import com.brirorix.app.oledu.presenter.NoviePlayerPresenter;
import com.tencent.mmkv.MMKV;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelPlayActivity extends BaseActivity implements INovelPlayerView, View.OnClickListener, AudioPlayManager.AudioLinstener, SeekBar.OnSeekBarChangeListener {
    protected TextView currentTimeView;
    protected TextView completeTimeView;
    protected TextView titleView;
    protected SeekBar seekBar;
    protected ImageView playButton;
    private View layout_list;
    private TextView txt_book_chapter_name;
    private CircleImageView imgView_cover,imgView_cover_small;
    private View view_list_bg;
    private XRecyclerView listView;
    private ImageView imgView_order;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private TextView txt_supplier_name;
    private ImageView imgView_collect;
    private NoviePlayerPresenter presenter = null;
    private Animation animeIn = null;
    private Animation animeOut = null;
    private NovelPlayerListAdapter adapter;

    private boolean sortCanClick = true;
    private ImageView imgView_prev;
    private ImageView imgView_next;
    private CoursesBen coursesBen;
    private CourseWaresB currentCourseWares;
    private int currrentPosition;

    /**
     * Stores the last played book as JSON under "last player chapter", and each book's sort order
     * under "chapter sort" plus the book id.
     */
    private MMKV mmkv;

    /**
     * Pull-to-refresh asks the presenter for the previous page and load-more for the next one, so
     * the list can grow at both ends around the starting page; getBookList merges what arrives.
     */
    @Override
    protected void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(this);
        findViewById(R.id.layout_novelchapterlist).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.txt_list_close).setOnClickListener(this);
        findViewById(R.id.imgView_list).setOnClickListener(this);
        findViewById(R.id.txt_order).setOnClickListener(this);
        imgView_order.setOnClickListener(this);
        imgView_prev.setOnClickListener(this);
        imgView_next.setOnClickListener(this);
        imgView_collect.setOnClickListener(this);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadPrevPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
    }

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so every
     * later use of the presenter field sees one object.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NoviePlayerPresenter(this);
        }
        return presenter;
    }

    /**
     * Inflates the layout and binds the views; MMKV.initialize has to run before defaultMMKV,
     * whose store is read in onAfterCreate and written by the sort button.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_novelplay);
        super.onCreateContent(savedInstanceState);
        MMKV.initialize(getApplicationContext());
        mmkv = MMKV.defaultMMKV();


        txt_supplier_name = (TextView) findViewById(R.id.txt_supplier_name);
        currentTimeView = (TextView) findViewById(R.id.txt_current_time);
        completeTimeView = (TextView) findViewById(R.id.txt_complete_time);
        titleView = (TextView) findViewById(R.id.tv_activity_title);
        playButton = (ImageView) findViewById(R.id.imgView_play);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        imgView_cover = (CircleImageView) findViewById(R.id.imgView_cover);
        imgView_cover.setRound(10,10);
        imgView_cover_small=(CircleImageView) findViewById(R.id.imgView_cover_small);
        imgView_cover_small.setRound(8,8);
        layout_list = findViewById(R.id.layout_list);
        txt_book_chapter_name = (TextView) findViewById(R.id.txt_book_chapter_name);
        view_list_bg = findViewById(R.id.view_list_bg);
        imgView_order = (ImageView) findViewById(R.id.imgView_order);
        imgView_collect = (ImageView) findViewById(R.id.imgView_collect);
        imgView_prev = (ImageView) findViewById(R.id.imgView_prev);
        imgView_next = (ImageView) findViewById(R.id.imgView_next);
        listView = (XRecyclerView) findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        findViewById(R.id.img_share).setOnClickListener(this);
    }

    /**
     * Chooses the book, restores its sort order and picks the chapter to show. It then starts that
     * chapter, switches to it, or adopts what the manager is already playing.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Creates the shared manager on first use; the listener registered here is removed in
        // onDestroy, including when this method finishes the screen early below.
        if (AudioPlayManager.instance() == null) {
            AudioPlayManager.instance(this);
        }
        AudioPlayManager.instance().regLinstener(this);
        BookChapterP bookChapterP = (BookChapterP) getParam();
        // The launch parameter wins; the saved JSON is used only when no parameter was passed, and
        // the screen closes when both are missing.
        String lastPlayerChapterStr = mmkv.decodeString("last player chapter");

        BookChapterP bookChapterPLast = null;
        if (!TextUtils.isEmpty(lastPlayerChapterStr)) {
            bookChapterPLast = JSON.parseObject(lastPlayerChapterStr, BookChapterP.class);

        }
        if (bookChapterP == null && bookChapterPLast == null) {
            finish();
            return;
        }
        if (bookChapterP == null) {
            bookChapterP = bookChapterPLast;
        }

        presenter.setBookChapterP(bookChapterP);
        ((TextView) findViewById(R.id.txt_title)).setText(bookChapterP.getName() + "");
        txt_supplier_name.setText(bookChapterP.getSupplier_name() + "");

        // Saving the chosen book right away means a later launch with no parameter reopens this
        // same book.
        mmkv.encode("last player chapter", JSON.toJSONString(bookChapterP));

        // The sort order is kept per book id and defaults to "asc"; the Boolean tag on the order
        // icon mirrors it (true for "asc") and is read back in onClick.
        String sort = mmkv.decodeString("chapter sort" + bookChapterP.getId(), "asc");
        presenter.setSort(sort);
        imgView_order.setClickable(true);
        if (presenter.getSort().equals("asc")) {
            imgView_order.setTag(true);
            imgView_order.setImageResource(R.drawable.activity_novelplay_list_positive);
        } else {
            imgView_order.setTag(false);
            imgView_order.setImageResource(R.drawable.activity_novelplay_list_inverted);
        }

         coursesBen = GreenDaoManager.getInstance().getCoursesBenByPlayAudioID(bookChapterP.getId());


        presenter.setMbookChapterP(bookChapterP);
        List<CourseWaresB> list = bookChapterP.getBook_chapters();
        // An empty or missing chapter list closes the screen, which also keeps the list.get(0)
        // fallback below within range.
        if(list==null||list.size()==0){
            finish();
            return;
        }
        // The loop has no break, so when several chapters match the current rank and have an audio
        // URL, the last one wins; e.g. matches at indexes 2 and 5 select index 5.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRank() == bookChapterP.getCurrent_rank() && !TextUtils.isEmpty(list.get(i).getAudio_url())) {
                currentCourseWares = list.get(i);

            }
        }
        if (currentCourseWares == null) {
            //当前章节没有则默认播放第一章
            currentCourseWares = list.get(0);
        }

            // With the manager idle, any audio still preparing is stopped, the chosen chapter and
            // list are handed over, and the play button is clicked. A busy manager is only
            // interrupted when it holds a different chapter id.
            if (!AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
                if (AudioPlayManager.instance().isPrepare()) {
                    AudioPlayManager.instance().stop();
                }
                AudioPlayManager.instance().setPlayInfo(currentCourseWares);
                AudioPlayManager.instance().setUrls(list);
                // performClick runs onClick for imgView_play; since the manager is neither playing
                // nor paused, that starts currentCourseWares unless the manager reports it is
                // still preparing.
                playButton.performClick();
            } else {
                if (!currentCourseWares.getId().equals(AudioPlayManager.instance().getCurrentPlayInfo().getId())) {
                    //点击播放的不是正在播放的音频，停止当前音频 播放点击的
                    AudioPlayManager.instance().stop();
                    AudioPlayManager.instance().setPlayInfo(currentCourseWares);
                    AudioPlayManager.instance().setUrls(list);
                    playButton.performClick();
                } else {
                    //相同音频 初始化列表
                    currentCourseWares = AudioPlayManager.instance().getCurrentPlayInfo();
                    // The list comes from the manager, so the adapter built below shows the same
                    // order the manager plays through.
                    list = AudioPlayManager.instance().getUrls();
                }
            }

        // In every branch above the manager's current chapter is the one just set or kept, and
        // currentCourseWares points at that same chapter.
        onChangeBook(AudioPlayManager.instance().getCurrentPlayInfo());
        // Tapping a row closes the panel and ignores the chapter already loaded. Otherwise it
        // pauses any playback and starts the tapped chapter with this book's name, cover and
        // collection flag.
        adapter = new NovelPlayerListAdapter(list, new NovelPlayerListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(CourseWaresB courseWares) {
                showListPop();
                if (courseWares.getId().equals(AudioPlayManager.instance().getCurrentPlayInfo().getId())) {
                    //点击播放的是正在播放的音频,无操作
                    return;
                } else {
                    //点击播放的不是正在播放的音频，停止当前音频 播放点击的
                    if (AudioPlayManager.instance().isPlaying()) {
                        AudioPlayManager.instance().pause();
                    }
                    BaseUtils.audioPlayStart(presenter.getId(), presenter.getMbookChapterP().getName(), courseWares,presenter.getMbookChapterP().getSurface_image_url(),presenter.getMbookChapterP().isIs_collection());
                }

            }
        });
        listView.setAdapter(adapter);
        initBisicPlayInfo(bookChapterP);

    }

    /**
     * Sets the paging gestures from the page info: a single page disables both, a first page of
     * several allows only load-more, and other pages keep the list's existing settings.
     */
    private void initBisicPlayInfo(BookChapterP bookChapterP) {
        if (bookChapterP.getTotal_page() == 1) {
            listView.setPullRefreshEnabled(false);
            listView.setLoadingMoreEnabled(false);
        } else {
            if (bookChapterP.getCurrent_page() == 1) {
                listView.setPullRefreshEnabled(false);
                listView.setLoadingMoreEnabled(true);
            }
        }
        titleView.setText(bookChapterP.getName());
        // collectionResult also posts a BookEventMsg, so opening the screen broadcasts the current
        // collection flag.
        collectionResult(bookChapterP.isIs_collection());
    }

    /**
     * Refreshes the covers, chapter name, seek bar and times. When the manager is idle, the bar is
     * sized from the chapter's stored audio_time and a saved position is queued with
     * setStartSeekTo; e.g. current_play_time 90000 sets progress 90000 and formats 90 seconds.
     * Otherwise the manager's live duration and position are used.
     */
    private void onChangeBook(CourseWaresB courseWares) {
        if (!TextUtils.isEmpty(courseWares.getSurface_image_small_url())) {
            imagePresenter.displayImageWithCacheable(courseWares.getSurface_image_small_url(), imgView_cover);
            imagePresenter.displayImageWithCacheable(courseWares.getSurface_image_small_url(), imgView_cover_small);

        }
        txt_book_chapter_name.setText(courseWares.getName());

        if (!AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
            seekBar.setMax(courseWares.getAudio_time());
            seekBar.setProgress(0);
            if (courseWares.getCurrent_play_time() > 0) {
                seekBar.setProgress(courseWares.getCurrent_play_time());
                AudioPlayManager.instance().setStartSeekTo(courseWares.getCurrent_play_time());
                currentTimeView.setText(BaseUtils.getFormatTime(courseWares.getCurrent_play_time() / 1000));

            } else {
                currentTimeView.setText("00:00");
            }

            completeTimeView.setText(BaseUtils.getFormatTime(courseWares.getAudio_time() / 1000));
        } else {
            seekBar.setMax(AudioPlayManager.instance().getDuration());
            currentTimeView.setText(BaseUtils.getFormatTime(AudioPlayManager.instance().getCurrentPosition() / 1000));
            completeTimeView.setText(BaseUtils.getFormatTime(courseWares.getAudio_time() / 1000));
            seekBar.setProgress(AudioPlayManager.instance().getCurrentPosition());
        }

        // A manager that is still preparing shows the pause icon, the same icon onStartPlay sets
        // once playback begins.
        if (!AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPrepare()) {
            showPlayButton();
        } else {
            showPauseButton();
        }
        // The floating widget data comes from currentCourseWares, not from the parameter.
        UserForm userForm = new UserForm();
        userForm.avatar_url = currentCourseWares.getSurface_image_small_url();
        userForm.nickName = currentCourseWares.getName();
        userForm.roomType = 3;
        FRuntimeData.getInstance().setFloatUserForm(userForm);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(userForm);
    }

    /**
     * Toggles the chapter panel and its backdrop, loading each slide animation once and then
     * reusing it.
     */
    private void showListPop() {
        if (layout_list.getVisibility() == View.VISIBLE) {
            if (animeOut == null) {
                animeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ip_hide_to_bottom);
            }
            layout_list.startAnimation(animeOut);
            view_list_bg.setVisibility(View.GONE);
            layout_list.setVisibility(View.GONE);
        } else {
            if (animeIn == null) {
                animeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ip_show_from_bottom);
            }
            layout_list.startAnimation(animeIn);
            view_list_bg.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the heart icon and stores the flag on the presenter's book, so the next tap on
     * imgView_collect chooses collect or uncollect correctly. It then posts a BookEventMsg on the
     * default EventBus for any subscribers.
     */
    @Override
    public void collectionResult(boolean status) {
        imgView_collect.setClickable(true);
        if (status) {
            imgView_collect.setImageResource(R.drawable.activity_novelplay_heart_collect);
        } else {
            imgView_collect.setImageResource(R.drawable.activity_novelplay_heart);
        }
        presenter.getMbookChapterP().setIs_collection(status);
        BookEventMsg msg = new BookEventMsg();
        msg.collection = status;
        EventBus.getDefault().post(msg);
    }

    /**
     * loadMoreType 0 replaces the list, 1 prepends an earlier page and 2 appends a later one; any
     * other value changes only the order button. The order button, disabled while a sort runs, is
     * re-enabled on every result.
     */
    @Override
    public void getBookList(BookChapterP bookChapterP, int loadMoreType) {
        imgView_order.setClickable(true);
        if (loadMoreType == 0) {

            adapter.setData(bookChapterP.getBook_chapters());
            // Pull-to-refresh stays available only while pages before the current one exist.
            if (bookChapterP.getCurrent_page() > 1) {
                listView.setPullRefreshEnabled(true);
            } else {
                listView.setPullRefreshEnabled(false);
            }
            // After a reload, the manager's index is resynced to where its current chapter sits in
            // its own list, which relies on CourseWaresB equality; a result of -1 leaves the index
            // unchanged.
            int pos = AudioPlayManager.instance().getUrls().indexOf(AudioPlayManager.instance().getCurrentPlayInfo());
            if (pos >= 0) {
                AudioPlayManager.instance().setPosition(pos);
            }
        } else if (loadMoreType == 1) {

            if (bookChapterP.getBook_chapters() != null) {

                adapter.getList().addAll(0, bookChapterP.getBook_chapters());
                adapter.notifyDataSetChanged();
                // Scrolls to the prepended count plus one, e.g. 20 new chapters scroll to position
                // 21, so the view stays near the chapters already shown instead of the new top;
                // the size check skips the scroll for short lists.
                if (!bookChapterP.getBook_chapters().isEmpty() && adapter.getList().size() > bookChapterP.getBook_chapters().size() + 1) {
                    listView.scrollToPosition(bookChapterP.getBook_chapters().size() + 1);
                }

            }

        } else if (loadMoreType == 2) {
            if (bookChapterP.getBook_chapters() != null) {

                adapter.getList().addAll(bookChapterP.getBook_chapters());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getChapterDetailsSuccess(BookChapterDetailsP bookChapterDetailsP) {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.layout_novelchapterlist:
                // Finishes when this screen was opened from the chapter list, and otherwise opens
                // that list. The book id must be numeric, since Integer.parseInt throws
                // NumberFormatException otherwise.
                if (presenter.getBookChapterP() != null) {
                    if (presenter.getBookChapterP().isFromChatpetList()) {
                        finish();
                    } else {
                        BaseForm baseForm = new BaseForm();
                        baseForm.setId(Integer.parseInt(presenter.getBookChapterP().getId()));
                        ControllerFactory.getAppController().goTo(NovelChapterListActivity.class, baseForm);
                    }
                }
                break;
            case R.id.imgView_collect:
                // The presenter's stored flag decides which request goes out; collectionResult
                // updates the flag when the answer arrives.
                if (presenter.getMbookChapterP().isIs_collection()) {
                    presenter.unCollectionBook();
                } else {
                    presenter.collectionBook();
                }
                break;
            case R.id.txt_list_close:
            case R.id.imgView_list:
                showListPop();
                break;
            case R.id.txt_order:
            case R.id.imgView_order:
                // The order button stays disabled until getBookList delivers a result, which
                // blocks repeated taps in the middle of a request.
                imgView_order.setClickable(false);
                // The tag flips with the icon and the presenter's sort flips separately; both
                // start in step from onAfterCreate.
                if ((Boolean) imgView_order.getTag()) {
                    imgView_order.setTag(false);
                    imgView_order.setImageResource(R.drawable.activity_novelplay_list_inverted);
                } else {
                    imgView_order.setTag(true);
                    imgView_order.setImageResource(R.drawable.activity_novelplay_list_positive);
                }
                if (presenter.getSort().equals("asc")) {
                    presenter.setSort("desc");
                } else {
                    presenter.setSort("asc");
                }
                // The playing chapter's rank is passed before sortList, and the new order is saved
                // under the book's key so the next visit restores it.
                presenter.setRank(AudioPlayManager.instance().getCurrentPlayInfo().getRank());
                presenter.sortList();
                mmkv.encode("chapter sort" + presenter.getMbookChapterP().getId(), presenter.getSort());
                break;
            case R.id.imgView_prev:
                showToast("上一首");
                AudioPlayManager.instance().playSwitch(AudioPlayManager.PLAYPREVIPUS);
                break;
            case R.id.imgView_next:
                showToast("下一首");
                AudioPlayManager.instance().playSwitch(AudioPlayManager.PALYNEXT);
                break;
            case R.id.view_top_left:
                finish();
                break;
            case R.id.imgView_play:
                // Taps are ignored while the manager prepares. Otherwise the button pauses
                // playback, resumes it, or starts currentCourseWares with the book's name, cover
                // and collection flag.
                if (AudioPlayManager.instance().isPrepare()) {
                    return;
                }
                if (AudioPlayManager.instance().isPlaying()) {
                    BaseUtils.audioPlayPause();
                    return;
                } else if (AudioPlayManager.instance().isPaused()) {
                    BaseUtils.audioPlayResume();
                } else {

                    BaseUtils.audioPlayStart(presenter.getId(), presenter.getMbookChapterP().getName(), currentCourseWares, presenter.getMbookChapterP().getSurface_image_url(),presenter.getMbookChapterP().isIs_collection());
                }

                break;
            case R.id.img_share:
                // Sharing requires a login: logged-out users go to the login flow, and the share
                // panel appears later through showSharePopwindows.
                if (!BaseControllerFactory.getUserController().isLogin()) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                } else {
                    presenter.shareDetailsBooks();
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The progress value at which the time label was last redrawn; it starts at 0.
     */
    private int mLastProgress;

    /**
     * Redraws the time only after progress moves at least 1000 from the last redraw in either
     * direction, treating progress as milliseconds. E.g. with a last value of 3000, 3999 is
     * skipped, while 4200 shows 4 seconds and is stored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.seekBar) {
            if (Math.abs(progress - mLastProgress) >= 1000) {
                currentTimeView.setText(BaseUtils.getFormatTime(progress / 1000));
                mLastProgress = progress;
            }
        }
    }

    /**
     * A drag while nothing is playing or paused snaps the bar back to 0 instead of seeking;
     * otherwise the manager seeks to the released position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
            seekBar.setProgress(0);
        } else {
            final int progress = seekBar.getProgress();
            AudioPlayManager.instance().seekTo(progress);
        }
    }

    /**
     * The manager's progress callback moves the bar and refreshes both time labels from the live
     * position and duration.
     */
    @Override
    public void onPublish(int progress) {
        seekBar.setProgress(progress);
        currentTimeView.setText(BaseUtils.getFormatTime(progress / 1000));
        completeTimeView.setText(BaseUtils.getFormatTime(AudioPlayManager.instance().getDuration() / 1000));
    }


    /**
     * A percent of 0 is skipped, which also keeps the division from dividing by zero.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent > 0) {
            seekBar.setSecondaryProgress(seekBar.getMax() / percent);
        }
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int what) {

    }

    /**
     * Switches the icon back to play when the manager reports a pause.
     */
    @Override
    public void onPausePlayer() {

        showPlayButton();
    }

    /**
     * Resizes the bar to the manager's duration for the new chapter and updates the covers and
     * name. It then shows the pause icon and redraws every row of the list.
     */
    @Override
    public void onStartPlay(CourseWaresB courseWares) {


        seekBar.setMax(AudioPlayManager.instance().getDuration());
        if (!TextUtils.isEmpty(courseWares.getSurface_image_small_url())) {
            imagePresenter.displayImageWithCacheable(courseWares.getSurface_image_small_url(), imgView_cover);
            imagePresenter.displayImageWithCacheable(courseWares.getSurface_image_small_url(), imgView_cover_small);
        }
        txt_book_chapter_name.setText(courseWares.getName());

        showPauseButton();


        adapter.notifyDataSetChanged();
    }

    protected void showPlayButton() {
        playButton.setImageResource(R.drawable.activity_novelplay_play);
    }

    protected void showPauseButton() {
        playButton.setImageResource(R.drawable.activity_novelplay_pause);
    }

    /**
     * Forwards activity results to ThirdManager.LoginResult, so third-party login started from
     * this screen can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdManager.getInstance().LoginResult(this, requestCode, resultCode, data);
    }

    /**
     * Unregisters the listener added in onAfterCreate, so the manager stops calling into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayManager.instance().unRegLinstener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Shows the error, if one was given, and stops the list's refresh and load-more indicators so
     * paging can be tried again. It also re-enables the collect icon.
     */
    @Override
    public void requestDataFail(String error) {
        if (error != null) {
            showToast(error);
        }
        listView.refreshComplete();
        imgView_collect.setClickable(true);
    }

    /**
     * Stops the list's refresh and load-more indicators after a finished request.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        listView.refreshComplete();
    }

    /**
     * Reverses the adapter's list in place and hands that list to the manager. It then moves the
     * manager's index to the current chapter's new spot; e.g. in 10 chapters, index 2 becomes
     * index 7.
     */
    public void reversePlayList() {
        Collections.reverse(adapter.getList());
        adapter.notifyDataSetChanged();
        AudioPlayManager.instance().setUrls(adapter.getList());
        int pos = AudioPlayManager.instance().getUrls().indexOf(AudioPlayManager.instance().getCurrentPlayInfo());
        AudioPlayManager.instance().setPosition(pos);
    }


    /**
     * Shows the share panel at the bottom of the window, anchored on the collect icon, and reports
     * each third-party share outcome to the presenter.
     */
    @Override
    public void showSharePopwindows(ShareDetailsP shareDetailsP) {
        new SharePopwindow(this, shareDetailsP) {
            @Override
            protected void thirdShareReport(int shareType, int type, int result) {
                presenter.shareReport(shareType, type, result);
            }
        }.showAtLocation(imgView_collect, Gravity.BOTTOM, 0, 0);

    }
}
