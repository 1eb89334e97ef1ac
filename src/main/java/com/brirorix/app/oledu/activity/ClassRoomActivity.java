/*
 * Drives a course classroom screen: it loads a chapter's room data, then either plays its video
 * through a JZ player or shows its course wares in a swipeable pager backed by the shared
 * AudioPlayManager, with a message/question list below. The presenter fetches data and calls back
 * into getDataSuccess, askSuccess, pushMessage and teachersConcernedSucceed, and its list backs
 * the message adapter. The pendingStart flag, set once room data arrives, picks the video or pager
 * path for the rest of the lifetime, including guide display, rotation handling and progress
 * saving on pause and destroy. Rotation listeners open a full-screen PlayActivity, whose result
 * restores pager state here.
 */
package com.brirorix.app.oledu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.IVideoPlayListener;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.BaseForm;
import com.app.form.PlayForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.ReplyMessagesB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.service.TimeTask;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.utils.BaseConstants;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.ViewPagerSlide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.PlayPagerAdapter;
import com.brirorix.app.oledu.dialog.ShareDialog;
import com.brirorix.app.oledu.iview.IClassRoomView;
import com.brirorix.app.oledu.presenter.ClassRoomPresenter;

import java.io.Serializable;
import java.util.List;

/**
 * Many members used here (chaptersRoom, courseWares, currentWare, viewPager, playImage, seekBar,
 * paused, playAudioId, handler) are not declared in this class and so come from PlayBaseActivity;
 * this class reads and writes them as shared playback state.
 */
public class ClassRoomActivity extends PlayBaseActivity implements IClassRoomView {
    private View layout_courseware;
    /**
     * Created lazily by getPresenter and used throughout without null checks, so every other
     * method assumes getPresenter has already run.
     */
    private ClassRoomPresenter presenter = null;
    private PullToRefreshListView pullToRefreshListView;
    private TextView txt_ask;
    private EditText edt_ask;
    private View layout_message;
    private ListAdapter adapter;
    private ListView listView;
    private View imgView_courseware_list;
    private View layout_courseware_list;
    private ListView listView_courseware;
    private CourseListAdapter courseListAdapter = null;
    private JZVideoPlayerStandard jzView;
    /**
     * One ImagePresenter is shared by the header avatar, the video thumbnail and both list
     * adapters.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Saved playback record for this chapter, looked up in addViewAction by playAudioId; it stays
     * null when nothing was saved, and every use below checks for that.
     */
    private CoursesBen coursesBen;
    private TextView txt_is_concerned,txt_no_concerned;
    private String teacher_id;
    private View ll_container;
    private TextView txt_top_center;
    private ImageView imgView_avatar;
    private boolean is_follow = false;
    /**
     * True only for a room of type 4 that has a video URL; it decides the video path in
     * getDataSuccess, hides the first-run guide, stops the audio rotation listener from going full
     * screen, and makes onPause and onDestroy save the video position.
     */
    private boolean pendingStart = false;

    @Override
    protected Presenter getPresenter() {
        // Builds the presenter on first call only, so later calls return the same instance that
        // holds the id, course id and message list.
        if (presenter == null) {
            presenter = new ClassRoomPresenter(this);
        }
        return presenter;
    }

    /**
     * The two translations move horizontally by 300 pixels: out slides from 0 to +300, in slides
     * from +300 back to 0; durations are set just before each use.
     */
    TranslateAnimation slideOutAnimation = new TranslateAnimation(0, 300, 0f, 0f);
    TranslateAnimation slideInAnimation = new TranslateAnimation(300, 0, 0f, 0f);

    /**
     * Handles the room response: it fills the header, stores the room, decides video or pager
     * mode, then sets up playback state and a matching orientation listener.
     */
    @Override
    public void getDataSuccess(ChaptersRoomP data) {
        findViewById(R.id.view_null).setVisibility(View.VISIBLE);
        txt_top_center.setText("" + data.getTitle());
        txt_top_center.setSelected(true);
        //已关注老师
        if (data.isIs_follow()){
            txt_is_concerned.setVisibility(View.VISIBLE);
            txt_no_concerned.setVisibility(View.GONE);
        }
        // An empty teacher id keeps the previous value, which stays null if none has ever arrived;
        // the avatar click then fails to parse and does nothing.
        if (!TextUtils.isEmpty(data.getTeacher_id())){
            teacher_id =  ""+data.getTeacher_id();
        }


        // The room must be stored before the adapters and goToFullScreen read chaptersRoom.
        chaptersRoom = data;
        presenter.setCourse_id(chaptersRoom.getCourse_id());
        // Must be computed before hideGuide and both branches below, which all read it.
        pendingStart = (data.getRoom_type() == 4 && !TextUtils.isEmpty(data.getCourse_ware_video_url()));
        // isFisrt returns true only the first time it is ever called, so the guide is shown once
        // per install and then hidden on every later room; hideGuide also keeps it hidden in video
        // mode.
        hideGuide(!isFisrt());
        if (pendingStart) {// 视频
            imgView_courseware_list.setVisibility(View.INVISIBLE);
            jzView.setVisibility(View.VISIBLE);
        } else if (data.getCourse_wares() != null) {

            // Cleared before refilling so a repeated response replaces the wares instead of
            // appending duplicates.
            courseWares.clear();
            courseWares.addAll(data.getCourse_wares());
            // Room types 2 and 3 copy the room's single audio URL onto every ware, so all pager
            // pages share one track; the course list button is hidden for them.
            if (data.getRoom_type() == 2 || data.getRoom_type() == 3) {//文图、图片
                imgView_courseware_list.setVisibility(View.INVISIBLE);
                for (CourseWaresB courseWare : courseWares) {
                    courseWare.setAudio_url(data.getCourse_ware_audio_url());
                }
            }
            updateNumericalOrder(0);//更新顺序
        }
        // An id passed in by the launching form takes precedence; the room id fills it only when
        // none was given.
        if (TextUtils.isEmpty(presenter.getId())) {
            presenter.setId(data.getId());
        }
        presenter.getFirst();

        if (!TextUtils.isEmpty(data.getTeacher_avatar_url())) {
            imagePresenter.displayImageWithCacheable(data.getTeacher_avatar_url(), imgView_avatar);
        }
        ((TextView) findViewById(R.id.txt_name)).setText("" + data.getTeacher_nickname());


        // Sizes the player area at a 16:9 ratio of the screen width using integer maths; for a
        // width of 1080 the height is 1080 * 9 / 16 = 607.
        BaseUtils.getScreenSize(this);
        View viewPager_player = findViewById(R.id.layout_player);

        ViewGroup.LayoutParams layoutParams = viewPager_player.getLayoutParams();
        layoutParams.height = BaseConstants.SCREEN_WIDTH * 9 / 16;
        MLog.d("XX", "viewPager_player高度:" + layoutParams.height);
        viewPager_player.setLayoutParams(layoutParams);

        // Video path: configure the JZ player, resume any saved position and install a rotation
        // listener that toggles the player's full screen.
        if (pendingStart) { // 视频
            // NORMAL_ORIENTATION is a static on JZVideoPlayer, so this setting applies to every
            // player in the process.
            JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            AudioPlayManager manager = AudioPlayManager.instance();
            // Pauses any background audio so it does not play over the video.
            if (manager != null && manager.isPlaying()) {
                manager.pause();
            }
            // Uses the room's surface image as the thumbnail, or a bundled placeholder when the
            // URL is empty.
            if (!TextUtils.isEmpty(data.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(data.getSurface_image_url(), jzView.thumbImageView);
            } else {
                jzView.thumbImageView.setImageResource(R.mipmap.test_image);
            }

            jzView.setUp(data.getCourse_ware_video_url()
                    , 0, "");

            // When playback starts, records the video's image as the current play image, updates
            // the last-played database row for this room, and leaves the live room tracked by
            // FRuntimeData when its id is positive.
            jzView.setOnVideoPlayListener(new IVideoPlayListener() {
                @Override
                public void startPlayVideo() {
                    RuntimeDataBase.getInstance().setPlayImageUrl(data.getSurface_image_url());
                    GreenDaoManager.getInstance().updataLastData(data.getId(), data.getSurface_image_url(), "");
                    if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().exitRoom(FRuntimeData.getInstance().getCurrentRoomId());
                    }
                }

                @Override
                public void pausePlayVideo() {
                }
            });

            // Only a positive saved progress is applied, so a zero or absent record starts the
            // video from the beginning.
            if (coursesBen != null && coursesBen.getProgress() > 0) {
                jzView.seekToInAdvance = coursesBen.getProgress();
            }
            // Tracks two flags: isPortable means the last reading was upright, enable means full
            // screen was entered at least once. Example: upright (5 degrees) sets isPortable;
            // turning to 90 clears it, starts the video if needed and clicks full screen, setting
            // enable; returning to 350 then calls backPress to leave full screen. Readings of 20
            // to 80 degrees and other gaps change nothing.
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                private boolean isPortable = false, enable = false;

                @Override
                public void onOrientationChanged(int orientation) {
                    try {
                        // 判断自动旋转是否打开
                        int isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        if (isAutoRotate == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Rotation events are ignored while another activity is current, so a
                    // background instance cannot trigger full screen.
                    if (RuntimeData.getInstance().getCurrentActivity() != ClassRoomActivity.this) {
                        return;
                    }
                    // OrientationEventListener reports -1 when the device is flat and no angle can
                    // be derived.
                    if (orientation == -1) return;
                    MLog.v("XX", "视频屏幕方向: " + orientation);
                    if (orientation > 340 || orientation < 20) {
                        // backPress is only called after a landscape entry set enable and only on
                        // the transition into upright, so holding the phone upright does not call
                        // it on every sensor event.
                        if (enable && !isPortable) {
                            isPortable = true;
                            JZVideoPlayer.backPress();
                        }
                        isPortable = true;
                    } else if (orientation > 80 && orientation < 100) {
                        if (isPortable) {
                            isPortable = false;
                            // Starts playback first when the player is not already playing, so
                            // full screen opens on a running video.
                            if (jzView.currentState!= JZVideoPlayer.CURRENT_STATE_PLAYING){
                                jzView.startButton.performClick();
                            }
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;//全屏样式
                            jzView.fullscreenButton.performClick();
                            MLog.d("XX", "视频屏幕:横屏90");
                        }
                        enable = true;
                    } else if (orientation > 170 && orientation < 190) {
                        // Upside-down clears isPortable, so once enable is set, the next upright
                        // reading calls backPress.
                        isPortable = false;
                    } else if (orientation > 260 && orientation < 280) {
                        if (isPortable) {
                            isPortable = false;
                            if (jzView.currentState!= JZVideoPlayer.CURRENT_STATE_PLAYING){
                                jzView.startButton.performClick();
                            }
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;//全屏样式
                            jzView.fullscreenButton.performClick();
                            MLog.d("XX", "视频屏幕:横屏270");
                        }
                        enable = true;
                    }
                }
            };
            // The listener is only enabled when the device has a usable orientation sensor.
            if (mOrientationListener.canDetectOrientation()) {
                MLog.v("XX", "Can detect orientation");
                mOrientationListener.enable();
            } else {
                MLog.v("XX", "Cannot detect orientation");
                mOrientationListener.disable();
            }
        } else {//音频、图文
            pagerAdapter = new PlayPagerAdapter(this, courseWares, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a page toggles the control panel, but only while playing; when
                    // paused the panel stays as it is.
                    if (!paused) {
                        if (controlPanel.getVisibility() == View.VISIBLE) {
                            controlPanel.setVisibility(View.INVISIBLE);
                        } else {
                            controlPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // The activity itself receives page changes, which is how swipes and setCurrentItem
            // calls below reach the playback logic.
            viewPager.addOnPageChangeListener(this);
            // The course list adapter is created only for room type 1 and only once, even if room
            // data arrives again.
            if (data.getRoom_type() == 1 && courseListAdapter == null) {
                courseListAdapter = new CourseListAdapter(this);
                listView_courseware.setAdapter(courseListAdapter);
            }

            //播放
            AudioPlayManager manager = AudioPlayManager.instance();
            // Nothing below runs without a player manager or with an empty ware list, which also
            // protects courseWares.get(0) further down.
            if (manager != null && courseWares.size() > 0) {
                if (data.getRoom_type() == 2 || data.getRoom_type() == 3) {// 一段音频 文图、图片
                    currentWare = courseWares.get(0);
                    // If the globally playing URL matches this room's shared audio, the UI adopts
                    // the live state; otherwise other audio is stopped and playback is left
                    // paused, ready to seek to the saved progress.
                    if (!TextUtils.isEmpty(RuntimeDataBase.getInstance().getPlayAudioUrl()) && RuntimeDataBase.getInstance().getPlayAudioUrl().equals(currentWare.getAudio_url())) {//如果正在播放相同的音频
                        if (manager.isPlaying() && !AudioPlayManager.instance().isPaused()) {
                            playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
                            // The seek bar and total time come from the live player duration; the
                            // total time is shown in whole seconds.
                            seekBar.setMax(getPlayDuration(AudioPlayManager.instance()));
                            paused = false;
                            completeTimeText.setText(BaseUtils.getFormatTime((int) (getPlayDuration(AudioPlayManager.instance()) / 1000f)));
                        } else {
                            playImage.setImageResource(R.mipmap.activity_classroom_play);
                            paused = true;
                        }
                    } else {// 没有播放音频
                        if (manager.isPlaying() && !AudioPlayManager.instance().isPaused()) {
                            manager.stop();
                        }
                        playImage.setImageResource(R.mipmap.activity_classroom_play);
                        paused = true;

                        if (coursesBen != null) {
                            if (coursesBen.getProgress() > 0) {
                                manager.setStartSeekTo((int) coursesBen.getProgress());
                            }
                        }
                    }
                } else if (data.getRoom_type() == 1) {//音频
                    // Type 1 rooms start background duration lookups for wares missing a time and
                    // disable swiping, so pages change only through the list or the player
                    // controls.
                    initCourseListTime();
                    viewPager.setScrollble(false);//禁止左右滑动
                    // Same chapter is detected by the playing audio ID matching this room's id;
                    // the pager then jumps to the ware whose audio URL is the one playing, if any.
                    if (!TextUtils.isEmpty(RuntimeDataBase.getInstance().getPlayAudioUrl()) && RuntimeDataBase.getInstance().getPlayAudioID().equals(data.getId())) {//如果正在播放相同的音频

                        if (!TextUtils.isEmpty(RuntimeDataBase.getInstance().getPlayAudioUrl())) {
                            for (int i = 0; i < courseWares.size(); i++) {
                                if (!TextUtils.isEmpty(courseWares.get(i).getAudio_url()) && courseWares.get(i).getAudio_url().equals(RuntimeDataBase.getInstance().getPlayAudioUrl())) {
                                    currentWare = courseWares.get(i);
                                    viewPager.setCurrentItem(i);
                                    break;
                                }
                            }
                        }
                        if (manager.isPlaying() && !AudioPlayManager.instance().isPaused()) {
                            playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
                            paused = false;
                            completeTimeText.setText(BaseUtils.getFormatTime((int) (getPlayDuration(AudioPlayManager.instance()) / 1000f)));
                        } else {
                            playImage.setImageResource(R.mipmap.activity_classroom_play);
                        }
                    } else {//未播放过这个音频

                        // Another chapter's audio is stopped, and the saved record, when present,
                        // picks the starting ware by id and the seek position.
                        if (manager.isPlaying() && !AudioPlayManager.instance().isPaused()) {
                            manager.stop();
                        }
                        playImage.setImageResource(R.mipmap.activity_classroom_play);
                        paused = true;
                        if (coursesBen != null) {
                            for (int i = 0; i < courseWares.size(); i++) {
                                // Calls getCourseWaresId().equals, so a saved record must carry a
                                // ware id here.
                                if (coursesBen.getCourseWaresId().equals(courseWares.get(i).getId())) {
                                    currentWare = courseWares.get(i);
                                    viewPager.setCurrentItem(i);
                                    break;
                                }
                            }
                            if (coursesBen.getProgress() > 0) {
                                manager.setStartSeekTo((int) coursesBen.getProgress());
                            }
                        }
                    }
                }
                // Falls back to the first ware when no branch above chose one, so currentWare is
                // never null past this point.
                if (currentWare == null) {
                    currentWare = courseWares.get(0);
                }
                // Audio times are kept in milliseconds and shown in seconds; 125000 ms is passed
                // as 125.
                completeTimeText.setText(BaseUtils.getFormatTime(currentWare.getAudio_time() / 1000));
                currentTimeText.setText("00:00");
            }

            // Opens the full-screen PlayActivity when the device turns to either landscape band;
            // isLandscape stops repeated launches until a non-landscape reading resets it. Any
            // angle outside the two bands, including the gaps such as 10 to 80, resets it, so
            // passing back through upright allows another launch.
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                private boolean isLandscape = false;

                @Override
                public void onOrientationChanged(int orientation) {
                    try {
                        // 判断自动旋转是否打开
                        int isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        if (isAutoRotate == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 如果当前Activity不是播放Activity,关闭自动转屏
                    if (RuntimeData.getInstance().getCurrentActivity() != ClassRoomActivity.this) {
                        return;
                    }

                    if (orientation == -1) return;
                    MLog.v("XX", "屏幕方向: " + orientation);
                    if (orientation > 350 || orientation < 10) {
                        isLandscape = false;
                    } else if (orientation > 80 && orientation < 100) {
                        // pendingStart is re-read on each event rather than captured when the
                        // listener was built.
                        if (!isLandscape && !pendingStart) {
                            isLandscape = true;
                            //开始全屏模式
                            goToFullScreen(8);
                        }
                    } else if (orientation > 170 && orientation < 190) {
                        isLandscape = false;
                    } else if (orientation > 260 && orientation < 280) {
                        if (!isLandscape && !pendingStart) {
                            isLandscape = true;
                            //开始全屏模式
                            goToFullScreen(-1);
                        }
                    } else {
                        isLandscape = false;
                    }
                }
            };
            if (mOrientationListener.canDetectOrientation()) {
                MLog.v("XX", "Can detect orientation");
                mOrientationListener.enable();
            } else {
                MLog.v("XX", "Cannot detect orientation");
                mOrientationListener.disable();
            }
        }
    }

    /**
     * Fills in durations for wares whose audio_time is zero or negative by running a TimeTask on
     * each audio URL; results arrive asynchronously, so the course list shows them only after its
     * next refresh, which opening the list triggers.
     */
    private void initCourseListTime() {
        if (courseWares.size() < 0) return;
        for (int i = 0; i < courseWares.size(); i++) {
            if (courseWares.get(i).getAudio_time() <= 0) {
                // Captured as a final local so the callback writes into the ware for this
                // iteration rather than a later index.
                final CourseWaresB courseWare = courseWares.get(i);
                TimeTask task = new TimeTask(courseWares.get(i).getAudio_url());
                task.execute();
                task.setOnDoInBackgroundListener(new TimeTask.OnDoInBackgroundListener() {
                    @Override
                    public void onDoInBackground(Integer result) {
                        courseWare.setAudio_time(result);
                    }
                });
            }
        }
    }

    /**
     * Adapter for the message list, reading straight from the presenter's list; row 0 is a header
     * placeholder, and later rows are either audio-ware messages or questions with replies.
     */
    private class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
            // The inflater comes from getActivity(); the context argument is only stored.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return presenter.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The message at this position is read before the header check because it is stored as
            // a tag on every row, including the header.
            MessagesB messagesB = presenter.getList().get(position);
            ViewHolder viewHolder;
            // Views without a holder tag are freshly inflated; the holder is then attached as the
            // view's default tag.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_classroom, parent, false);
                convertView.setTag(null);
                viewHolder.txt_tile = (TextView) convertView.findViewById(R.id.txt_tile);
                viewHolder.txt_usinghelp = (TextView) convertView.findViewById(R.id.txt_usinghelp);
                viewHolder.imgView_avatar = (ImageView) convertView.findViewById(R.id.imgView_avatar);
                viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                viewHolder.layout_word = convertView.findViewById(R.id.layout_word);
                viewHolder.layout_voice = convertView.findViewById(R.id.layout_voice);
                viewHolder.imgView_preview = (ImageView) convertView.findViewById(R.id.imgView_preview);
                viewHolder.layout_faq = convertView.findViewById(R.id.layout_faq);
                viewHolder.txt_name_student = (TextView) convertView.findViewById(R.id.txt_name_student);
                viewHolder.txt_problem = (TextView) convertView.findViewById(R.id.txt_problem);
                viewHolder.txt_response = (TextView) convertView.findViewById(R.id.txt_response);

                convertView.setTag(viewHolder);
            }

            // Row 0 is the placeholder inserted in getDataSuccess(ProductListP) and shows the
            // room's copywriting block rather than a message.
            if (position == 0) {//第一条数据
                if (chaptersRoom != null && chaptersRoom.getCopywritings() != null) {
                    if (!TextUtils.isEmpty(chaptersRoom.getCopywritings().getIcon_url())) {
                        imagePresenter.displayImageWithCacheable(chaptersRoom.getCopywritings().getIcon_url(), viewHolder.imgView_avatar);
                    }
                    viewHolder.txt_tile.setText("" + chaptersRoom.getCopywritings().getTitle());
                    viewHolder.txt_usinghelp.setText("" + chaptersRoom.getCopywritings().getContent());
                }
                viewHolder.imgView_avatar.setImageResource(R.mipmap.avatar_default_round);
                viewHolder.layout_word.setVisibility(View.VISIBLE);
                viewHolder.layout_voice.setVisibility(View.GONE);
                viewHolder.layout_faq.setVisibility(View.GONE);
            } else {
                if (messagesB.getCourseWaresB() != null) {//音频消息
                    if (chaptersRoom != null) {
                        viewHolder.txt_name.setText(chaptersRoom.getTeacher_nickname());
                        imagePresenter.displayImageWithCacheable(chaptersRoom.getTeacher_avatar_url(), viewHolder.imgView_avatar);
                    }

                    viewHolder.layout_word.setVisibility(View.GONE);
                    viewHolder.layout_voice.setVisibility(View.VISIBLE);
                    viewHolder.layout_faq.setVisibility(View.GONE);
                    // The stored position is the row index minus the header, and it is used as the
                    // pager page on click: row 3 maps to page 2.
                    messagesB.setPosition(position - 1);

                    if (!TextUtils.isEmpty(messagesB.getCourseWaresB().getImage_url())) {
                        imagePresenter.displayImageWithCacheable(messagesB.getCourseWaresB().getImage_url(), viewHolder.imgView_preview);
                    }
                } else {//提问问题
                    if (chaptersRoom != null) {
                        viewHolder.txt_name.setText(chaptersRoom.getTeacher_nickname());

                        if (TextUtils.isEmpty(chaptersRoom.getTeacher_avatar_url())) {
                            viewHolder.imgView_avatar.setImageResource(R.mipmap.avatar_default_round);
                        } else {
                            imagePresenter.displayImageWithCacheable(chaptersRoom.getTeacher_avatar_url(), viewHolder.imgView_avatar);
                        }
                    }

                    viewHolder.txt_name_student.setText("@" + messagesB.getSender_nickname());
                    // The content is prefixed with two spaces and the first one is replaced by the
                    // ask icon through an ImageSpan over index 0 to 1, leaving one space of
                    // padding before the text.
                    SpannableStringBuilder builder = new SpannableStringBuilder("  " + messagesB.getContent());
                    builder.setSpan(new ImageSpan(ClassRoomActivity.this, R.mipmap.activity_classroom_ask), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.txt_problem.setText(builder);

                    List<ReplyMessagesB> reply_messages = messagesB.getReply_messages();
                    SpannableStringBuilder builder_1 = new SpannableStringBuilder();
                    ImageSpan imageSpan = new ImageSpan(ClassRoomActivity.this, R.mipmap.activity_classroom_answer);
                    // The answer icon replaces the first character of the first reply only; later
                    // replies are joined with a blank line between them. An empty reply list
                    // leaves the response text empty.
                    for (int i = 0; i < reply_messages.size(); i++) {
                        ReplyMessagesB reply = reply_messages.get(i);
                        if (i == 0) {
                            builder_1.append("  " + reply.getContent());
                            builder_1.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            builder_1.append("\n\n" + reply.getContent());
                        }
                    }
                    viewHolder.txt_response.setText(builder_1);
                    viewHolder.layout_word.setVisibility(View.GONE);
                    viewHolder.layout_voice.setVisibility(View.GONE);
                    viewHolder.layout_faq.setVisibility(View.VISIBLE);
                }
            }
            // The message is stored under a keyed tag so the default tag can keep holding the
            // ViewHolder.
            convertView.setTag(R.layout.item_classroom, messagesB);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Every row click goes through the default branch; only rows whose message carries a
            // course ware react.
            switch (v.getId()) {
                default:
                    MessagesB messages = (MessagesB) v.getTag(R.layout.item_classroom);
                    if (messages != null && messages.getCourseWaresB() != null) {//音频消息
                        // Marks the UI as playing and moves the pager to the ware's page; the page
                        // change listener then handles the page switch.
                        playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
                        paused = false;
                        viewPager.setCurrentItem(messages.getPosition());
                    }
                    break;
            }
        }

        private class ViewHolder {
            private TextView txt_tile;
            private TextView txt_usinghelp;
            private ImageView imgView_avatar;
            private TextView txt_name;
            private View layout_word;
            private View layout_voice;
            private ImageView imgView_preview;
            private View layout_faq;
            private TextView txt_name_student;
            private TextView txt_problem;
            private TextView txt_response;
        }
    }

    /**
     * Returns the stored FIRST flag (true when absent) and, on that first call, writes false
     * synchronously with commit, so every later call returns false.
     */
    private boolean isFisrt() {
        SharedPreferences sp = SPManager.getInstance().getSharedPreferences();
        Boolean isFirst = sp.getBoolean("FIRST", true);
        if (isFirst) {//第一次
            sp.edit().putBoolean("FIRST", false).commit();
        }
        return isFirst;
    }

    /**
     * Snapshots pause state, page, seek progress and playing state into a PlayForm, pauses audio,
     * and opens PlayActivity for a result with request code 453, which onActivityResult matches.
     */
    private void goToFullScreen(int FULLSCREEN_ORIENTATION) {
        if (chaptersRoom != null) {
            PlayForm form = new PlayForm(chaptersRoom);
            // isPaused is read before audioPlayPause, so the form records the state from before
            // full screen was requested.
            form.isPaused = AudioPlayManager.instance().isPaused();
            BaseUtils.audioPlayPause();
            form.curItem = viewPager.getCurrentItem();
            form.progress = seekBar.getProgress();
            form.orientation = FULLSCREEN_ORIENTATION;
            form.isPlaying = AudioPlayManager.instance().isPlaying();
            goToForResult(PlayActivity.class, form, 453);
        }
    }

    /**
     * Hiding always applies; showing is skipped in video mode, so the guide never appears over a
     * video.
     */
    private void hideGuide(boolean hide) {
        if (hide) {
            findViewById(R.id.view_guide).setVisibility(View.GONE);
            findViewById(R.id.layout_guide_confirm).setVisibility(View.GONE);
            findViewById(R.id.layout_guide).setVisibility(View.GONE);
        } else {
            if (!pendingStart) {
                findViewById(R.id.view_guide).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_guide_confirm).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_guide).setVisibility(View.VISIBLE);
            }
        }
    }

    private OrientationEventListener mOrientationListener;

    /**
     * Dispatches view clicks by id; super.onClick runs after the switch for every id, including
     * ones handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_guide_confirm:
                hideGuide(true);
                break;
            case R.id.view_top_left://返回
                finish();
                break;
            case R.id.ll_container://关注老师
                // The follow labels are flipped locally before the request, so the UI changes at
                // once whatever the server answers.
                if (txt_is_concerned.getVisibility() == View.VISIBLE) {
                    txt_is_concerned.setVisibility(View.GONE);
                    txt_no_concerned.setVisibility(View.VISIBLE);
                } else {
                    txt_is_concerned.setVisibility(View.VISIBLE);
                    txt_no_concerned.setVisibility(View.GONE);
                }
                presenter.teachersConcerned(teacher_id);
                break;
            case R.id.imgView_share://点击分享
                // The course id is parsed as an integer; a value that does not parse leaves -1,
                // and the share dialog opens only for ids of zero or more.
                int course_id_temp = -1;
                try {
                    course_id_temp = Integer.parseInt(presenter.getCourse_id());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (course_id_temp >= 0)
                    new ShareDialog(this, course_id_temp, 4).show();
                break;
            case R.id.imgView_avatar://点击头像
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // teacher id, which is caught, so the teacher page does not open until a valid
                    // id has arrived.
                    BaseForm form = new BaseForm();
                    form.setId(Integer.parseInt(teacher_id));
                    goTo(TeacherHomeActivity.class, form);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            // Same as goToFullScreen but without setting an orientation on the form.
            case R.id.imgView_full_screen:
                if (chaptersRoom != null) {
                    PlayForm form_1 = new PlayForm(chaptersRoom);
                    form_1.isPaused = AudioPlayManager.instance().isPaused();
                    BaseUtils.audioPlayPause();
                    form_1.curItem = viewPager.getCurrentItem();
                    form_1.progress = seekBar.getProgress();
                    form_1.isPlaying = AudioPlayManager.instance().isPlaying();
                    goToForResult(PlayActivity.class, form_1, 453);
                }
                break;
            case R.id.txt_ask://提问
                // The progress indicator is shown before the request; askSuccess clears the input
                // afterwards.
                showProgress();
                presenter.ask(edt_ask.getText().toString());
                break;
            case R.id.layout_message://点击消息提示
                // The questions page needs a chapter id, so the tap is ignored until one is known.
                if (TextUtils.isEmpty(presenter.getId())) break;
                BaseForm form_2 = new BaseForm();
                form_2.setChapter_id(presenter.getId());
                goTo(PersonalQuestionsActivity.class, form_2);
                break;
            case R.id.imgView_courseware_list:
            case R.id.layout_courseware://显示隐藏课件列表
                // When hiding, the slide-out runs for 300 ms and the container is set GONE only
                // after a 300 ms delay, so the animation is visible before the view disappears.
                if (layout_courseware.getVisibility() == View.VISIBLE) {
                    slideOutAnimation.setDuration(300);
                    layout_courseware_list.startAnimation(slideOutAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout_courseware.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    slideInAnimation.setDuration(300);
                    // Refreshing before showing lets durations filled in by initCourseListTime
                    // appear in the list.
                    if (courseListAdapter != null) {
                        courseListAdapter.notifyDataSetChanged();
                    }
                    layout_courseware.setVisibility(View.VISIBLE);
                    layout_courseware_list.startAnimation(slideInAnimation);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Wires click handlers, starts the room request, attaches pull-to-refresh and loads the saved
     * playback record for the current chapter.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("课程标题");

        findViewById(R.id.view_top_left).setOnClickListener(this);
        findViewById(R.id.imgView_share).setOnClickListener(this);
        findViewById(R.id.layout_guide_confirm).setOnClickListener(this);
        presenter.getChaptersRoom();//获取课堂内容资料
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
        //查询音频链接是否存在
        coursesBen = GreenDaoManager.getInstance().getCoursesBenByPlayAudioID(playAudioId);
        txt_ask.setOnClickListener(this);
        layout_message.setOnClickListener(this);
        imgView_courseware_list.setOnClickListener(this);
        layout_courseware.setOnClickListener(this);
    }

    // 下拉域列表监听
    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }

    };

    /**
     * Clears the question box and slides the message hint in from the right.
     */
    @Override
    public void askSuccess(MessagesB messagesB) {
        edt_ask.setText("");
        layout_message.setVisibility(View.VISIBLE);
        slideOutAnimation.setDuration(300);
        layout_message.startAnimation(slideInAnimation);
    }

    /**
     * Binds the views, sets up the list adapter and status bar layout, then takes the chapter and
     * course ids from the launching form or, failing that, from saved state; without either the
     * activity finishes.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        layout_courseware = findViewById(R.id.layout_courseware);
        layout_courseware_list = findViewById(R.id.layout_courseware_list);
        listView_courseware = (ListView) findViewById(R.id.listView_courseware);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        txt_is_concerned = (TextView) findViewById(R.id.txt_is_concerned);
        txt_no_concerned = (TextView) findViewById(R.id.txt_no_concerned);
        txt_top_center = (TextView) findViewById(R.id.txt_top_center);
        ll_container = findViewById(R.id.ll_container);
        imgView_avatar = (ImageView) findViewById(R.id.imgView_avatar);
        txt_top_center.setSelected(true);
        ll_container.setOnClickListener(this);
        imgView_avatar.setOnClickListener(this);

        // The message adapter is attached to the inner ListView of the pull-to-refresh wrapper,
        // not to the wrapper itself.
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);

        edt_ask = (EditText) findViewById(R.id.edt_ask);

        // On Lollipop and later the layout is drawn under a transparent status bar; on older
        // versions the back button instead gets a fixed margin of 15.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0以上,状态栏透明
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            final View backView = findViewById(R.id.view_top_left);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
            int px = 15;
            mlp.setMargins(px, px, 0, 0);
            backView.requestLayout();
        }

        // The title area's margins differ by API level; only the top margin on newer versions is
        // converted from dp with Util.dip2px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View layout_top_center = findViewById(R.id.layout_top_center);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_top_center.getLayoutParams();
            int px = 88;
            mlp.setMargins(px, 15, 111, 0);
            layout_top_center.requestLayout();
        } else {
            View layout_top_center = findViewById(R.id.layout_top_center);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_top_center.getLayoutParams();
            mlp.setMargins(136, Util.dip2px(this, 30), 155, 0);
            layout_top_center.requestLayout();
        }

        imgView_courseware_list = findViewById(R.id.imgView_courseware_list);
        viewPager = (ViewPagerSlide) findViewById(R.id.viewPager_player);
        txt_ask = (TextView) findViewById(R.id.txt_ask);
        layout_message = findViewById(R.id.layout_message);
        playImage = (ImageView) findViewById(R.id.imgView_play);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = (TextView) findViewById(R.id.txt_current_time);
        completeTimeText = (TextView) findViewById(R.id.txt_complete_time);
        jzView = (JZVideoPlayerStandard) findViewById(R.id.video_play_view);

        // The saved form is read under the same "BaseForm" key that onSaveInstanceState writes.
        BaseForm form = (BaseForm) getParam();
        if (form == null) {
            Serializable object = savedInstanceState == null ? null : savedInstanceState.getSerializable("BaseForm");
            if (object != null) {
                form = (BaseForm) object;
            } else {
                // Without ids the screen cannot load a room, so it closes and returns before the
                // presenter is given any id.
                finish();
                return;
            }
        }
        presenter.setId(form.getChapter_id());
        playAudioId = form.getChapter_id();
        presenter.setCourse_id(form.getCourse_id());

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void teachersConcernedSucceed(String msg) {
        showToast(msg);
    }

    /**
     * Saves the current chapter and course ids in a BaseForm under "BaseForm", which
     * onCreateContent reads back when no launch parameter is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        BaseForm form = new BaseForm();//form 内包含id
        playAudioId = presenter.getId();
        form.setChapter_id(presenter.getId());
        form.setCourse_id(presenter.getCourse_id());
        outState.putSerializable("BaseForm", form);
    }

    /**
     * Inserts an empty MessagesB at index 0 as the header placeholder that ListAdapter renders
     * from the room's copywritings.
     */
    @Override
    public void getDataSuccess(ProductListP data) {
        presenter.getList().add(0, new MessagesB());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //推送消息
    @Override
    public void pushMessage(final MessagesB messagesB) {
        // New messages go to index 1, just after the header, so the list must already hold the
        // placeholder; the refresh is posted 450 ms later on the inherited handler.
        presenter.getList().add(1, messagesB);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 450);

    }

    /**
     * Adapter for the side course list of type 1 rooms, over the shared courseWares list; a tap
     * plays the ware or moves the pager to it.
     */
    private class CourseListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;

        public CourseListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return courseWares.size();
        }

        @Override
        public Object getItem(int position) {
            return courseWares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseWaresB courseWare = courseWares.get(position);
            ViewHolder viewHolder;
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_classroom_courselist, parent, false);
                viewHolder.txt_sequence = (TextView) convertView.findViewById(R.id.txt_sequence);
                viewHolder.imgView = (CircleImageView) convertView.findViewById(R.id.imgView);
                viewHolder.imgView.setRound(4, 4);
                viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                viewHolder.imgView_play = convertView.findViewById(R.id.imgView_play);
                convertView.setTag(viewHolder);
            }

            // The placeholder is set first so a recycled row does not keep the previous ware's
            // image while the new one loads.
            viewHolder.imgView.setImageResource(R.mipmap.image_default);
            if (!TextUtils.isEmpty(courseWare.getImage_url())) {
                imagePresenter.displayImageWithCacheable(courseWare.getImage_url(), viewHolder.imgView);
            }
            // Durations are shown in seconds; zero or negative values, still unfilled by TimeTask,
            // show the text for unknown.
            if (courseWare.getAudio_time() > 0) {
                viewHolder.txt_time.setText(BaseUtils.getFormatTime(courseWare.getAudio_time() / 1000));
            } else {
                viewHolder.txt_time.setText("未知");
            }

            // The play marker is visible only on the ware whose audio URL matches the URL
            // AudioPlayManager is playing.
            if (AudioPlayManager.instance() != null && AudioPlayManager.instance().getPlayUrl().equals(courseWare.getAudio_url())) {
                viewHolder.imgView_play.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgView_play.setVisibility(View.GONE);
            }


            viewHolder.txt_sequence.setText("" + (position + 1));
            // The ware's index is stored on it so the click handler knows which pager page it
            // belongs to.
            courseWare.setPosition(position);
            convertView.setTag(R.layout.item_classroom_courselist, courseWare);
            convertView.setTag(R.id.imgView_play, viewHolder.imgView_play);

            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            CourseWaresB courseWaresB = (CourseWaresB) v.getTag(R.layout.item_classroom_courselist);
            if (courseWaresB != null) {
                playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
                paused = false;
                // If the pager already shows this ware, playback starts directly here, since
                // moving to the same page fires no page change; otherwise the pager is moved and
                // the page change listener takes over.
                if (viewPager.getCurrentItem() == courseWaresB.getPosition()) {
                    showProgress();
                    MLog.i("XX", "选择列表播放：" + courseWaresB.getPosition() + ",音频地址:" + courseWaresB.getAudio_url());
                    currentWare = courseWaresB;
                    BaseUtils.audioPlayStart(chaptersRoom.getId(), chaptersRoom.getTitle(), courseWaresB, chaptersRoom.getSurface_image_small(), chaptersRoom.isIs_collection());
                    // The manager's position is set to the ware index so its list position matches
                    // the pager.
                    AudioPlayManager.instance().setPosition(courseWaresB.getPosition());
                    reportChapterPlay(courseWaresB.getId());
                } else {
                    viewPager.setCurrentItem(courseWaresB.getPosition());
                }
            }
        }

        private class ViewHolder {
            private TextView txt_sequence;
            private CircleImageView imgView;
            private TextView txt_time;
            private View imgView_play;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress reports whether the player handled the press, such as leaving
        // full screen; only otherwise does the activity go back.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only logs the new orientation; rotation behaviour is driven by the orientation listeners
     * instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = newConfig.orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            MLog.d("XX", "横屏");
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            MLog.d("XX", "竖屏");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 453 is the one used by both full-screen launches; only a RESULT_OK return
        // restores the page and progress from the returned PlayForm.
        if (requestCode == 453 && resultCode == RESULT_OK) {//全屏播放返回
            MLog.d("XX", "ClassRoomActivity:onActivityResult");
            PlayForm form = (PlayForm) ControllerFactory.getAppController().getParam(data);
            if (form != null) {
                restorePlayState(form);
            }

            // The play icon and paused flag are re-derived from the live player, since playback
            // may have changed while in full screen.
            if (AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
                playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
                paused = false;
            } else {
                playImage.setImageResource(R.mipmap.activity_classroom_play);
                paused = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the room through the presenter before the rest of the teardown.
        presenter.leaveRoom();
        // If audio is still playing when the screen closes, the manager is handed this room's ware
        // list so it keeps the whole chapter to play through.
        if (currentWare != null && AudioPlayManager.instance().isPlaying()) {//更新播放列表
            if (courseWares.size() > 0) {
                AudioPlayManager.instance().setUrls(courseWares);
            }
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        // In video mode a positive position is saved for this chapter so the video resumes there
        // next time; the same save runs in onPause.
        if (pendingStart && jzView.getCurrentPositionWhenPlaying() > 0) {//更新当前视频进度
            GreenDaoManager.getInstance().updatadata(playAudioId, "", jzView.getCurrentPositionWhenPlaying(), "");
        }

        // Releases every JZ player, not just this screen's view.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the inherited timers while the screen is not in the foreground.
        cancelTimers();
        if (pendingStart && jzView.getCurrentPositionWhenPlaying() > 0) {//更新当前视频进度
            GreenDaoManager.getInstance().updatadata(playAudioId, "", jzView.getCurrentPositionWhenPlaying(), "");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores only the view hierarchy from the framework's "android:viewHierarchyState"
        // bundle instead of calling super, so no other saved activity state is applied here.
        if (getWindow() != null) {
            Bundle windowBundle = savedInstanceState.getBundle("android:viewHierarchyState");
            if (windowBundle != null) {
                getWindow().restoreHierarchyState(windowBundle);
            }
        }
        MLog.w("XX", "onRestoreInstanceState:" + getLocalClassName());
    }
}
