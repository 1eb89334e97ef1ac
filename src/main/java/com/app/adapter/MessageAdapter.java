/*
 * Keeps one app-wide queue of NotifiesItemB notifications and shows them as list rows. unreadList
 * holds every pending item in arrival order, and msgPList is the part the list shows: every item
 * when showAll is true, otherwise one. add, remove and the removeX methods keep both lists in
 * step, refresh the view and report to a weakly held MessageAdapterInterface. A click opens a web
 * page or a chat and an upward swipe dismisses the row; both remove the item.
 */
package com.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.baseproduct.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.MessageChatForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    private Context context;

    private ImagePresenter imagePresenter = new ImagePresenter(0);

    private LayoutInflater inflater = null;
    /**
     * Items now shown; each one is also in unreadList.
     */
    private List<NotifiesItemB> msgPList = new ArrayList<NotifiesItemB>();
    /**
     * Every notification not yet dismissed, oldest first. getToUserId and the refill in remove
     * read its head, and showOneMessage reads its tail.
     */
    private List<NotifiesItemB> unreadList = new ArrayList<NotifiesItemB>();

    /**
     * Both are weak so the singleton does not keep an activity or listener alive. setContext and
     * setMessageAdapterInterface must be called before getView and before add, remove or
     * removeEarliest, which read these references directly.
     */
    private WeakReference<YWBaseActivity> weakReference;
    private WeakReference<MessageAdapterInterface> weakReferenceInterface;
    private boolean showAll = false;


    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes sure it is built only once.
     */
    private static class SingletonHolder {
        static final MessageAdapter instance = new MessageAdapter();
    }

    public static MessageAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private MessageAdapter() {

    }

    /**
     * Rebuilds the shown list after queuing. With unread [A, B] and showAll false, add(C) shows
     * only [C]; with showAll true it shows [A, B, C]. onAdd runs before the list view is notified.
     */
    public void add(NotifiesItemB msg) {
        unreadList.add(msg);
        msgPList.clear();
        if (showAll) {
            msgPList.addAll(unreadList);
        } else {
            msgPList.add(msg);
        }
        if (weakReferenceInterface.get() != null) {
            weakReferenceInterface.get().onAdd();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgPList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgPList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Target user of the oldest pending notification, or an empty string when nothing is queued.
     */
    public String getToUserId() {
        if (unreadList.size() > 0) {
            return unreadList.get(0).getToUserId();
        }
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent.getContext() instanceof YWBaseActivity && weakReference.get() == null) {
            setContext((YWBaseActivity) parent.getContext());
        }
        // With no live activity the row is returned blank and its tag cleared, so a later bind
        // with an activity builds a fresh holder.
        if (weakReference.get() == null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout_message, parent, false);
            }
            convertView.setTag(null);
        } else {
            if (inflater == null) {
                inflater = LayoutInflater.from(weakReference.get().getApplicationContext());
            }
            NotifiesItemB msg = msgPList.get(position);
            ViewHolder holder;
            // A view with no tag was never built here or was a blank row, so it is inflated again
            // rather than reused.
            if (convertView == null || (convertView != null && convertView.getTag() == null)) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_layout_message, parent, false);
                convertView.setTag(null);
                holder.txt_body = (TextView) convertView.findViewById(R.id.txt_body);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.tv_submit = (TextView) convertView.findViewById(R.id.tv_submit);
                holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(msg.getTitle())) {
                holder.tv_name.setText("" + msg.getTitle());
            }
            // The avatar prefers image_url over icon_url; onClick uses the opposite order for the
            // chat avatar.
            if (!TextUtils.isEmpty(msg.getImage_url())) {
                imagePresenter.displayImageWithCacheable(msg.getImage_url(), holder.img_head);
            } else if (!TextUtils.isEmpty(msg.getIcon_url())) {
                imagePresenter.displayImageWithCacheable(msg.getIcon_url(), holder.img_head);
            }

            // A message type turns the body into an HTML invite line with the type highlighted.
            // Otherwise the plain body is shown, and a null body prints as "null".
            if (!android.text.TextUtils.isEmpty(msg.getMessageType())) {
                StringBuffer tip = new StringBuffer();
                tip.append("对你发起")
                        .append("<font color='" + "#FF3B85" + "'>")
                        .append(msg.getMessageType())
                        .append("</font>")
                        .append("邀请");
                holder.txt_body.setText(Html.fromHtml(tip.toString()));
            } else {
                holder.txt_body.setText("" + msg.getBody());
            }
            // Hidden on every bind and shown again only for play_with_order rows, so a recycled
            // view does not show another row's text.
            holder.tv_des.setVisibility(View.GONE);

            // An attached order replaces the title with the order name and shows the button. The
            // content type picks the take-order layout, which also fills tv_des, or the grab-order
            // layout; any other type keeps the body set above.
            if (msg.getPlay_with_order() != null) {
                holder.tv_submit.setVisibility(View.VISIBLE);
                OrderDetailsinfoB info = msg.getPlay_with_order();
                holder.tv_name.setText(info.getName());
                if ("play_with_order".equals(msg.getContent_type())) {
                    holder.tv_submit.setText("去接单");
                    StringBuffer content = new StringBuffer();
                    content.append("价格：");
                    content.append(info.getPrice_unit_text());
                    // A price text of "30/h" with number 2 gives 价格：30/h, then a tab, then X2.
                    content.append("\tX");
                    content.append(info.getNumber());
                    content.append("\n");
                    content.append("备注：");
                    if (!TextUtils.isEmpty(info.getRemark())) {
                        content.append(info.getRemark());
                    } else {
                        content.append("无");
                    }
                    holder.tv_des.setVisibility(View.VISIBLE);
                    StringBuffer name = new StringBuffer();
                    name.append("<font color='" + "#FF7681" + "'>");
                    name.append(info.getSender_nickname());
                    name.append("</font>");
                    name.append("给你下了订单");
                    holder.txt_body.setText(content.toString());
                    holder.tv_des.setText(android.text.Html.fromHtml(name.toString()));
                } else if ("play_with_sender_order".equals(msg.getContent_type())) {
                    holder.tv_submit.setText("去抢单");
                    StringBuffer content = new StringBuffer();
                    content.append("品类：");
                    content.append(info.getName());
                    content.append("\n");
                    content.append("价格：");
                    content.append(info.getPrice_unit_text());
                    content.append("\tX");
                    content.append(info.getNumber());
                    content.append("\n");
                    content.append("备注：");
                    if (!TextUtils.isEmpty(info.getRemark())) {
                        content.append(info.getRemark());
                    } else {
                        content.append("无");
                    }
                    holder.txt_body.setText(content.toString());
                }
            } else {
                holder.tv_submit.setVisibility(View.GONE);
            }
            View root = convertView.findViewById(R.id.layout_root);
            // The message is stored on tv_name's tag because the click and touch handlers get the
            // root view and look it up from there.
            holder.tv_name.setTag(msg);
            // Enabled again on every bind because onClick disables the root while it acts.
            root.setEnabled(true);
            root.setOnClickListener(this);
            root.setOnTouchListener(this);
        }
        return convertView;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean needDisplay() {
        return unreadList.size() > 0;
    }

    /**
     * Disables the row first so repeated taps are ignored. A client url opens through the weex
     * router and the row is enabled again. Otherwise a chat opens only when FRuntimeData allows
     * message clicks and the item has a target user. Whenever a message is found it is then
     * removed.
     */
    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v.findViewById(R.id.tv_name);
        NotifiesItemB msg = (NotifiesItemB) tv.getTag();
        Gson gson = new Gson();
        MLog.i("jrl", "msg:" + gson.toJson(msg));
        if (msg != null) {
            v.setEnabled(false);
            if (!TextUtils.isEmpty(msg.getClient_url())) {//有url时直接打开
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(msg.getClient_url());
                v.setEnabled(true);
            } else if (FRuntimeData.getInstance().isClickMessage() && !TextUtils.isEmpty(msg.getToUserId())) {
                MessageChatForm chatForm = new MessageChatForm();
                chatForm.toNickName = msg.getTitle();
                chatForm.toUserId = msg.getToUserId();
                if (!TextUtils.isEmpty(msg.getIcon_url())) {
                    chatForm.toUserAvatar = msg.getIcon_url();
                } else if (!TextUtils.isEmpty(msg.getImage_url())) {
                    chatForm.toUserAvatar = msg.getImage_url();
                }

                chatForm.setChatType("user");
                BaseControllerFactory.getCurrentFunctionRouterImpl().goChatMessage(chatForm);
            }
            remove(msg);
        }
    }

    /**
     * Y of the last ACTION_DOWN in the touched view's coordinates; all rows share it because one
     * listener serves them.
     */
    private float startY;

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Stays false on down, so the view still handles the press itself and can deliver the
        // click.
        boolean result = false;
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = arg1.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = arg1.getY();
                // Positive when the finger moved up. A down at y 100 and a move at 95 give 5,
                // which removes the row and consumes the event; a move at 98 gives 2 and keeps it.
                float y = startY - moveY;
                // 上滑超过4像素即移除该消息
                if (y >= 4) {
                    TextView tv = (TextView) arg0.findViewById(R.id.tv_name);
                    NotifiesItemB msg = (NotifiesItemB) tv.getTag();
                    if (msg != null) {
                        remove(msg);
                    }
                    result = true;
                } else {
                    result = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * If removing empties the shown list while items remain, the oldest remaining item is shown,
     * so single-item mode moves on to the next notification.
     */
    public void remove(NotifiesItemB msg) {
        unreadList.remove(msg);
        msgPList.remove(msg);
        if (msgPList.size() <= 0 && unreadList.size() > 0) {
            msgPList.add(unreadList.get(0));
        }
        if (weakReferenceInterface.get() != null) {
            weakReferenceInterface.get().onRemove();
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the last shown item and its queue entry without refilling msgPList and without calling
     * onRemove, unlike remove and removeEarliest.
     */
    public void removeCurrent() {
        if (msgPList.size() > 0) {
            NotifiesItemB msg = msgPList.remove(msgPList.size() - 1);
            unreadList.remove(msg);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the first shown item; onRemove is called even when nothing was shown.
     */
    public void removeEarliest() {
        if (msgPList.size() > 0) {
            NotifiesItemB msg = msgPList.remove(0);
            unreadList.remove(msg);
        }
        if (weakReferenceInterface.get() != null) {
            weakReferenceInterface.get().onRemove();
        }
        notifyDataSetChanged();
    }

    public void setContext(YWBaseActivity context) {
        weakReference = new WeakReference<>(context);
    }

    public void setMessageAdapterInterface(MessageAdapterInterface listener) {
        weakReferenceInterface = new WeakReference<>(listener);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Shows the whole queue and sets showAll, so later add calls keep showing every item.
     */
    public void showAllMessage() {
        msgPList.clear();
        msgPList.addAll(unreadList);
        notifyDataSetChanged();
        setShowAll(true);
    }

    /**
     * Shows only the newest queued item and clears showAll; unreadList must not be empty.
     */
    public void showOneMessage() {
        msgPList.clear();
        msgPList.add(unreadList.get(unreadList.size() - 1));
        notifyDataSetChanged();
        setShowAll(false);
    }

    private class ViewHolder {
        private CircleImageView img_head;
        private TextView txt_body;
        private TextView tv_name;
        private TextView tv_submit;
        private TextView tv_des;
    }

    /**
     * Called after the queue changes. The listener is held weakly, so the caller must keep its own
     * reference to it.
     */
    public interface MessageAdapterInterface {

        void onRemove();

        void onAdd();
    }

}
