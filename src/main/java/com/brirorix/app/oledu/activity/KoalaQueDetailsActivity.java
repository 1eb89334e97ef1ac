/*
 * Shows the answers to one question as swipeable pages, one per answer in the presenter's list.
 * onCreateContent reads the passed form and finds the pager. addViewAction then asks the presenter
 * for answers using the form's id. When the presenter calls back through getAnswerList, the pager
 * adapter is built and the first-run help popup may appear. Each page fragment is built from the
 * form's id and title, the count handed back, the answer at that index and the page index.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.AnswerB;
import com.app.util.SPManager;
import com.app.views.CustomPopupWindow;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.fragment.ClassificationAnswerFragment;
import com.brirorix.app.oledu.iview.IKoalaQueDetailsView;
import com.brirorix.app.oledu.presenter.KoalaQueDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class KoalaQueDetailsActivity extends BaseActivity implements IKoalaQueDetailsView, View.OnClickListener {

    private KoalaQueDetailsPresenter presenter;
    /**
     * Created only once answers have arrived, so the pager has no adapter until then.
     */
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Cache of the page fragments, indexed by page position.
     */
    private List<Fragment> list = new ArrayList<>();
    private BaseForm form;
    private ViewPager mViewPager;
    /**
     * Count from the presenter callback, handed to each page fragment as a string.
     */
    private int num;

    private void initView() {
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // One page is kept alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void setListener() {
        // Every callback is empty, so page changes trigger no work here.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The answer is fetched before the cache check, so it is read even when a cached
            // fragment is returned.
            AnswerB answerB = presenter.getItem(position);
            // A position is built only when the cache is not yet that long. For example, with an
            // empty cache, position 0 creates and stores a fragment, and a later request for
            // position 0 gets that same instance.
            if (list.size() < position + 1) {
                fragment = new ClassificationAnswerFragment(form.getId() + "", form.getTitle(), num + "", answerB, position);
                list.add(position, fragment);
            } else {
                fragment = list.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the presenter's answer list, so an empty list shows no pages.
            return presenter.getAnswerBList().size();
        }

        // 不销毁页面，保留已创建的 Fragment
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The form must already be set by onCreateContent, because its id selects the question.
        presenter.getAnswerList(form.getId() + "");
        setTitle("可可问答");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void getAnswerList(int num) {
        // Stored before initView, because the adapter reads num when it creates each fragment.
        this.num = num;
        initView();
        setListener();
        hideProgress();
        // The "FIRST" preference flag is set before the popup opens, so the popup appears only on
        // the first load on this device.
        if (!SPManager.getInstance().getBoolean("FIRST")) {
            SPManager.getInstance().putBoolean("FIRST", true);
            showPopupWindow();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        form = (BaseForm) getParam();
        // finish() does not return from this method, so the pager lookup below still runs.
        if (form == null) {
            finish();
        }
        //初始化view
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    private Button mImageButton;
    private CustomPopupWindow mCustomPopupWindow;
    private View mLayoutPopupWindowView;


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.popupwindow_activity_rule_imgBtn) {
            mCustomPopupWindow.dismiss();
            // Restores full opacity, undoing the 0.3 dimming applied when the popup was shown.
            mCustomPopupWindow.setBackgroundAlpha(1f);
        }
    }

    public void showPopupWindow() {
        mLayoutPopupWindowView = LayoutInflater.from(this).inflate(R.layout.activity_popupwindow_question, null);
        mCustomPopupWindow = new CustomPopupWindow(findViewById(R.id.linearlayout), this, mLayoutPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCustomPopupWindow.setOnPopupWindowListener(new CustomPopupWindow.PopupWindowListener() {
            @Override
            public void initView() {
                mImageButton = (Button) mLayoutPopupWindowView.findViewById(R.id.popupwindow_activity_rule_imgBtn);
                mImageButton.setOnClickListener(KoalaQueDetailsActivity.this);
            }
        });
        mCustomPopupWindow.showView();
        mCustomPopupWindow.setBackgroundAlpha(0.3f);
    }

    @Override
    public KoalaQueDetailsPresenter getPresenter() {
        // Created lazily on the first call, and the same instance is returned after that.
        if (presenter == null) presenter = new KoalaQueDetailsPresenter(this);
        return presenter;
    }
}
