/*
 * Shows a search screen with a query field, a search button, a delete icon and an XRecyclerView
 * list. onCreateContent inflates the layout and binds these views, and addViewAction attaches the
 * search button handler, which reads the field and answers a blank query with a toast.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchOnceActivity extends YWBaseActivity {
	private TextView txt_search;
	private ImageView img_delete_search;
	private XRecyclerView prl_view_room;
	private EditText edit_search_content;

	@Override
	protected void addViewAction() {
		super.addViewAction();
		txt_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Trimmed first, so input made only of spaces counts as empty.
				String content = edit_search_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("搜索内容不能为空!");
					return;
				}
			}
		});
	}

	/* 返回 */
	public void backFinish() {
		finish();
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchonce);
		super.onCreateContent(savedInstanceState);
		txt_search = (TextView) findViewById(R.id.txt_search);
		edit_search_content = (EditText) findViewById(R.id.edit_search_content);
		img_delete_search = (ImageView) findViewById(R.id.img_delete_search);
		prl_view_room = (XRecyclerView) findViewById(R.id.prl_view_room);

	}
}
