/*
 * Hosts three tabs that switch fragments inside my_focus_container. CollectionFragment is shown
 * first, and the focus and books-collection fragments are created on their first tab click.
 * changeFragment hides the current fragment and then adds or shows the target, so fragments
 * already visited keep their state. currentFragment is shared between creation and switching and
 * always names the fragment now visible.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.fragment.BooksCollectionFragment;
import com.brirorix.app.oledu.fragment.CollectionFragment;
import com.brirorix.app.oledu.fragment.FocusFragment;

public class MyFocusActivity extends BaseActivity implements View.OnClickListener{

    private TextView txt_function_credit_card;
    private TextView txt_function_loan_strategy;
    private TextView[] itemTextView;
    private Fragment currentFragment;
    private int currentId = R.id.txt_function_credit_card;
    private FocusFragment focusFragment;
    private BooksCollectionFragment booksCollectionFragment;
    private CollectionFragment collectionFragment;
    private TextView txt_function_center;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initView();
        collectionFragment = new CollectionFragment();
        // Set before any tab click, so the first switch hides this fragment.
        currentFragment = collectionFragment;
        setFragment(collectionFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After recreation the FragmentManager restores the old fragments. Removing them here
        // keeps them from stacking under the newly added CollectionFragment.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof CollectionFragment || f instanceof FocusFragment || f instanceof BooksCollectionFragment) {
                    ft.remove(f);
                }
            }
        }
        ft.add(R.id.my_focus_container, collectionFragment).commit();
    }

    /**
     * A fragment is added the first time its tab is chosen and shown on later visits.
     * currentFragment is updated so the next switch hides it.
     */
    private void changeFragment(int id){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        collectionFragment(ft);
        if (id == R.id.txt_function_right) {
            if (null == focusFragment) {
                focusFragment = FocusFragment.newInstance();
                ft.add(R.id.my_focus_container, focusFragment);
            } else {
                ft.show(focusFragment);
            }
            currentFragment = focusFragment;
        } else if (id == R.id.txt_function_center) {
            if (null == booksCollectionFragment) {
                booksCollectionFragment = BooksCollectionFragment.newInstance();
                ft.add(R.id.my_focus_container, booksCollectionFragment);
            } else {
                ft.show(booksCollectionFragment);
            }
            currentFragment = booksCollectionFragment;
        } else if (id == R.id.txt_function_left) {
            if (null == collectionFragment) {
                collectionFragment = CollectionFragment.newInstance();
                ft.add(R.id.my_focus_container, collectionFragment);
            } else {
                ft.show(collectionFragment);
            }
            currentFragment = collectionFragment;
        }
        // Unlike the initial commit, this does not throw if the activity state has already been
        // saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment that is currently visible, if there is one. Despite its name, it does not
     * create or select a collection fragment.
     */
    private void collectionFragment(FragmentTransaction ft) {
        if (null != currentFragment) {
            ft.hide(currentFragment);
        }
    }

    private void initView() {
        // Field names do not match the ids: the credit_card field holds the left tab and the
        // loan_strategy field holds the right tab.
        txt_function_credit_card = (TextView) findViewById(R.id.txt_function_left);
        txt_function_loan_strategy = (TextView) findViewById(R.id.txt_function_right);
        txt_function_center = (TextView) findViewById(R.id.txt_function_center);

        txt_function_center.setOnClickListener(this);
        txt_function_credit_card.setOnClickListener(this);
        txt_function_loan_strategy.setOnClickListener(this);

        // Ordered left, center, right. Each tab's tag must be a numeric string indexing this
        // array; for example, a tag of "1" highlights the center tab.
        itemTextView = new TextView[]{txt_function_credit_card, txt_function_center, txt_function_loan_strategy};
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        txtTitle.setText("关注列表");

        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == currentId){
            return;
        }
        switch (v.getId()) {
            case R.id.txt_function_left:
            case R.id.txt_function_right:
            case R.id.txt_function_center:
                // Resets every tab to grey with no background before highlighting the clicked one,
                // so only one tab is marked at a time.
                for (TextView item : itemTextView) {
                    item.setTextColor(0xff666666);
                    item.setBackground(null);
                }
                // Integer.parseInt throws if the tag is missing or not a number.
                String position = (String) v.getTag();
                //noinspection ConstantConditions
                TextView current = itemTextView[Integer.parseInt(position)];
                current.setTextColor(Color.WHITE);
                current.setBackground(getResources().getDrawable(R.drawable.shape_on_focus));

                changeFragment(v.getId());
                break;
        }
    }
}
