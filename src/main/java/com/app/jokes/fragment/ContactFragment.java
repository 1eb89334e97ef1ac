/*
 * Shows a contact list with pull-to-refresh paging and a name search box. Pulling down asks the
 * adapter for the first page, and pulling up asks for the next. The presenter answers through
 * dataSuccess or requestDataFail, and each of these ends the refresh animation.
 */
package com.app.jokes.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.fragment.SimpleCoreFragment;
import com.app.jokes.IView.IContactView;
import com.app.jokes.adapter.ContactAdapter;
import com.app.jokes.presenter.ContactPresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ContactFragment extends SimpleCoreFragment implements IContactView {

	private ContactPresenter presenter;
	private TextView txt_search;
	private EditText edit_input_name;
	private ContactAdapter adapter;
	private PullToRefreshListView prl_view_contact;

	@Override
	public void dataSuccess(List<UserSimpleB> list) {
		// Replaces the adapter's contents with the delivered list, then stops the pull indicator.
		adapter.setList(list);
		prl_view_contact.onRefreshComplete();
	}

	@Override
	public void requestDataFail(String message) {
		// Stops the indicator on failure as well, so a failed request does not leave the list
		// stuck refreshing.
		super.requestDataFail(message);
		prl_view_contact.onRefreshComplete();
	}

	/**
	 * Created lazily on first request and reused afterwards, so every caller gets the same
	 * presenter.
	 */
	@Override
	protected Presenter getPresenter() {
		if (null == presenter) {
			presenter = new ContactPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prl_view_contact = (PullToRefreshListView) findViewById(R.id.prl_view_contact);
		// BOTH enables pulling from the top and from the bottom, which fire the two callbacks
		// below.
		prl_view_contact.setMode(PullToRefreshBase.Mode.BOTH);
		edit_input_name = (EditText) findViewById(R.id.edit_input_name);
		txt_search = (TextView) findViewById(R.id.txt_search);
		adapter = new ContactAdapter(getContext(),presenter,prl_view_contact.getRefreshableView());
		prl_view_contact.setAdapter(adapter);

		// 下拉上拉刷新监听
		prl_view_contact
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						adapter.getFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						adapter.getNextPage();
					}
				});
		// 列表联系人详细信息
		prl_view_contact
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					}
				});
		// 通过用户名
		txt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim drops outer whitespace and replaceAll drops inner spaces, so "  a b "
				// becomes "ab"; input made only of spaces is rejected with a toast.
				String text = edit_input_name.getText().toString().trim().replaceAll(" ", "");
				if(TextUtils.isEmpty(text)){
					showToast("输入的内容不能为空！");
					return;
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is registered here, before onActivityCreated runs its findViewById
		// lookups.
		View view=inflater.inflate(R.layout.fragment_contact,container,false);
		setRootView(view);
		return view;
	}

}
