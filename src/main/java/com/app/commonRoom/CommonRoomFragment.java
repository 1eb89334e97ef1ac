/*
 * Shows a pull-to-refresh, load-more list of rooms whose kind comes from the "type" argument, with
 * a title bar and back button when "needtitle" is true. Both are read from the arguments in
 * onCreateView, so the fragment must be given an arguments bundle before its view is created. The
 * lazily built presenter fetches pages. The list's refresh and load-more listeners set the
 * adapter's first-page flag and ask the presenter for the matching page. Results come back through
 * dataSuccess, which hands rooms to the adapter, and requestDataFinish, which stops both spinners.
 */
package com.app.commonRoom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.foundwidget.R;
import com.app.fragment.YwBaseFragment;
import com.app.mainTab.MainTabAdapter;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.Presenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class CommonRoomFragment extends YwBaseFragment implements ICommomRoomView{
    private CommonRoomPresenter presenter;
    private View title_top_base;
        private XRecyclerView xRecyclerView;
        private Context context;
        private String type;
    private boolean isNeedTitle;
    MainTabAdapter adapter;

        @Nullable
            @Override
            public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.fragment_commonroom, container, false);
               setRootView(rootView);
               type = getArguments().getString("type");
               isNeedTitle = getArguments().getBoolean("needtitle");
                return rootView;
            }


    @Override
    public void onDestroyView() {
            super.onDestroyView();
            // 释放资源

            if (xRecyclerView != null) {

                // Releases the list widget's resources with the view. The null check covers a view
                // destroyed before onViewCreated assigned the field.
                xRecyclerView.destroy();

            }
        }
                @Override
            public void onDetach() {
                super.onDetach();
                // The layout manager and adapter built in onViewCreated receive this context, so
                // they must be created while the fragment is attached.
                context = null;
            }
        
                @Override
            public void onAttach(Context context) {
                super.onAttach(context);
                this.context = context;
            }
        
                @Override
            protected Presenter getPresenter() {
                    // presenter is assigned only here, so this must have run before onViewCreated
                    // dereferences the field. Later calls return the same instance.
                    if(presenter==null){
                    presenter =new CommonRoomPresenter(this);
                     }
               return presenter;
            }
        

        @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_top_base = findViewById(R.id.title_top_base);
        if (isNeedTitle) {
            title_top_base.setVisibility(View.VISIBLE);
            setCenterTitle("热门房间");
            setTopLeftIcon(R.drawable.icon_back_finish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // The type must reach the presenter before the refresh at the end of this method sends the
        // first request, because the presenter chooses its endpoint by type.
        presenter.setType(type);
        xRecyclerView = (XRecyclerView) findViewById( R.id.x_recyclerView );
            xRecyclerView.setLayoutManager(new LinearLayoutManager( context ));
            xRecyclerView.setPullRefreshEnabled(true);
            adapter = new MainTabAdapter(context,"new");
            xRecyclerView.setAdapter(adapter);
            xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                
                        @Override
                        public void onRefresh() {
                           // Sets the adapter's first-page flag before the next setList call.
                           // onLoadMore clears it for appended pages.
                           adapter.setFirst(true);
                            presenter.getFirstPage();
                        }
                    
                        @Override
                        public void onLoadMore() {
                                    adapter.setFirst(false);
                                presenter.getNextPage();
                        }
                    });
            // Starts a refresh, which runs onRefresh, so the first page loads as soon as the view
            // exists.
            xRecyclerView.refresh();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both completes are called because this callback does not say whether a refresh or a
        // load-more ended. The null check covers a finish that arrives after the view is gone.
        if(xRecyclerView!=null){
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void dataSuccess(List<RoomListB> rooms) {
        // The presenter calls this only with a non-empty list, so an empty page leaves the
        // adapter's list unchanged.
        adapter.setList(rooms);
    }
}
