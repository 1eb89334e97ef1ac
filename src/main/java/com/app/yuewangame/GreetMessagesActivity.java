package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.MessageChatForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.RecommendGameEvent;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IGreetMessagesView;
import com.app.yuewangame.presenter.GreetMessagesPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.util.DateUtils;
import com.brirorix.app.oledu.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists greeting conversations. The rows come straight from the presenter's list. The adapter
 * holds no copy, so it must be notified after every load.
 */
public class GreetMessagesActivity extends YWBaseActivity implements IGreetMessagesView, View.OnClickListener {


    private GreetMessagesPresenter presenter = null;
    private ListAdapter adapter;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private Handler handler = new Handler();

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private View layout_empty;


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("打招呼消息");
        setRightText("清空", this);
        setLeftPic(R.drawable.icon_return_arrow, this);
        // First page load. Pull-down and GreetMessagesEventBus call getFirst again.
        presenter.getFirst();
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        // The empty view is toggled from the list size after every load, including a next-page
        // load.
        if (presenter.getList().size() > 0) {
            layout_empty.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) presenter = new GreetMessagesPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.app.hx.R.id.btn_top_right:
            case com.app.hx.R.id.iv_top_right:
            case com.app.hx.R.id.view_top_right:
                // "清空" starts the loading state, then asks the presenter to clear all greetings.
                startRequestData();
                presenter.truncateGreet();

                break;
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
            // The refresh header is closed after 250 ms whether or not the request has returned.
            // requestDataFinish also closes it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 250);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 250);
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_greetmessages);
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        layout_empty = findViewById(R.id.layout_empty);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only those this screen used.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GreetMessagesEventBus event) {
        presenter.getFirst();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen notifies RecommendGameEvent subscribers.
        EventBus.getDefault().post(new RecommendGameEvent());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        pullToRefreshListView.onRefreshComplete();
    }

    public class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {

            return presenter.getList().size();
        }

        @Override
        public Object getItem(int i) {

            return presenter.getList().get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            UserSimpleB item = presenter.getList().get(position);
            ViewHolder holder = null;

            // A recycled view is reused only if it already carries a holder. Otherwise a new row
            // is inflated.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_greetmessages_item, parent, false);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.imgView_avatar = (ImageView) convertView.findViewById(R.id.imgView_avatar);
                holder.txt_lasttime = (TextView) convertView.findViewById(R.id.txt_lasttime);
                holder.txt_lastmsg = (TextView) convertView.findViewById(R.id.txt_lastmsg);
                holder.unreadLabel = (TextView) convertView.findViewById(R.id.unreadLabel);
                convertView.setTag(holder);
            }


            //设置消息数量提示
            if (item.getUnread() > 0) {
                holder.unreadLabel.setText(String.valueOf(item.getUnread()));
                holder.unreadLabel.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space. A click uses GONE instead.
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }

            holder.txt_name.setText(item.getNickname() + "");
            if (!TextUtils.isEmpty(item.getAvatar_url()))
                imagePresenter.displayImageWithCacheable(item.getAvatar_url(), holder.imgView_avatar);
            holder.txt_lastmsg.setText(item.getDescription() + "");

            long time = item.getLast_message_time();
            // The server time is in seconds and Date needs milliseconds, e.g. 1500 s becomes
            // 1500000 ms.
            time = time *1000L;
            holder.txt_lasttime.setText(DateUtils.getTimestampString(new Date(time)));
            // The item is stored under a separate tag key so it doesn't overwrite the holder in
            // the default tag. onClick reads both.
            convertView.setTag(R.layout.activity_main, item);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            UserSimpleB item = (UserSimpleB) v.getTag(R.layout.activity_main);
            if (item != null) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Hides the badge on this row only. The unread count in the list stays until the
                // next reload.
                holder.unreadLabel.setVisibility(View.GONE);
                MessageChatForm _param = new MessageChatForm();
                _param.toUserId = item.getId() + "";
                _param.toNickName = item.getNickname();
                _param.toUserAvatar = item.getAvatar_url();
                _param.setWhereFrom(ChatActivity.TYPE_FROM_OTHER);
                GreetMessagesActivity.this.goTo(ChatActivity.class, _param);
            }
        }

        private class ViewHolder {
            private TextView txt_name;
            private TextView txt_lastmsg;
            private TextView txt_lasttime;
            private TextView unreadLabel;
            private ImageView imgView_avatar;
        }
    }

    /**
     * An empty marker event. Posting it reloads the first page.
     */
    public static class GreetMessagesEventBus {

    }
}
