/*
 * A RecyclerView adapter that shows one banner image per row from a list held by reference. Each
 * bind loads the banner image through a shared, cache-backed ImagePresenter. Tapping a row opens
 * the banner's URL through the current function router and sends a click report for the banner id;
 * the result of that report is ignored. Because the list is the caller's own object, changes the
 * caller makes appear only after the caller notifies the adapter.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
    private Context context;
    private List<BannerB> list;
    /**
     * One presenter instance is shared by every row, so all banner images load through the same
     * cache-backed loader.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);

    public BannerAdapter(Context context, List<BannerB> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final BannerHolder viewHolder, int position) {
        // The size check means binding does nothing for an empty list, although getItemCount would
        // then report 0 rows anyway.
        if (null != list && list.size() > 0) {
            final BannerB banner = list.get(position);
            if (!TextUtils.isEmpty(banner.getImage_url())) {
                // Rounding is reapplied on each bind. A row with an empty image URL keeps whatever
                // image its recycled holder last showed.
                viewHolder.civ_banner.setRound(3, 3);
                imagePresenter.displayImageWithCacheable(banner.getImage_url(), viewHolder.civ_banner);
            }
            // The listener is replaced on every bind and captures the final banner, so a recycled
            // holder always opens the banner now at its position.
            viewHolder.layout_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(banner.getUrl());
                    // The empty callback means navigation happens immediately and does not depend
                    // on the report succeeding.
                    UserControllerImpl.getInstance().bannerClickReport(banner.getId(), new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP result) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_banner_view, parent, false);
        return new BannerHolder(v);
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_banner;
        private TextView txt_banner_name;
        private View layout_banner;

        public BannerHolder(View itemView) {
            super(itemView);
            civ_banner = (CircleImageView) itemView.findViewById(R.id.civ_banner);
            txt_banner_name = (TextView) itemView.findViewById(R.id.txt_banner_name);
            layout_banner = itemView.findViewById(R.id.layout_banner);
        }
    }
}
