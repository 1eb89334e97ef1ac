/*
 * Shows the followed-feeds stream by placing one NewLatestFragment into layout_content. The
 * fragment gets is_follow_feeds set to true and the id from the SimpleForm passed in as the
 * activity parameter. Without a parameter, the screen closes at once.
 */
package com.app.jokes.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.fragment.NewLatestFragment;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;

/**
 * 描述: 关注动态
 */

public class ManyFeedActivity extends YWBaseActivity {

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manyfeed);
		super.onCreateContent(savedInstanceState);
		// The check comes before the cast so that a missing parameter only closes the screen.
		if (getParam() == null) {
			finish();
			return;
		}
		//获取表单
		SimpleForm form = (SimpleForm) getParam();
		setLeftFinishIcon();
		setTitle("关注动态");
		FragmentManager fg = getSupportFragmentManager();
		FragmentTransaction ft = fg.beginTransaction();
		Fragment fragment = new NewLatestFragment();
		Bundle b = new Bundle();
		//是否是我关注的动态
		b.putBoolean("is_follow_feeds", true);
		b.putString("id", form.getId());
		fragment.setArguments(b);
		// commitAllowingStateLoss lets the replace go ahead even after the activity's state has
		// been saved; in that case the change can be lost on restore.
		ft.replace(R.id.layout_content, fragment).commitAllowingStateLoss();
	}



}
