/*
 * Shows the user's cars in a two-column grid and lets them wear, take off, preview or renew one.
 * MyCarPresenter loads pages of UserCarGift into carGifts, which the grid adapter reads directly,
 * and answers through IMyCarView methods such as dataSucess, setChoiceCar and showNotEnoughPay.
 * The adapter's select index points into carGifts and links the grid, the bottom button drawn by
 * setBtn, and that button's click handler. A renewal opens one reusable dialog whose confirm
 * button asks the presenter to renew the tapped car.
 */
package com.brirorix.app.oledu.decorationmall.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.IView.IMyCarView;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;
import com.brirorix.app.oledu.decorationmall.adapter.MyAutoAdapter;
import com.brirorix.app.oledu.decorationmall.adapter.MyCarGridAdapter;
import com.brirorix.app.oledu.decorationmall.presenter.MyCarPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarListFragment extends YwBaseFragment implements IMyCarView {

    private RelativeLayout rl_content;
    private LinearLayout ll_empty;
    private MyCarPresenter presenter;
    private XRecyclerView recyclerView;
    private MyCarGridAdapter myCarGridAdapter;
    private TextView tv_wear;//立即使用该座驾
    private TextView tv_go_mall;//前往商城
    /**
     * Backing list shared by reference with myCarGridAdapter, so it is only changed in place
     * (clear, addAll, set) and never reassigned after initView.
     */
    List<UserCarGift> carGifts;
    /**
     * Holds the isMe value from the last renewal tap; showNotEnoughPay passes it on to the
     * low-balance dialog.
     */
    String selectedTag = "";
    /**
     * Created on the first renewal and reused afterwards, together with dialogView.
     */
    Dialog purchaseDialog = null;
    View dialogView = null;//dialog


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_content = view.findViewById(R.id.rl_content);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_wear = view.findViewById(R.id.tv_wear);
        tv_wear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select index can run past the list; with no cars loaded the size is 0, so
                // any index, including 0, ends here with a prompt to pick a car first.
                if (carGifts.size() <= myCarGridAdapter.getSelect()) {
                    showToast("请先点击选中后操作");
                } else {
                    // Status 1 marks the car currently worn, so the same button takes it off; any
                    // other status puts it on.
                    if (carGifts.get(myCarGridAdapter.getSelect()).getStatus() == 1) {
                        presenter.cancalCarGift(carGifts.get(myCarGridAdapter.getSelect()).getGift_id());//取消佩带
                    } else {
                        presenter.theCar(carGifts.get(myCarGridAdapter.getSelect()).getGift_id());//立即佩带
                    }
                }
            }
        });
        tv_go_mall = view.findViewById(R.id.tv_go_mall);
        tv_go_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyDecorationsActivity) getActivity()).gotoMall();
            }
        });
        //RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 设置适配器
        carGifts = new ArrayList<>();
        // The adapter holds this same list object, so later changes only need a notify call.
        myCarGridAdapter = new MyCarGridAdapter(carGifts);
        recyclerView.setAdapter(myCarGridAdapter);

        myCarGridAdapter.setsubClickListener(new MyAutoAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View v, UserCarGift carGift, String isMe) {
                switch (v.getId()) {

                    case R.id.rl_myauto:
                        // Redraws the bottom button for the car at the adapter's current select
                        // index.
                        setBtn();
                        break;
                    case R.id.ll_autoshop_test:
                        // A preview needs an SVGA animation URL; a null or empty one only shows a
                        // toast.
                        if (!TextUtils.isEmpty(carGift.getSvga_image_url())) {
                            ((MyDecorationsActivity) getActivity()).startGiftAnim(carGift);
                        } else {
                            showToast("座驾动画不存在！");
                        }
                        break;
                    case R.id.tv_autoshop_purchase:
                        //座驾续费
                        selectedTag = isMe;
                        // isMe is saved before the request so that a later low-balance reply can
                        // use it.
                        presenter.showDialogs(carGift);
                        break;
                }
            }
        });
        // presenter is only assigned in getPresenter, so it must already exist when the view is
        // built or this call fails.
        presenter.getAuto();
        // Pull-to-refresh is switched off, but the listener is still needed for load-more, which
        // asks the presenter for the next page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getAuto();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                presenter.nextPageCars();
            }
        });
    }

    /**
     * Public reload hook; the null check skips it when getPresenter has not run yet.
     */
    public void getData() {
        if (presenter != null) {
            presenter.getAuto();
        }
    }

    private void setBtn() {
        // The size check guards the get. Only status 1 gives the take-off text with a grey,
        // unselected look; every other case, including an out-of-range index, gives the white,
        // selected wear text.
        if (carGifts.size() > myCarGridAdapter.getSelect() && carGifts.get(myCarGridAdapter.getSelect()).getStatus() == 1) {
            tv_wear.setSelected(false);
            tv_wear.setText("取消使用该座驾");
            tv_wear.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_wear.setSelected(true);
            tv_wear.setText("立即使用该座驾");
            tv_wear.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MyCarPresenter(this);
        }
        return presenter;
    }

    @Override
    public void notifyAdapter() {
        myCarGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends XRecyclerView's loading indicator after each request.
        recyclerView.refreshComplete();
    }

    /**
     * 设置当前选中的座驾
     */
    @Override
    public void setChoiceCar(UserCarGift car) {
        // Only one car stays worn. Every status is reset to 0, then the entry with the same
        // gift_id is replaced by car, which brings its own status. Any entry with status 1 becomes
        // the selection, so if car has status 1 its index is selected; if none has, the previous
        // index stays.
        if (carGifts != null) {
            Iterator<UserCarGift> it = carGifts.iterator();
            while (it.hasNext()) {
                UserCarGift userCarGift = it.next();
                userCarGift.setStatus(0);
            }
            for (int i = 0; i < carGifts.size(); i++) {
                if (carGifts.get(i).getGift_id() == car.getGift_id()) {
                    carGifts.set(i, car);
                }
                if (carGifts.get(i).getStatus() == 1) {
                    myCarGridAdapter.setSelect(i);
                }
            }
            notifyAdapter();
        }
        setBtn();
    }

    @Override
    public void sendAuto() {
        presenter.getAuto();
    }

    @Override
    public void showAutoDialog(UserCarGift carGift) {
        showDialogs(carGift);
    }

    @Override
    public void dataSucess(GiftInfoP giftInfoP) {
        // Page 1 starts a fresh list and later pages append, e.g. 10 cars on page 1 plus 10 on
        // page 2 give 20.
        if (giftInfoP.getCurrent_page() == 1 && carGifts.size() > 0) {
            carGifts.clear();
        }
        if (!BaseUtils.isEmptyList(giftInfoP.getUser_car_gifts())) {
            carGifts.addAll(giftInfoP.getUser_car_gifts());
            // Selects the first worn car; if none is worn, the adapter keeps its earlier index.
            for (int i = 0; i < carGifts.size(); i++) {
                if (carGifts.get(i).getStatus() == 1) {
                    myCarGridAdapter.setSelect(i);
                    break;
                }
            }
            myCarGridAdapter.notifyDataSetChanged();
            ll_empty.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
            setBtn();
        } else if (carGifts.isEmpty()) {
            rl_content.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    public void showDialogs(UserCarGift carGift) {
        if (purchaseDialog == null) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
            purchaseDialog = new Dialog(getActivity(), R.style.dialog);
        }
        // Listeners are set again on each call so the confirm button acts on this carGift, not on
        // the one the dialog was first built for.
        purchaseDialog.setContentView(dialogView);
        purchaseDialog.setCancelable(true);
        dialogView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter to renew by gift id with a second argument of 0, then closes
                // the dialog.
                presenter.sendAutoShop(carGift.getGift_id(), 0);
                purchaseDialog.dismiss();
            }
        });
        LinearLayout ll_pop_auto = dialogView.findViewById(R.id.ll_pop_auto);
        TextView txt_pop_money = dialogView.findViewById(R.id.txt_pop_money);
        TextView txt_center_content = dialogView.findViewById(R.id.txt_center_content);
        ll_pop_auto.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns the amount into text.
        txt_pop_money.setText("" + carGift.getAmount());
        txt_center_content.setText("您确定续费座驾" + carGift.getName() + "吗?");
        purchaseDialog.show();
        // Sizing is applied after show(): centred, 80% of screen width cast to int (e.g. 1080 px
        // gives 864), height wrapping content.
        WindowManager.LayoutParams lp = purchaseDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (0.8 * Util.getScreenWidth(getActivity()));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void showNotEnoughPay(String amountInfo, String msgInfo) {
        // Shows the shared low-balance dialog with the presenter's texts and the isMe tag saved at
        // the renewal tap.
        YwDialogManager.Instance().showNoPowerDialog2(getActivity(), amountInfo, selectedTag, msgInfo);
    }
}
