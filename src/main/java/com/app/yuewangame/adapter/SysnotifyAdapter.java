/*
 * Shows system notification messages as a paginated ListView with two row layouts: plain or HTML
 * text with an avatar, and a news card with an image and a title. The presenter is asked for pages
 * through loadFirstPage and loadNextPage, but rows change only when dataChanged is called with a
 * page. dataChanged merges that page into the shared data list, sorts the whole list oldest first,
 * and sets the list's scroll behaviour. getView picks a layout from getItemViewType. HTML rows use
 * FindUrlTouchListener to highlight a tapped link and open it.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.hx.R;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.SysnotifyChatB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.iview.ISysnotifyView;
import com.app.yuewangame.presenter.SysnotifyPresenter;
import com.hyphenate.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SysnotifyAdapter extends PaginationAdapter<SysnotifyChatB> implements View.OnClickListener {
    private Context mContext;

    private SysnotifyPresenter mPresenter;

    private ISysnotifyView iView;

    private SysnotifyChatP currentchatP;

    private LayoutInflater inflater;

    private ImagePresenter imgPresenter;

    /**
     * Kept so dataChanged can switch the transcript mode and restore the selection after a page is
     * merged.
     */
    private final ListView listView;

    /**
     * One instance serves every HTML row because it keeps no state of its own; everything it reads
     * comes from the touched TextView.
     */
    private FindUrlTouchListener findUrlTouchListener = new FindUrlTouchListener();

    public SysnotifyAdapter(Context context, ISysnotifyView iView, SysnotifyPresenter presenter, ListView listView) {
        super(listView);
        mContext = context;
        this.iView = iView;
        this.mPresenter = presenter;
        this.listView = listView;
        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void loadFirstPage() {
        // Nothing is returned here; the list updates only when dataChanged later receives the
        // page.
        mPresenter.getFirstPage();
    }

    @Override
    protected void loadNextPage() {
        mPresenter.getNextPage();
    }

    /**
     * A null or empty page clears every row, even when earlier pages were already shown.
     */
    public void dataChanged(SysnotifyChatP chatP) {
        if (chatP == null || chatP.getChats() == null
                || chatP.getChats().size() <= 0) {
            clearData();
            notifyDataSetChanged();
            return;
        }
        // For the first page, ALWAYS_SCROLL moves the list to the bottom, where the newest items
        // sit after the ascending sort. Later pages use NORMAL so that adding older items does not
        // jump to the bottom.
        if (chatP.getCurrent_page() <= 1) {
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            clearData();
        } else {
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
        currentchatP = chatP;
        // The count must be read before addAll, because the difference between the two counts is
        // the number of added rows.
        int itemCount = getCount();
        getDataList().addAll(currentchatP.getChats());
        // The whole list is sorted again because a later page may hold items older than those
        // already shown.
        sortList(getDataList());
        notifyDataSetChanged();
        int newItemCount = getCount();
        // Example: 20 rows are shown and page 2 adds 15, so index is 15, which is where the
        // previous first row lands after the sort.
        int index = newItemCount - itemCount;
        // keep the previously visible item in place after older messages are prepended
        if (chatP.getCurrent_page() > 1) {
            listView.setSelection(index);
        }
    }

    /**
     * Returns 1 only for the news content type; an empty, plain or unknown type falls back to 0.
     * The result must stay within 0..getViewTypeCount()-1.
     */
    @Override
    public int getItemViewType(int position) {
        SysnotifyChatB chatB = get(position);
        if (TextUtils.isEmpty(chatB.getContent_type())) {
            return 0;
        }
        if (chatB.getContent_type().equals(SysnotifyChatB.ContentType.TYPE_TXT_PLAIN.getValue())) {
            return 0;
        }
        if (chatB.getContent_type().equals(SysnotifyChatB.ContentType.TYPE_TXT_NEWS.getValue())) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.getItemViewType(position) == 0) {
            convertView = msgNormal(position, convertView, parent);
        } else if (this.getItemViewType(position) == 1) {
            convertView = msgTxtNews(position, convertView, parent);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private View msgNormal(int position, View convertView, ViewGroup parent) {
        ViewHolderNoamal holder;
        // A new holder is built only when no recycled view is passed in; a recycled view brings
        // its holder back through its tag.
        if (convertView == null) {
            holder = new ViewHolderNoamal();
            convertView = inflater.inflate(com.brirorix.app.oledu.R.layout.item_sys_chat_normal, parent, false);
            holder.txt_chat_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_avatar);
            holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
            holder.txt_chat_lastmsg = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lastmsg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderNoamal) convertView.getTag();
        }
        SysnotifyChatB chatB = get(position);
        if (!TextUtils.isEmpty(chatB.getSystem_avatar_url())) {
            imgPresenter.displayImageCircle(chatB.getSystem_avatar_url(), holder.txt_chat_avatar, null);
        } else {
            holder.txt_chat_avatar.setImageResource(com.brirorix.app.oledu.R.drawable.img_conversation_sysnotify);
        }
        // created_at is in seconds and the long literal keeps the product from overflowing int.
        // For example, 1,500,000,000 becomes 1,500,000,000,000 ms.
        long timestamp = chatB.getCreated_at() * 1000L;
        holder.txt_chat_lasttime.setText(DateUtils.getTimestampString(new Date(timestamp)));
        // This changes the bean itself, so the HTML type stays in place on every later bind of
        // this item.
        if (MLog.debug && chatB.getContent().startsWith("<html>")) {
            chatB.setContent_type("text/html");//如果返回的是html代码，则强制渲染成html
        }
        // Html.fromHtml turns anchors into URLSpans, which FindUrlTouchListener looks for when the
        // text is touched.
        if ("text/html".equals(chatB.getContent_type())) {
            holder.txt_chat_lastmsg.setText(Html.fromHtml(chatB.getContent()));
            holder.txt_chat_lastmsg.setOnTouchListener(findUrlTouchListener);
        } else {
            holder.txt_chat_lastmsg.setOnClickListener(null);
            holder.txt_chat_lastmsg.setText(TextUtils.isEmpty(chatB.getContent()) ? "" : chatB.getContent());
        }
        return convertView;
    }

    /**
     * Binds a news card: the image, content, title and time are all reset on every bind, so a
     * recycled view never shows the previous item's values.
     */
    private View msgTxtNews(int position, View convertView, ViewGroup parent) {
        ViewHolderNews holder;
        final SysnotifyChatB mSysnotifyChatB = get(position);
        if (convertView == null) {
            holder = new ViewHolderNews();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    com.brirorix.app.oledu.R.layout.item_system_chat_news, parent, false);
            holder.img_news_pic = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_cover_pic);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_system_timer);
            holder.tv_title = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_msg_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderNews) convertView.getTag();
        }
        if (!TextUtils.isEmpty(mSysnotifyChatB.getImage_url())) {
            // Rounds only the top corners, with a value of 6; a missing image clears the drawable
            // instead.
            imgPresenter.displayImageRound(mSysnotifyChatB.getImage_url(), holder.img_news_pic,
                    6, RoundCornerTransformation.CornerType.TOP);
        } else {
            holder.img_news_pic.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(mSysnotifyChatB.getContent())) {
            holder.tv_content.setText(mSysnotifyChatB.getContent());
        } else {
            holder.tv_content.setText("");
        }
        if (!TextUtils.isEmpty(mSysnotifyChatB.getTitle())) {
            holder.tv_title.setText(mSysnotifyChatB.getTitle());
        } else {
            holder.tv_title.setText("");
        }
        long timestamp = mSysnotifyChatB.getCreated_at() * 1000L;
        holder.txt_chat_lasttime.setText(DateUtils.getTimestampString(new Date(timestamp)));
        // A fresh listener is set on each bind and holds this position's bean, so a recycled row
        // opens the URL of the item it now shows. An item with an empty URL does nothing on click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mSysnotifyChatB.getUrl())) {
                    mPresenter.getAppController().getFunctionRouter().openWeex(mSysnotifyChatB.getUrl());
                }
            }
        });

        return convertView;
    }

    /**
     * Sorts oldest first by created_at. For example, 100 against 250 gives -150, so the item at
     * 100 comes first. Collections.sort is stable, so items with equal timestamps keep their merge
     * order.
     */
    private void sortList(List<SysnotifyChatB> chatBs) {
        Collections.sort(chatBs, new Comparator<SysnotifyChatB>()
        {
            public int compare(SysnotifyChatB chat1,
                               SysnotifyChatB chat2) {
                return (chat1.getCreated_at() - chat2.getCreated_at());

            }
        });
    }

    private class XXLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onKeyDown(TextView widget, Spannable buffer,
                                 int keyCode, KeyEvent event) {
            // Forwards key-down events to LinkMovementMethod unchanged.
            return super.onKeyDown(widget, buffer, keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class ViewHolderNews {
        private ImageView img_news_pic;
        private TextView tv_content;
        private TextView tv_title;
        private TextView txt_chat_lasttime;
    }

    private class ViewHolderNoamal {
        private CircleImageView txt_chat_avatar;

        private TextView txt_chat_lasttime;

        private TextView txt_chat_lastmsg;
    }

    /**
     * Handles links in HTML rows by hand: on touch down it highlights the link under the finger,
     * and on touch up it removes the highlight and opens the link.
     */
    public class FindUrlTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // A new Spannable copy is made so that highlight spans can be added or removed and
            // then set back on the TextView.
            Spannable stext = Spannable.Factory.getInstance()
                    .newSpannable(text);
            TextView textView = widget;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point into layout coordinates. For example, x=50 with left
                // padding 10 and scrollX 0 gives 40.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] links = stext.getSpans(off, off,
                            ClickableSpan.class);
                    // The event is consumed only when a ClickableSpan lies at the touched offset;
                    // otherwise false is returned and the row handles the touch as usual.
                    if (links.length != 0) {
                        ret = true;
                        if (action == MotionEvent.ACTION_DOWN) {
                            // Span bounds are read from the original text, which is Spanned
                            // because HTML rows are set through Html.fromHtml.
                            int s = ((Spanned) text).getSpanStart(links[0]);
                            int e = ((Spanned) text).getSpanEnd(links[0]);
                            stext.setSpan(
                                    new BackgroundColorSpan(v.getResources()
                                            .getColor(com.brirorix.app.oledu.R.color.cantaloupeColor)), s, e,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(stext);
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            BackgroundColorSpan[] colors = stext.getSpans(off,
                                    off, BackgroundColorSpan.class);
                            if (colors.length != 0) {
                                stext.removeSpan(colors[0]);
                                textView.setText(stext);
                            }
                            // A URLSpan is opened through the current function router. Any other
                            // ClickableSpan runs its own onClick, and any exception it throws is
                            // logged rather than passed on.
                            URLSpan[] urls = stext.getSpans(off, off, URLSpan.class);
                            if (urls.length > 0) {
                                String url = urls[0].getURL();
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
                            } else {
                                MLog.d("XX", "SysnotifyAdapter:超链接为空");
                                try {
                                    links[0].onClick(v);
                                } catch (Exception e) {
                                    MLog.w("XX", "SysnotifyAdapter:超链接为空:" + e.toString());
                                }
                            }
                        }
                    }

                }
            }
            // Also removes a highlight left behind when the finger ends up away from the link,
            // searching the whole text rather than only the touched offset. Only the first
            // highlight found is removed.
            if (action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP) {
                BackgroundColorSpan[] colors = stext.getSpans(0, text.length(),
                        BackgroundColorSpan.class);
                if (colors.length != 0) {
                    stext.removeSpan(colors[0]);
                    textView.setText(stext);
                }
            }
            return ret;
        }

    }
}
