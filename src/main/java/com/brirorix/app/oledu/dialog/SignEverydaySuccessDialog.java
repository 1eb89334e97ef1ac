/*
 * Shows the rewards of a sign-in result as a row of equal square tiles, with a confirm button that
 * opens the result's button url. initView reads the result back from the arguments, binds the
 * views and registers a global layout listener. onStart sets the button text, clears the row and
 * registers the listener again. The tiles are built inside that listener because their size comes
 * from llContent's laid-out width, and the listener then removes itself.
 */
package com.brirorix.app.oledu.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.SignInResultB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.brirorix.app.oledu.R;

import java.util.List;

/**
 * Reward dialog for a SignInResultP. setSignInResultP must be called before it is shown; it keeps
 * the result in the arguments, so onStart and the layout listener still have it after the system
 * recreates the dialog.
 */
public class SignEverydaySuccessDialog extends BasicDIalogFragment {

    private LinearLayout llContent;

    private TextView tvConfirmBtn;

    /**
     * Loads the reward icons for the tiles built in mListener.
     */
    private ImagePresenter mPresenter = new ImagePresenter(-1);

    /**
     * Read by onStart, the confirm click and the layout listener, none of which check it for null.
     */
    private SignInResultP mSignInResultP;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_everyday_success_layout;
    }


    /**
     * Only clears the row; mListener adds the tiles once the row has a width.
     */
    private void fillContent() {
        llContent.removeAllViews();
        Log.i("TAG", "llContent fillContent");
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }


    /**
     * When the result has a button, its url is opened as a weex page; the dialog closes either
     * way.
     */
    private void onConfirmClick(View view) {
        if (mSignInResultP.getButton() != null) {
            String url = mSignInResultP.getButton().getUrl();
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected void initView() {
        // The result comes from the arguments, which outlive a recreation of the dialog.
        mSignInResultP = (SignInResultP) requireArguments().getSerializable("sign_in_result");

        llContent = (LinearLayout) findView(R.id.llContent);
        tvConfirmBtn = (TextView) findView(R.id.tvConfirmBtn);

        findView(R.id.ivClose).setOnClickListener(view -> {
            onCloseClick(view);
        });

        tvConfirmBtn.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        llContent.getViewTreeObserver().
                addOnGlobalLayoutListener(mListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a button, the confirm text stays as the layout defines it.
        if (mSignInResultP.getButton() != null) {
            tvConfirmBtn.setText(mSignInResultP.getButton().getName());
        }
        fillContent();
        // Removing before adding keeps a single registration, since initView has already added the
        // same listener and each start adds it again.
        llContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void setSignInResultP(SignInResultP signInResultP) {
        mSignInResultP = signInResultP;
        Bundle args = new Bundle();
        args.putSerializable("sign_in_result", signInResultP);
        setArguments(args);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself at the end to avoid multiple calls
            Log.i("TAG", "llContent getMeasuredWidth=" + llContent.getWidth());
            // A null or empty reward list builds nothing, and this check also keeps data.size()
            // from being zero in the division below.
            if (mSignInResultP.getSign_result_data() != null && mSignInResultP.getSign_result_data().size() > 0) {
                List<SignInResultB> data = mSignInResultP.getSign_result_data();

                // Each tile gets an equal share of the row width minus twice dip2px(20), and the
                // height uses the same formula, so tiles are square. Example: width 1080 px, 3
                // rewards, dip2px(20) = 60 gives 1080 / 3 = 360, then 360 - 120 = 240 px.
                int itemWidth = llContent.getWidth() / data.size() - Util.dip2px(requireContext(), 20) * 2;

                int itemHeight = llContent.getWidth() / data.size() - Util.dip2px(requireContext(), 20) * 2;

                Log.i("TAG", "fillContent: itemWidth=" + itemWidth);
                for (SignInResultB signInResultB : data) {
                    String text = signInResultB.getText();
                    String image_small_url = signInResultB.getImage_small_url();
                    View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_sign_ereryday_success_item, null);
                    FrameLayout flParent = childView.findViewById(R.id.flParent);
                    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) flParent.getLayoutParams();
                    llParams.width = itemWidth;
                    llParams.height = itemHeight;
                    flParent.setLayoutParams(llParams);

                    ImageView ivIcon = childView.findViewById(R.id.ivIcon);

                    FrameLayout.LayoutParams frParams = (FrameLayout.LayoutParams) ivIcon.getLayoutParams();
                    // The icon is dip2px(6) smaller than its frame in each dimension, e.g. 240 -
                    // 18 = 222 px if dip2px(6) returns 18.
                    frParams.width = itemWidth - Util.dip2px(requireContext(), 6);
                    frParams.height = itemHeight - Util.dip2px(requireContext(), 6);
                    ivIcon.setLayoutParams(frParams);

                    mPresenter.displayImageWithCacheable(image_small_url, ivIcon);
                    TextView tvContent = childView.findViewById(R.id.tvContent);
                    tvContent.setText(text);
                    // Width 0 with weight 1 splits the row equally among the children, with
                    // dip2px(6) margins on each side between tiles.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemParams.weight = 1;
                    itemParams.rightMargin = Util.dip2px(requireContext(), 6);
                    itemParams.leftMargin = Util.dip2px(requireContext(), 6);
                    llContent.addView(childView, itemParams);
                }

            }

            // Removed after the first pass, so the tiles are built once per start, even when there is no
            // data.
            llContent.getViewTreeObserver().
                    removeOnGlobalLayoutListener(mListener);
        }
    };
}
