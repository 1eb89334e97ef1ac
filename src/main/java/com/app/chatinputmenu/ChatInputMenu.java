/*
 * A compound input bar for chat: a text box with a send button, an emoji pager, a hold-to-talk
 * recorder panel, album and camera actions, a gift panel with a quantity popup, a game panel and a
 * "more" panel. After inflation, onFinishInflate loads the emoji lists and onCreate looks up the
 * child views, builds the emoji pages, builds the page dots and attaches the pager adapter, in
 * that order. Clicks arrive in onClick, which shows one panel at a time through hideView and
 * resets the button icons through clearClick. Sending text, picking pictures, recorder touches,
 * permission requests and gift sends are handed to OnChatInputListener. The lists emojis,
 * faceAdapters, pageViews and pointViews share one page numbering, offset by one blank page at
 * each end.
 */
package com.app.chatinputmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.chatinputmenu.popwindow.CustomPopupWindow;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.CpMessageB;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入菜单类
 */

public class ChatInputMenu extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnTouchListener {
    private Context context;
    private View layout_more;
    private TextView tv_choose_size;
    private TextView tv_diamond_rest;
    private TextView tv_gold_rest;
    private LinearLayout layout_point;
    private View tv_give;
    private ViewPager vp_face;    //表情容器
    private EditText et_sendmessage;  //输入框
    private ImageView iv_microphone;  //开启语音按钮
    private ImageView iv_pictures;  //开启相册选择按钮
    private ImageView iv_camera;
    private ImageView iv_face;  //开启表情按钮
    private View v_face;  //表情布局
    private TextView tv_send;     //发送消息按钮
    private View v_recorder;  //语音布局

    private View rl_recorder;

    private ImageView iv_gift;
    private View iv_action_cp;

    private View v_gift_view;
    private ImageView iv_game;
    private View ll_game_view;

    /**
     * Tracks whether the recorder panel is open, so that the microphone button toggles it; every
     * other panel action resets it to false.
     */
    private boolean isShowRecorder;
    private List<List<ChatEmoji>> emojis;
    private List<ChatFaceAdapter> faceAdapters;
    /**
     * One dot per entry in pageViews, including the two blank padding pages, so index i of this
     * list matches pager position i.
     */
    private ArrayList<ImageView> pointViews;   //表情底部的索引
    /**
     * Pager pages: a blank view, then one GridView per emoji list, then another blank view.
     */
    private ArrayList<View> pageViews;     //表情分页
    private OnCorpusSelectedListener mListener;
    private OnChatInputListener listener;
    /**
     * Index into faceAdapters of the emoji page on screen, which is the pager position minus one;
     * for example, pager position 2 gives current 1.
     */
    private int current = 0;
    private boolean isOpenKeyboard = false;
    private boolean isGroup;
    private CpMessageB cp_messages;
    /**
     * The most recently opened quantity popup; onClick dismisses it after a quantity is picked.
     */
    private CustomPopupWindow rightTopWindow;
    /**
     * Fetched lazily on the first call to isShowKeybord and reused afterwards.
     */
    private InputMethodManager imm;

    /**
     * Callback for emoji choices; onItemClick calls onCorpusSelected before it appends the emoji
     * to the text box.
     */
    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

    /**
     * Implemented by the host screen, which performs the actual sending, picture picking,
     * recording and gift sending that this view only triggers.
     */
    public interface OnChatInputListener {
        /**
         * 发送消息监听的方法
         *
         * @param msg 内容
         */
        void onSendMessage(String msg);

        /**
         * 按住说话touch方法
         *
         * @param v        view
         * @param event    MotionEvent
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        //选择图片
        void selectPic();

        //选择图片
        void selectPicFromLocal();

        void selectPicFromCamera();

        //发送礼物
        void sendGift(int amount);

        void requestPermission();
    }

    public void setOnChatInputListener(OnChatInputListener listener) {
        this.listener = listener;
    }

    public ChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ChatInputMenu(Context context) {
        super(context);
        this.context = context;
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The order matters: Init_viewPager needs emojis, which onFinishInflate sets first; Init_Point
     * sizes its dots from pageViews and adds them to layout_point found by Init_View; Init_Data
     * needs both pageViews and pointViews.
     */
    private void onCreate() {
        Init_View();
        Init_viewPager();
        Init_Point();
        Init_Data();
    }

    /**
     * 隐藏扩展内容区域
     */
    public void hideView() {
        // Closes every expandable panel below the input row; the click handlers call this first so
        // that at most one panel is open.
        rl_recorder.setVisibility(View.GONE);
        ll_game_view.setVisibility(View.GONE);
        v_gift_view.setVisibility(View.GONE);
        v_face.setVisibility(View.GONE);
        layout_more.setVisibility(View.GONE);
    }

    /**
     * 隐藏礼物
     */
    public void hideGift() {
        // Resets the chosen gift quantity to 1, so the next time the panel opens it starts from
        // the default.
        tv_choose_size.setText("1");
        clearClick();
        iv_gift.setImageResource(R.drawable.img_gift_icon);
        v_gift_view.setVisibility(View.GONE);
    }

    /**
     * 显示礼物
     */
    public void clickGift() {
        // Icons are reset before the gift icon is set to its pressed state, because clearClick
        // would otherwise undo it. The soft keyboard is then closed, since isShowKeybord with true
        // calls hideSoftInputFromWindow.
        clearClick();
        iv_gift.setImageResource(R.drawable.img_gift_icon_press);
        hideView();
        v_gift_view.setVisibility(View.VISIBLE);
        isShowKeybord(et_sendmessage, true);
    }

    /**
     * 隐藏游戏
     */
    public void hideGameBtn() {
        iv_game.setVisibility(View.GONE);
        ll_game_view.setVisibility(View.GONE);
    }

    /**
     * 隐藏礼物按钮
     */
    public void hideGiftBtn() {
        iv_gift.setVisibility(View.GONE);
        v_gift_view.setVisibility(View.GONE);
    }

    /**
     * Opens the game panel alone and closes the keyboard; the recorder flag is cleared because
     * hideView has just hidden the recorder.
     */
    private void clickGame() {
        clearClick();
        hideView();
        ll_game_view.setVisibility(View.VISIBLE);
        isShowKeybord(et_sendmessage, true);
        isShowRecorder = false;
    }

    /**
     * Tapping the text box closes every panel and shows the text box again.
     */
    private void clickInput() {
        hideView();
        clearClick();
        et_sendmessage.setVisibility(View.VISIBLE);
        isShowRecorder = false;
    }

    /**
     * 点击录音按钮
     */
    private void clickMicroPhone() {
        // Shows the text color for the normal send state when text is present; the send button's
        // enabled state is still driven by the TextWatcher.
        isOpenKeyboard = !isOpenKeyboard;
        if (et_sendmessage.getText() != null && et_sendmessage.getText().toString().length() > 0) {
            tv_send.setTextColor(getResources().getColor(R.color.color_send_normal));
        }
        hideView();
        isShowKeybord(et_sendmessage, true);
        // Toggles the recorder: if it was open it stays hidden with the normal icon, otherwise it
        // is shown with the pressed icon. clearClick runs before the pressed icon is set so that
        // it does not overwrite it.
        if (isShowRecorder) {
            rl_recorder.setVisibility(View.GONE);
            iv_microphone.setImageResource(R.drawable.img_microphone_icon);
            isShowRecorder = false;
        } else {
            rl_recorder.setVisibility(View.VISIBLE);
            clearClick();
            iv_microphone.setImageResource(R.drawable.img_microphone_icon_press);
            isShowRecorder = true;
        }
        // A permission request goes to the host on every microphone tap, whether the recorder is
        // opening or closing.
        if (listener != null) {
            listener.requestPermission();
        }
    }

    private void clickFace() {
        // The face panel's visibility is read before hideView and restored afterwards, so
        // changeFaceView toggles from the state the user saw: an open panel closes and a closed
        // one opens.
        int faceVisibility = v_face.getVisibility();
        hideView();
        v_face.setVisibility(faceVisibility);
        isOpenKeyboard = false;
        et_sendmessage.setVisibility(View.VISIBLE);
        isShowKeybord(et_sendmessage, true);
        changeFaceView();
        isShowRecorder = false;
    }

    private void clickPic() {
        clearClick();
        if (listener != null) {
            // Group chats ask the host for a local picture; one-to-one chats use the general
            // selectPic entry.
            if (isGroup) {
                listener.selectPicFromLocal();
            } else {
                listener.selectPic();
            }
        }
        // Same pattern as clickCamera: the host is notified first, then the recorder and all
        // panels are closed.
        if (rl_recorder.getVisibility() == View.VISIBLE) {
            rl_recorder.setVisibility(View.GONE);
            isShowRecorder = false;
        }
        hideView();
        isShowRecorder = false;
    }

    private void clickCamera() {
        clearClick();
        iv_camera.setImageResource(R.drawable.img_camera_icon_press);
        if (listener != null) {
            listener.selectPicFromCamera();
        }
        if (rl_recorder.getVisibility() == View.VISIBLE) {
            rl_recorder.setVisibility(View.GONE);
            isShowRecorder = false;
        }
        hideView();
        isShowRecorder = false;
    }

    private void clickSend() {
        if (listener != null) {
            String msg;
            // Empty input is passed on as "" rather than null; the box is cleared only when a
            // listener exists to receive the text.
            msg = !TextUtils.isEmpty(et_sendmessage.getText()) ? et_sendmessage.getText().toString() : "";
            listener.onSendMessage(msg);
            et_sendmessage.setText("");
        }
    }

    /**
     * 其他操作的初始化
     */
    private void Init_View() {
        // Every view is looked up from this layout's own children, so this only works after
        // inflation has finished.
        layout_more = findViewById(R.id.layout_more);
        tv_choose_size = (TextView) findViewById(R.id.tv_choose_size);
        tv_diamond_rest = (TextView) findViewById(R.id.tv_diamond_rest);
        tv_gold_rest = (TextView) findViewById(R.id.tv_gold_rest);
        tv_give = findViewById(R.id.tv_give);
        vp_face = (ViewPager) findViewById(R.id.vp_face_moji_contains);
        et_sendmessage = (EditText) findViewById(R.id.edtTxt_face_moji_content);
        layout_point = (LinearLayout) findViewById(R.id.layout_face_moji_image);
        iv_microphone = (ImageView) findViewById(R.id.imgBtn_setmode_chat);
        iv_face = (ImageView) findViewById(R.id.imgBtn_face_moji_face);
        v_face = findViewById(R.id.layout_emoji_view);
        iv_pictures = (ImageView) findViewById(R.id.iv_action_album);
        iv_camera = (ImageView) findViewById(R.id.iv_action_camera);
        tv_send = (TextView) findViewById(R.id.tv_send);
        v_recorder = findViewById(R.id.v_recorder);
        rl_recorder = findViewById(R.id.rl_recorder);
        iv_gift = (ImageView) findViewById(R.id.iv_action_gift);
        iv_action_cp = findViewById(R.id.iv_action_cp);
        v_gift_view = findViewById(R.id.layout_gift_view);
        iv_game = (ImageView) findViewById(R.id.iv_action_game);
        ll_game_view = findViewById(R.id.linear_game_view);

        // Listeners are attached here, once all the fields they use are set.
        addListener();
    }

    /**
     * 表情显示区域使用viewpager分页显示
     */
    private void Init_viewPager() {
        // A blank page at each end lets the user swipe past the first or last emoji page;
        // onPageSelected then bounces the pager back.
        pageViews = new ArrayList<>();
        // 左侧添加空页
        View nullView1 = new View(context);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<>();
        // 中间添加表情页

        for (int i = 0; i < emojis.size(); i++) {
            // One GridView per emoji list, each with its own adapter stored in faceAdapters at the
            // same index, which onItemClick relies on to find the tapped emoji.
            GridView view = new GridView(context);
            ChatFaceAdapter adapter = new ChatFaceAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Seven columns per page; spacing and padding are plain pixel values.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(4, 0, 4, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        // 右侧添加空页面
        View nullView2 = new View(context);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        // Closing blank page; pageViews ends up with emojis.size() + 2 entries.
        pageViews.add(nullView2);
    }

    /**
     * 表情下方小点区域的初始化设置
     */
    private void Init_Point() {
        pointViews = new ArrayList<>();
        ImageView imageView;
        // With 3 emoji lists there are 5 pages and 5 dots: dots 0 and 4 are hidden for the blank
        // pages, and dot 1 starts highlighted because Init_Data opens the pager on position 1.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Width, height and margins are set in pixels, not dp.
            layoutParams.width = 8;
            layoutParams.height = 8;
            layout_point.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);

        }

    }

    /**
     * 其他控件的监听写到了着里
     */
    private void addListener() {
        iv_microphone.setOnClickListener(this);
        et_sendmessage.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_pictures.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        // This view's onTouch handles touches on the text box, closing panels before the box gets
        // focus.
        et_sendmessage.setOnTouchListener(this);
        // A View keeps only one touch listener, so the anonymous listener set at the end of this
        // method replaces this one for v_recorder.
        v_recorder.setOnTouchListener(this);
        iv_face.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        iv_game.setOnClickListener(this);
        iv_action_cp.setOnClickListener(this);
        tv_choose_size.setOnClickListener(this);
        tv_give.setOnClickListener(this);
        findViewById(R.id.imgBtn_more).setOnClickListener(this);

        // textBox的变化事件
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("WrongConstant")
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The send button is enabled and highlighted only while the box has text, so an
                // empty box cannot trigger clickSend by a tap.
                if (s.length() > 0) {
                    tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                    tv_send.setEnabled(true);
                    tv_send.setClickable(true);
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.color_send_normal));
                    tv_send.setEnabled(false);
                    tv_send.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_sendmessage.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus means the user is about to type, so every panel closes and the
                // icons go back to normal.
                if (hasFocus) {
                    clearClick();
                    hideView();
                }
            }
        });
        v_recorder.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorder touches go straight to the host; with no listener the touch is not
                // consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });

    }

    /**
     * 填充数据
     */
    private void Init_Data() {

        // The adapter receives the same pageViews list that Init_Point used, so page positions and
        // dot indices line up.
        vp_face.setAdapter(new ChatViewPagerAdapter(pageViews));

        // The pager starts on the first real emoji page, which is faceAdapters index 0, so current
        // is set to match.
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Converts the pager position into a faceAdapters index by skipping the leading
                // blank page.
                current = arg0 - 1;
                // 描绘分页点
                draw_Point(arg0);
                // 如果是第一屏或者是最后一屏禁止滑动
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    // Landing on position 0 jumps to 1, which fires this callback again and sets
                    // current to 0. Landing on the last blank page jumps to the page before it.
                    if (arg0 == 0) {
                        vp_face.setCurrentItem(arg0 + 1);// 第二屏 会再次实现该回调方法实现跳转.
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);// 倒数第二屏
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 绘制表情小点
     *
     * @param index 用于确定具体哪一个表情集合
     */
    public void draw_Point(int index) {

        // Starts at 1 because dot 0 belongs to the hidden leading blank page; the selected index
        // gets the highlighted drawable and every other dot the normal one.
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }

    }


    public void changeFaceView() {
        clearClick();
        // A plain toggle of the emoji panel; the pressed icon is set only when the panel opens,
        // because clearClick has already reset it.
        if (v_face.getVisibility() == View.VISIBLE) {
            v_face.setVisibility(View.GONE);
        } else {
            iv_face.setImageResource(R.drawable.img_face_icon_press);
            v_face.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all five action icons to their unpressed images; callers set a pressed image only
     * after calling this.
     */
    public void clearClick() {
        iv_microphone.setImageResource(R.drawable.img_microphone_icon);
        iv_face.setImageResource(R.drawable.img_face_icon);
        iv_camera.setImageResource(R.drawable.img_camera_icon);
        iv_pictures.setImageResource(R.drawable.img_picture_icon);
        iv_gift.setImageResource(R.drawable.img_gift_icon);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // 对输入框、录音、图片、游戏、礼物和表情的点击事件
        if (v.getId() == R.id.imgBtn_face_moji_face) {
            clickFace();
        } else if (v.getId() == R.id.tv_send) {
            clickSend();
        } else if (v.getId() == R.id.edtTxt_face_moji_content) {
            clickInput();
        } else if (v.getId() == R.id.imgBtn_setmode_chat) {
            clickMicroPhone();
        } else if (v.getId() == R.id.iv_action_album) {
            clickPic();
        } else if (v.getId() == R.id.iv_action_camera) {
            clickCamera();
        } else if (v.getId() == R.id.iv_action_cp) {
            // Opens the link carried by the CP message, but only when one has been set through
            // setCp_messages with a non-empty URL.
            if (cp_messages != null && !TextUtils.isEmpty(cp_messages.getUrl())) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(cp_messages.getUrl());
            }
        } else if (v.getId() == R.id.iv_action_gift) {
            clickGift();
        } else if (v.getId() == R.id.iv_action_game) {
            clickGame();

        } else if (v.getId() == R.id.tv_choose_size) {
            // A new popup is created on every tap of the quantity label.
            initPopWindow();
        } else if (v.getId() == R.id.v_yixinyiyi) {
            // Each option in the popup writes a fixed quantity into tv_choose_size and closes the
            // popup; for example, tapping v_woaini sets "520".
            tv_choose_size.setText("1");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_wufulinmen) {
            tv_choose_size.setText("5");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_shiquanshimei) {
            tv_choose_size.setText("10");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_aini) {
            tv_choose_size.setText("21");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_xiangni) {
            tv_choose_size.setText("38");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_liuliu) {
            tv_choose_size.setText("66");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_baobao) {
            tv_choose_size.setText("188");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_woaini) {
            tv_choose_size.setText("520");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }

        } else if (v.getId() == R.id.v_yishengyishi) {
            tv_choose_size.setText("1314");
            if (rightTopWindow != null) {
                rightTopWindow.dismiss();
            }
        } else if (v.getId() == R.id.tv_give) {
            // The quantity is parsed from the label, which holds only the fixed numbers set in
            // this method or by hideGift; with "520" showing, sendGift(520) is called.
            listener.sendGift(Integer.parseInt(tv_choose_size.getText().toString()));
        } else if (v.getId() == R.id.imgBtn_more) {
            // The "more" button toggles its panel; hideView runs in both branches so no other
            // panel stays open alongside it.
            if (layout_more.getVisibility() == View.VISIBLE) {
                hideView();
            } else {
                hideView();
                layout_more.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPopWindow() {
        // The popup is anchored above the quantity label, and its option views route their clicks
        // back to onClick.
        rightTopWindow = new CustomPopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_size, null);
        rightTopWindow.setBubbleView(view);
        rightTopWindow.show(tv_choose_size, Gravity.TOP, 0);
        initChooseListener(view);
    }

    private void initChooseListener(View view) {
        view.findViewById(R.id.v_yixinyiyi).setOnClickListener(this);
        view.findViewById(R.id.v_wufulinmen).setOnClickListener(this);
        view.findViewById(R.id.v_shiquanshimei).setOnClickListener(this);
        view.findViewById(R.id.v_aini).setOnClickListener(this);
        view.findViewById(R.id.v_xiangni).setOnClickListener(this);
        view.findViewById(R.id.v_liuliu).setOnClickListener(this);
        view.findViewById(R.id.v_baobao).setOnClickListener(this);
        view.findViewById(R.id.v_woaini).setOnClickListener(this);
        view.findViewById(R.id.v_yishengyishi).setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 加载表情数据
        ChatFaceConversionUtil.getInstace().loadEmoji(getContext());
        emojis = ChatFaceConversionUtil.getInstace().emojiLists;
        onCreate();
    }

    /**
     * 表情元素的点击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The tapped emoji is looked up in the adapter of the current page; arg2 is its position
        // in that grid.
        ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(arg2);
        // 如果点击了删除按钮，则调用删除键事件
        if (emoji.getId() == R.drawable.faceemoji_face_del_icon) {
            int selection = et_sendmessage.getSelectionStart();
            String text = et_sendmessage.getText().toString();
            // Deletion happens only when the cursor is past the start of the text.
            if (selection > 0) {
                // 这里解决了删除表情能够一次按照表情占的字符去删除
                if ("]".equals(text.substring(selection - 1)) && text.lastIndexOf("[") >= 0) {
                    // The "]" check reads from one character before the cursor to the end, so it
                    // matches only when the cursor sits right after a final "]". For example,
                    // "hi[smile]" with the cursor at 9 deletes from index 2 to 9 and leaves "hi";
                    // otherwise one character before the cursor is removed.
                    int start = text.lastIndexOf("[");
                    et_sendmessage.getText().delete(start, selection);
                    return;
                } else {
                    et_sendmessage.getText().delete(selection - 1, selection);
                }
            }
        }
        // 否则选择对应的下标，显示表情
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            if (mListener != null) {
                mListener.onCorpusSelected(emoji);
            }
            // The emoji is appended as a span built from its drawable id and its text code, so it
            // shows as an image while the text still holds the code.
            SpannableString spannable = ChatFaceConversionUtil.getInstace().addFace(getContext(),
                    emoji.getId(), emoji.getCharacter());
            et_sendmessage.append(spannable);
        }
    }

    public void setInput(String merge) {
        // Replaces the whole text; the TextWatcher then updates the send button for the new
        // content.
        et_sendmessage.setText(merge);
    }

    public void setGroup(boolean group) {
        isGroup = group;
        // Group mode shows the camera action and hides the "more" button; leaving group mode does
        // not reverse either change.
        if (isGroup) {
            iv_camera.setVisibility(VISIBLE);
            findViewById(R.id.imgBtn_more).setVisibility(GONE);
        }
    }

    public CpMessageB getCp_messages() {
        return cp_messages;
    }

    public void setCp_messages(CpMessageB cp_messages) {
        this.cp_messages = cp_messages;
    }

    public View getIv_action_cp() {
        return iv_action_cp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the text box still handle the touch itself, for focus and cursor
        // placement, after the panels are closed.
        if (v.getId() == R.id.edtTxt_face_moji_content) {
            hideView();
            clearClick();
        }
        return false;
    }

    public void setDiamonds(int money) {
        tv_diamond_rest.setText(String.valueOf(money));
    }

    public void setGold(int money) {
        tv_gold_rest.setText(String.valueOf(money));
    }


    private void isShowKeybord(View view, boolean visible) {
        // The service is looked up through the view's context the first time it is needed.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        }
        //接收软键盘输入的编辑文本或其它视图
        if (visible) {
            // true calls hideSoftInputFromWindow and false calls showSoftInputFromInputMethod,
            // both with the given view's window token; every caller in this class passes true.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        }
    }
}
