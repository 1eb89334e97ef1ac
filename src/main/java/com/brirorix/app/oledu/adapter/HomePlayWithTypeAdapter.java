/*
 * Shows a tile for each play type and routes a tap on it by the type code. Codes "1010" and "1015"
 * play looping Lottie animations from bundled assets. Every other code loads its image through
 * Glide. On tap, "1010" opens BeckoningPairActivity, and "1015" and "1020" call the presenter
 * given to setPresenter. Any other code opens PlayOrderRoomActivity with the type in a
 * CategoryForm. Taps on "1015" or "1020" do nothing until setPresenter has been called.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.CoreActivity;
import com.app.form.CategoryForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.yuewangame.PlayOrderRoomActivity;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.BeckoningPairActivity;
import com.brirorix.app.oledu.presenter.HomeRoomPresenter;

import java.util.List;

public class HomePlayWithTypeAdapter extends BaseRecyclerAdapter<RoomsTypeB> {
    private Context context;
    private HomeRoomPresenter presenter;

    public HomePlayWithTypeAdapter(Context context, List<RoomsTypeB> dataList, int layout) {
        super(context, dataList, layout);
        this.context = context;
    }

    @Override
    public void fillData(RecyclerViewHolder holder, int position) {
        LottieAnimationView animationView = holder.getView(R.id.imgview);
        RoomsTypeB item = getItem(position);
        // Calling equals on the literal means a null type falls through to the Glide branch
        // instead of throwing.
        if ("1010".equals(item.getType())) {
            animationView.setImageAssetsFolder("image/supei");
            animationView.setAnimation("json/supei.json");
            animationView.loop(true);
            animationView.playAnimation();
        } else if ("1015".equals(item.getType())) {
            animationView.setImageAssetsFolder("image/paidan");
            animationView.setAnimation("json/paidan.json");
            animationView.loop(true);
            animationView.playAnimation();
        } else {
            // The small image path is resolved through RuntimeData.getURL before loading.
            Glide.with(context).load(RuntimeData.getInstance().getURL(item.getImage_small_url())).into(animationView);
        }
        // The listener is replaced on every bind, so a reused tile routes by the item it currently
        // shows.
        holder.getItemView().setOnClickListener(view -> routeByType(item, view));
    }

    private void routeByType(RoomsTypeB item, View view) {
        String type = item.getType();
        // A null type is switched as "" because switching on a null String throws; it reaches the
        // default case, which still passes the null type to the form.
        switch (type == null ? "" : type) {
            //pairing
            case "1010":
                ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(BeckoningPairActivity.class);
                break;
            //order room matching
            case "1015":
                // Without a presenter, the tap is ignored.
                if (presenter != null)
                    presenter.matchOrderRoom();
                break;
            //newcomer service
            case "1020":
                if (presenter != null)
                    presenter.goToNewPeopleService();
                break;
            default:
                CategoryForm form = new CategoryForm();
                form.setType(type);
                ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(PlayOrderRoomActivity.class, form);
                break;
        }
    }

    public void setPresenter(HomeRoomPresenter presenter) {
        this.presenter = presenter;
    }
}
