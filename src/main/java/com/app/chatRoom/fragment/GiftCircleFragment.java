/*
 * Shows one gift, taken from the hosting GiftStoreActivity, with its name, image and price, plus a
 * CircleLayout picker for how many to send. onAttach reads the gift before onActivityCreated runs
 * initView and then initEvent, and both of those read it. The picker's selected label sets nums.
 * Tapping the send icon passes the gift's id, nums, pay type and gift type to the listener given
 * through setListener.
 */
package com.app.chatRoom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatRoom.GiftStoreActivity;
import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleLayout;

public class GiftCircleFragment extends SimpleCoreFragment implements CircleLayout.OnItemSelectedListener {
    CircleLayout circleLayout;

    private TextView txt_gift_name;
    private ImageView icon_gift_url;
    private TextView txt_gift_money;
    private ImageView icon_send_gift;
    /**
     * Count to send. It starts at 1 and is reset to 1 in initView until the picker reports a
     * selection.
     */
    private int nums = 1;
    private GiftB giftB;

    private ImagePresenter imagePresenter;
    private CircleSeletorListener listener = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_giftcircle, container, false);
        setRootView(view);
        return view;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so this fragment only works inside GiftStoreActivity.
        giftB = ((GiftStoreActivity) context).getGiftB();

    }

    private void initView() {
        nums = 1;
        imagePresenter = new ImagePresenter(0);
        circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);
        icon_send_gift = (ImageView) findViewById(R.id.icon_send_gift);
        txt_gift_name = (TextView) findViewById(R.id.txt_gift_name);
        icon_gift_url = (ImageView) findViewById(R.id.icon_gift_url);
        txt_gift_money = (TextView) findViewById(R.id.txt_gift_money);

        // A pay type of "diamond" gets the diamond icon and any other non-empty type gets the
        // coins icon. An empty or null type leaves the price without an icon.
        if (!TextUtils.isEmpty(giftB.getPay_type())) {
            if (giftB.getPay_type().equals("diamond")) {
                txt_gift_money.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_gift_diamond), null, null, null);
            } else {
                txt_gift_money.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_gift_coins), null, null, null);
            }
        }
    }

    private void initEvent() {
        if (!TextUtils.isEmpty(giftB.getName())) {
            txt_gift_name.setText(giftB.getName());
        }
        if (!TextUtils.isEmpty(giftB.getImage_url())) {
            imagePresenter.displayImageWithCacheable(giftB.getImage_url(), icon_gift_url);
        }
        // An amount of 0 or less leaves the price text blank.
        txt_gift_money.setText(giftB.getAmount() > 0 ? giftB.getAmount() + "" : "");
        circleLayout.setOnItemSelectedListener(this);
        icon_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nums > 0) {
                    if (giftB != null) {
                        // listener starts null, so setListener must be called before the send icon
                        // can be tapped.
                        listener.sendGift(giftB.getId(), nums, giftB.getPay_type(), giftB.getGift_type());
                    }
                }
            }
        });
    }

    @Override
    public void onItemSelected(View parent, int position, long id, String label) {
        // The picker labels must be plain integers, otherwise parseInt throws
        // NumberFormatException; a label "3" sends three gifts.
        nums = Integer.parseInt(label);

    }

    public void setListener(CircleSeletorListener listener) {
        this.listener = listener;
    }

    public interface CircleSeletorListener {
        void sendGift(int giftId, int count, String pay_type, String gift_type);
    }


}
