/*
 * Drives a RecyclerView of gifts taken from DetailsPresenter's user gifts, with each cell's height
 * set to the width from Utils.getImageItemWidth. dataChanged rebuilds the list from the presenter
 * and, when type is non-zero, puts an empty GiftB at index 0, which onBindViewHolder draws as a
 * "送TA礼物" cell. The adapter handles its own clicks: each bound view carries its position in its
 * tag, and onClick hands that position to the registered MyItemClickListener.
 */
package com.brirorix.app.oledu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.imagePicker.Utils;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.MyItemClickListener;
import com.brirorix.app.oledu.presenter.DetailsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类
 */
public class UserDeatilsGiftAdapter extends RecyclerView.Adapter<UserDeatilsGiftAdapter.ViewHodel> implements
        View.OnClickListener {
    /**
     * Public and returned by getList, so outside code works on this same list object.
     */
    public List <GiftB> list ;
    private MyItemClickListener mOnItemClickListener = null;
    /**
     * type decides whether the leading send-gift cell is added, and imageWidth is the cell height,
     * computed once in the constructor.
     */
    int type,imageWidth;
    Context context;
    private DetailsPresenter presenter;
    ImagePresenter imagePresenter;

    public UserDeatilsGiftAdapter(List <GiftB> list, Context context,int type, DetailsPresenter presenter) {
        super();
        this.list = list;
        this.type = type;
        this.context = context;
        this.presenter = presenter;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        imageWidth = Utils.getImageItemWidth((Activity) context);
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    }

    @Override
    public UserDeatilsGiftAdapter.ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_details_gift, parent, false);
        UserDeatilsGiftAdapter.ViewHodel vh = new UserDeatilsGiftAdapter.ViewHodel(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * The list is cleared and refilled from presenter.getUser_gifts() while keeping the same list
     * object; a null result leaves only the optional leading cell.
     */
    public void dataChanged(GiftInfoP GiftInfoP,boolean isRefresh) {
        if (list == null) {
            list = new ArrayList<>();
        }if (list.size()>0) {
            list.clear();
        }


        if (presenter.getUser_gifts() != null) {
            list.addAll(presenter.getUser_gifts());
        }
        // With a non-zero type, an empty GiftB goes in at index 0, so three user gifts give four
        // cells, the first being the send-gift cell.
        if (type != 0) {
            GiftB giftB = new GiftB();
            if (list == null && list.size()==0) {
                list.add(giftB);
            }
            list.add(0,giftB);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHodel holder, int position) {
        // Every bind gives the cell the full parent width and a height of imageWidth.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                imageWidth));
        GiftB giftB = list.get(position);
        // Position 0 with no image URL is the send-gift cell; a real gift at position 0 with an
        // image is drawn as usual.
        if(position == 0 && TextUtils.isEmpty(giftB.getImage_small_url())) {
            holder.giftImage.setImageResource(R.drawable.details_img_gift);
            holder.giftCount.setText("送TA礼物");
        }else{
            if(!TextUtils.isEmpty(giftB.getImage_small_url())){
                imagePresenter.displayImageUseCacheDefaultImage(giftB.getImage_small_url(), holder.giftImage,R.drawable.img_details_gift_default);
            }
            // The count is shown only when above zero, e.g. 5 gives "(5)".
            if(giftB.getNum() >0) {
                holder.giftCount.setText("("+giftB.getNum() + ")");
            }
        }

        // The stored position is what onClick passes on, and it is refreshed on each bind so
        // recycled views report the position they now show.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public List <GiftB> getList() {
        return list;
    }

    /**
     * 内部类，礼物列表项的视图持有者
     */
    static class ViewHodel extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftCount;

        public ViewHodel(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.item_img_details_gift);
            giftCount = (TextView) itemView.findViewById(R.id.item_txt_details_gift);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is registered or the list is empty.
        if (mOnItemClickListener != null && list.size() > 0) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
