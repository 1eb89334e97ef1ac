/*
 * A chat input bar with a text field, a send button and an emoji panel. The panel pages emojis in
 * groups of eight through a ViewPager with a dot indicator. The layout is inflated and clicks are
 * wired in the constructor. setDataList splits the emoji list into pages and attaches the pager
 * adapter, each page showing a four-column grid. Send passes the text to the HotChatInputListener
 * and clears the field. Picking an emoji closes the panel and passes the emoji on. The emoji
 * button and the text field switch between the keyboard and the panel.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.EmojiB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.CommonPagerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.viewpagerindicator.CirclePageIndicator;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 作用描述（热门房间弹出来的聊天输入界面的UI，输入框，emoji表情面板，发送等。）
 */
public class HotChatInputView extends FrameLayout implements View.OnClickListener {


    private EditText mEditText;
    private TextView tv_send;
    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private View layout_emoji;
    private ImageView img_emoji;
    /**
     * Pages of emojis in pager order. setDataList appends to this list, and getDataList returns
     * this same instance.
     */
    private List<List<EmojiB>> dataList = new ArrayList<>();
    private InputMethodManager imm;

    private void initView(Context context) {
        // Inflated with this view as the attached parent, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_hot_chat_input, this,true);
        mEditText = (EditText) findViewById(R.id.edt_msg);
        tv_send = (TextView) findViewById(R.id.tv_send_chat);
        img_emoji = (ImageView) findViewById(R.id.img_emoji);

        mViewPager = (ViewPager) findViewById(R.id.viewPager_emoji);
        mPageIndicator = (CirclePageIndicator)findViewById(R.id.viewPager_Indicator);
        layout_emoji = findViewById(R.id.layout_emoji_content);
        img_emoji.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.setOnClickListener(this);

    }

    private void isShowKeybord(View view,boolean isShow){
        if (imm == null){
            if (isShow){
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }else{
                imm.showSoftInputFromInputMethod(view.getWindowToken(),0);
            }
        }
    }

    /**
     * Both constructors end in initView, with -1 passed as the default style attribute.
     */
    public HotChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public HotChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates a fresh page view for each position. It fills the page with a four-column vertical
     * grid whose adapter is created anew on every render.
     */
    class EmojiPagerAdapter extends CommonPagerAdapter<List<EmojiB>>{

        public EmojiPagerAdapter(List<List<EmojiB>> dataList) {
            super(dataList);
        }

        @NonNull
        @Override
        public View getPageItemView(@NonNull ViewGroup container, int position) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.item_room_thme_viewpager,container,
                    false);
        }

        @Override
        public void renderItemView(@NonNull View item, int position) {
            RecyclerView recyclerView = item.findViewById(R.id.recycle_theme);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(HotChatInputView.this.getContext(),
                    4, RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(gridLayoutManager);
            EmojiItemAdapter adapter = new EmojiItemAdapter(HotChatInputView.this.getContext(),getBindItemData(position),R.layout.item_room_emoji);
            recyclerView.setAdapter(adapter);

        }

    }

    class EmojiItemAdapter extends BaseRecyclerAdapter<EmojiB>{

        public EmojiItemAdapter(Context context, List<EmojiB> data, int layoutRes) {
            super(context, data, layoutRes);
        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            // The image and name are set only when non-empty; otherwise the recycled holder keeps
            // what it last showed.
            EmojiB emojiB = getItem(position);
            ImageView img_avatar = holder.getView(R.id.img_emoji_avatar );
            TextView tv_name = holder.getView(R.id.txt_emoji_name);
            if (!TextUtils.isEmpty(emojiB.getImage_url())){
                // RuntimeData turns the stored image value into a full URL before loading.
                String url = RuntimeData.getInstance().getURL(emojiB.getImage_url());
                // Glide uses the image view's own context.
                Glide.with(img_avatar.getContext()).load(url).into(img_avatar);
            }
            if (!TextUtils.isEmpty(emojiB.getName())){
                tv_name.setText(emojiB.getName());
            }
            // Each bind replaces the click listener, so the listener captures this position's
            // emoji.
            holder.getItemView().setOnClickListener(v->onEmojiItemClick(emojiB,v));
        }

        /**
         * Closes the panel before notifying, so the panel hides even when no listener is set.
         */
        private void onEmojiItemClick(EmojiB emojiB, View v) {
            layout_emoji.setVisibility(GONE);
            if (inputListener != null)
                inputListener.emojiClick(emojiB);
        }
    }


    /**
     * 获取数据
     * @param list
     * @param num
     * @return
     */
    private int pageSize = 8;
    /**
     * Returns page num as up to pageSize items, without padding. With 10 emojis, page 0 holds
     * items 0 to 7 and page 1 holds items 8 and 9.
     */
    private List<EmojiB> getTData(List<EmojiB> list, int num){
        int startPosition = num * pageSize;
        int endPosition = startPosition + pageSize;
        if (endPosition > list.size())
            endPosition = list.size();
        List<EmojiB> apps = new ArrayList<EmojiB>();
        try {
            apps.addAll(list.subList(startPosition, endPosition));//如果已经达到最后的一组，不足8个也要加进去
        }catch (Exception e){
        }
        return apps;
    }

    public void setDataList(List<EmojiB> list){
        // list must be non-null, since its size is read immediately.
        int count = list.size();
        // The page count rounds up. For 10 items, 10 % 8 is 2, so the integer quotient 1 plus 0.1
        // gives 1.1, which ceils to 2 pages. 16 items give exactly 2, and an empty list gives 0.
        int iPageCount = (count % pageSize==0) ? (count/pageSize) : (int)Math.ceil(count / pageSize+0.1);//总页数
        //获取每页列表内容
        for (int i = 0; i < iPageCount; i++){
            dataList.add(getTData(list,i));
        }

        mViewPager.setAdapter(new EmojiPagerAdapter(dataList));//数据适配
        // The indicator is bound after the adapter is set so that it reads the new page count.
        mPageIndicator.setViewPager(mViewPager);//小圆点

    }
    public List<List<EmojiB>> getDataList() {
        return dataList;
    }

    /**
     * Until this is set, send does nothing.
     */
    HotChatInputListener inputListener;

    /**
     * 设置监听器
     * @param inputListener
     */
    public void setInputListener(HotChatInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 热门直播间输入聊天内容的监听事件处理
     */
    public interface HotChatInputListener {
        void msgSend(String msg);

        void emojiClick(EmojiB emojiB);
    }


    @Override
    public void onClick(View v) {
        // The text is sent as typed, even when empty. The field is cleared only after the listener
        // has received it.
        if (v.getId() == R.id.tv_send_chat){//发送
            if (inputListener != null){
                inputListener.msgSend(mEditText.getText().toString());
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                mEditText.setText("");
            }
        }else if (v.getId() == R.id.img_emoji){//emoji面板打开
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            layout_emoji.setVisibility(layout_emoji.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
        else if (v.getId() == R.id.edt_msg){
            layout_emoji.setVisibility(GONE);
        }
    }

}
