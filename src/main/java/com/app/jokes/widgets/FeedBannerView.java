/*
 * Builds a horizontally scrolling banner strip from a list of banner items and adds it as a header
 * of a pull-to-refresh list. It does nothing when the list or the list view is null. An empty list
 * still adds an empty strip.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jokes.adapter.BannerAdapter;
import com.app.model.protocol.bean.BannerB;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FeedBannerView {
    public FeedBannerView(Context context,List<BannerB> list, PullToRefreshListView pullToRefreshListView){
        if(list==null||pullToRefreshListView==null){
            return;
        }

        // The layout is inflated with no parent, since the list view adopts it as a header.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_new_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recy_view_banner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BannerAdapter bannerAdapter = new BannerAdapter(context,list);
        recyclerView.setAdapter(bannerAdapter);
        // getRefreshableView returns the inner ListView, which owns the header.
        pullToRefreshListView.getRefreshableView().addHeaderView(view);
    }
}
