/*
 * Shows the user's avatar decorations in a two-column grid, using the car list's layout, and lets
 * them wear, take off, preview or renew one. MyDecorationPresenter loads pages of OrnamentInfoB
 * into ornamentList, which the grid adapter reads directly, and answers through IMyDecorationView
 * methods. The adapter's select index links the grid, the bottom button drawn by setBtn, and that
 * button's click handler. Tapping an item previews its dynamic image on the host activity, and
 * each loaded reply also sets that preview from the response.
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
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.IView.IMyDecorationView;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;
import com.brirorix.app.oledu.decorationmall.adapter.MyDecorationGridAdapter;
import com.brirorix.app.oledu.decorationmall.presenter.MyDecorationPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DecorationListFragment extends YwBaseFragment implements IMyDecorationView {

    private RelativeLayout rl_content;
    private TextView tv_empty;//空页面提示
    private LinearLayout ll_empty;
    private MyDecorationPresenter presenter;
    private XRecyclerView recyclerView;
    private MyDecorationGridAdapter myDecorationGridAdapter;
    private TextView tv_wear;
    private TextView tv_go_mall;//前往商城
    /**
     * Backing list shared by reference with myDecorationGridAdapter, so it is only changed in
     * place and never reassigned after initView.
     */
    List<OrnamentInfoB> ornamentList;
    /**
     * Holds the isMe value from the last renewal tap for the low-balance dialog.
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
        // Reuses the car list layout; initView swaps in the decoration empty-page text.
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
                // The select index can run past the list, e.g. with no decorations loaded the size
                // is 0, so a prompt to pick one is shown instead.
                if (ornamentList.size() <= myDecorationGridAdapter.getSelect()) {
                    showToast("请先点击选中后操作");
                } else {
                    // Is_wear 1 means worn, so the same button sends 2 to take it off and 1 to put
                    // it on, both keyed by getId.
                    if (ornamentList.get(myDecorationGridAdapter.getSelect()).getIs_wear() == 1) {
                        presenter.wearDecoration(ornamentList.get(myDecorationGridAdapter.getSelect()).getId(), 2);//取消佩带
                    } else {
                        presenter.wearDecoration(ornamentList.get(myDecorationGridAdapter.getSelect()).getId(), 1);//立即佩带
                    }
                }
            }
        });
        tv_go_mall = view.findViewById(R.id.tv_go_mall);
        tv_go_mall.setOnClickListener(v -> goToMall(v));
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_empty.setText("快去装饰你的头像吧～");
        //RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 设置适配器
        ornamentList = new ArrayList<>();
        // The adapter holds this same list object, so later changes only need a notify call.
        myDecorationGridAdapter = new MyDecorationGridAdapter(ornamentList);
        recyclerView.setAdapter(myDecorationGridAdapter);


        // Pull-to-refresh is off; the listener still serves load-more, which requests the next
        // page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getData();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                presenter.nextPage();
            }
        });
        myDecorationGridAdapter.setsubClickListener(new MyDecorationGridAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View v, OrnamentInfoB ornamentInfoB, String isMe) {
                switch (v.getId()) {

                    case R.id.rl_myauto:
                        ((MyDecorationsActivity) getActivity()).setImageGif(ornamentInfoB.getDynamic_image_url());
                        setBtn();
                        break;
                    case R.id.tv_autoshop_purchase:
                        //装扮续费
                        selectedTag = isMe;
                        presenter.showDialogs(ornamentInfoB);
                        break;

                }
            }
        });

        // presenter is only assigned in getPresenter, so it must already exist when the view is
        // built or this call fails.
        presenter.getData();//获取数据
    }


    private void goToMall(View v) {
        ((MyDecorationsActivity) getActivity()).gotoMall();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MyDecorationPresenter(this);
        }
        return presenter;
    }

    private void setBtn() {
        // The size check guards the get; only Is_wear 1 gives the grey, unselected take-off text,
        // and every other case gives the white, selected wear text.
        if (ornamentList.size() > myDecorationGridAdapter.getSelect() && ornamentList.get(myDecorationGridAdapter.getSelect()).getIs_wear() == 1) {
            tv_wear.setSelected(false);
            tv_wear.setText("取消使用该装饰");
            tv_wear.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_wear.setSelected(true);
            tv_wear.setText("立即使用该装饰");
            tv_wear.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends XRecyclerView's loading indicator after each request.
        recyclerView.refreshComplete();
    }

    public void getData() {
        // Public reload hook; the null check skips it when getPresenter has not run yet.
        if (presenter != null) {
            //获取佩带的装饰数据
            presenter.getData();
        }
    }

    /**
     * 显示余额不足的提示
     */
    @Override
    public void showNotEnoughPay(String amountInfo, String msgInfo) {
        // Passes the isMe tag saved at the last renewal tap, along with the presenter's amount and
        // message texts.
        YwDialogManager.Instance().showNoPowerDialog2(getActivity(), amountInfo, selectedTag, msgInfo);
    }

    /**
     * 设置当前选中的头饰
     */
    @Override
    public void wearDecoration(OrnamentInfoB ornamentInfoB) {
        // Only one decoration stays worn. Every Is_wear is reset to 0, the entry with the same id
        // is replaced by the given object carrying its own flag, and any entry still at 1 becomes
        // the selection; if none is, the previous index stays.
        if (ornamentList != null) {
            Iterator<OrnamentInfoB> it = ornamentList.iterator();
            while (it.hasNext()) {
                OrnamentInfoB ornamentInfoB1 = it.next();
                ornamentInfoB1.setIs_wear(0);
            }
            for (int i = 0; i < ornamentList.size(); i++) {
                if (ornamentList.get(i).getId() == ornamentInfoB.getId()) {
                    ornamentList.set(i, ornamentInfoB);
                }
                if (ornamentList.get(i).getIs_wear() == 1) {
                    myDecorationGridAdapter.setSelect(i);
                }
            }
            myDecorationGridAdapter.notifyDataSetChanged();
        }
        setBtn();
    }

    @Override
    public void sendDecoration() {
        // Reloads the list through the presenter's getData.
        presenter.getData();//获取装饰数据
    }

    @Override
    public void showDialog(OrnamentInfoB ornamentInfoB) {
        showDialogs(ornamentInfoB);
    }

    @Override
    public void dataSucess(OrnamentInfoP ornamentInfoP) {
        // Drops replies that arrive after the fragment is detached or that carry no data.
        if (!isAdded() || ornamentInfoP == null) {
            return;
        }
        // A non-empty image URL updates the activity's preview, unless the activity is gone or
        // finishing; otherwise the preview is cleared with an empty string.
        if (ornamentInfoP != null && !TextUtils.isEmpty(ornamentInfoP.getOrnament_dynamic_image_url())) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((MyDecorationsActivity) getActivity()).setImageGif(ornamentInfoP.getOrnament_dynamic_image_url());
        } else {
            ((MyDecorationsActivity) getActivity()).setImageGif("");
        }

        // Page 1 always clears the list before adding, so a reload returning 5 items leaves
        // exactly 5, while later pages append.
        if (ornamentInfoP.getCurrent_page() == 1) {
            ornamentList.clear();
        }
        if (!BaseUtils.isEmptyList(ornamentInfoP.getUser_ornaments())) {
            ornamentList.addAll(ornamentInfoP.getUser_ornaments());
            // Selects the first worn decoration; if none is worn, the adapter keeps its earlier
            // index.
            for (int i = 0; i < ornamentList.size(); i++) {
                if (ornamentList.get(i).getIs_wear() == 1) {
                    myDecorationGridAdapter.setSelect(i);
                    break;
                }
            }
            myDecorationGridAdapter.notifyDataSetChanged();
            ll_empty.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
            setBtn();
        } else if (ornamentList.isEmpty()) {
            // With nothing loaded, the grid is hidden and the empty layout shows the text set in
            // initView.
            rl_content.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    public void showDialogs(OrnamentInfoB ornamentInfoB) {
        if (purchaseDialog == null) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
            purchaseDialog = new Dialog(getActivity(), R.style.dialog);
        }
        // Listeners are set again on each call so the confirm button acts on this item, not on the
        // one the dialog was first built for.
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
                // Renewal is keyed by getOrnament_id with a second argument of 0, while wearing
                // uses getId.
                presenter.sendDecoration(ornamentInfoB.getOrnament_id(), 0);
                purchaseDialog.dismiss();
            }
        });
        LinearLayout ll_pop_auto = dialogView.findViewById(R.id.ll_pop_auto);
        TextView txt_pop_money = dialogView.findViewById(R.id.txt_pop_money);
        TextView txt_center_content = dialogView.findViewById(R.id.txt_center_content);
        ll_pop_auto.setVisibility(View.VISIBLE);
        // Shows price per period, e.g. amount 30 and day_num 7 give "30 / 7天".
        txt_pop_money.setText(ornamentInfoB.getAmount() + " / " + ornamentInfoB.getDay_num() + "天");
        txt_center_content.setText("您确定续费装扮" + ornamentInfoB.getName() + "吗?");
        purchaseDialog.show();
        // Sizing is applied after show(): centred, 80% of screen width cast to int, height
        // wrapping content.
        WindowManager.LayoutParams lp = purchaseDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (0.8 * Util.getScreenWidth(getActivity()));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(lp);
    }
}
