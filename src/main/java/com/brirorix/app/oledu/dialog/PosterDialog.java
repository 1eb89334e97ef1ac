/*
 * Shows a poster image with rounded corners and a close icon. setPostInfo must be called before
 * the dialog starts, because onStart loads the image from it. Tapping the image opens the poster's
 * url through the function router when one is set. A tap on either the image or the close icon
 * dismisses the dialog.
 */
package com.brirorix.app.oledu.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.controller.BaseControllerFactory;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.bean.PosterB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;

public class PosterDialog extends BasicDIalogFragment implements View.OnClickListener {

    private CircleImageView mCircleImageView;
    private PosterB mPosterB;
    private ImageView img_close;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_guide_img;
    }

    @Override
    protected void initView() {
        mCircleImageView=findView(R.id.iv_img_guide);
        mCircleImageView.setRound(4, 4);
        img_close=findView(R.id.iv_close);
        img_close.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img_guide:
                // A null poster or an empty url skips navigation, but the dialog still closes
                // below.
                if (mPosterB != null && !TextUtils.isEmpty(mPosterB.url)) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(mPosterB.url);
                }
               dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // With no poster or an empty image_url nothing is loaded, and the image view keeps what
        // the layout draws.
        if (mPosterB != null && !TextUtils.isEmpty(mPosterB.image_url)) {
            ImagePresenter presenter = new ImagePresenter(-1);
            // Runs on each onStart, so a poster set again before the next showing is picked up.
            presenter.displayImageWithCacheable(mPosterB.image_url, mCircleImageView);
        }

    }

    public void setPostInfo(PosterB posterB) {
        mPosterB = posterB;
    }


}
