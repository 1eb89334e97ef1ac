/*
 * Shows a history screen that switches between two fragments in layout_content using two tab
 * buttons. onCreateContent adds ProgramHistoryFragment as the initial, current page. A tab click
 * restyles both tabs and calls changeFragment, which hides the current fragment and then shows the
 * tab's fragment or adds it on first use. The txt_class tab maps to ProgramHistoryFragment and
 * txt_program to BooksCollectionFragment, which gets param set to my_history. currentFragment is
 * the shared state telling collectionFragment what to hide.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.fragment.BooksCollectionFragment;
import com.brirorix.app.oledu.fragment.ProgramHistoryFragment;

/**
 * 我的历史页面，在两个历史fragment之间切换；
 */
public class ListenHistoryActivity extends BaseActivity implements View.OnClickListener {
    private Fragment currentFragment;
    private TextView txt_class, txt_program;
    /**
     * Ordered as built in initView (txt_class, then txt_program); each tab's tag must be its index
     * in this array, written as a string.
     */
    private TextView[] itemTextView;
    /**
     * 声明各个fragment
     */
    private ProgramHistoryFragment programHistoryFragment;
    /**
     * Created on the first txt_program click, not in onCreateContent.
     */
    private BooksCollectionFragment classHistoryFragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initView();
        programHistoryFragment = new ProgramHistoryFragment();
        setFragment(programHistoryFragment);
        Fragment fragment = programHistoryFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After a restore the FragmentManager has already re-added the old history fragments;
        // removing them keeps them from stacking under the one added below.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ProgramHistoryFragment || f instanceof BooksCollectionFragment) {
                    ft.remove(f);
                }
            }
        }
        ft.add(R.id.layout_content, fragment).commit();//必须保证Java代码中添加fragment时使用的方法和布局的一致
        currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // txt_class has no body and falls through, so both tabs share the restyling and the
            // switch below.
            case R.id.txt_class:

            case R.id.txt_program:
                for (TextView t : itemTextView) {
                    t.setTextColor(0xFF666666);
                    t.setBackground(null);
                }
                // 视图的tag是其在itemTextView中的下标
                String index_s = (String) v.getTag();
                // parseInt needs a numeric String tag, e.g. "1" selects itemTextView[1]; a missing
                // or non-numeric tag throws NumberFormatException.
                int index = Integer.parseInt(index_s);
                TextView txt = itemTextView[index];
                txt.setTextColor(0xFFFFFFFF);
                txt.setBackground(this.getResources().getDrawable(R.drawable.shape_on_focus));
                // Passes the view id, not the index, because changeFragment matches on ids.
                changeFragment(vId);
                break;

            default:
                break;
        }

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("我的历史");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenHistoryActivity.this.finish();
            }
        });
    }

    private void initView() {
        txt_class = findViewById(R.id.txt_class);
        txt_program = findViewById(R.id.txt_program);
        txt_class.setOnClickListener(this);
        txt_program.setOnClickListener(this);
        itemTextView = new TextView[]{txt_class, txt_program};
    }

    /**
     * 切换导航
     *
     * @param index 被点击视图的id
     */
    private void changeFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        collectionFragment(ft);
        // Because the current fragment is hidden first and the target is shown in the same
        // transaction, re-tapping the visible tab leaves it shown.
        if (index == R.id.txt_class) {
            if (programHistoryFragment == null) {
                // The else branch is the usual path here, since onCreateContent already creates
                // this fragment.
                programHistoryFragment = ProgramHistoryFragment.newInstance();
                ft.add(R.id.layout_content, programHistoryFragment);
            } else {
                ft.show(programHistoryFragment);
            }
            currentFragment = programHistoryFragment;
        } else if (index == R.id.txt_program) {
            if (classHistoryFragment == null) {
                classHistoryFragment = BooksCollectionFragment.newInstance();
                Bundle arguments = new Bundle();
                arguments.putString("param", "my_history");
                classHistoryFragment.setArguments(arguments);
                ft.add(R.id.layout_content, classHistoryFragment);
            } else {
                ft.show(classHistoryFragment);
            }
            currentFragment = classHistoryFragment;
        }
        // commitAllowingStateLoss lets the switch commit even after state has been saved, though
        // that change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏当前显示的fragment
     */
    private void collectionFragment(FragmentTransaction ft) {
        // When nothing has been added yet, there is nothing to hide.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
    }

}
