/*
 * Hosts PlayOrderRoomFragment, passing it the type taken from the CategoryForm parameter.
 */
package com.app.yuewangame;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.CommonActivity;
import com.app.form.CategoryForm;
import com.app.yuewangame.fragment.PlayOrderRoomFragment;
import com.brirorix.app.oledu.R;

public class PlayOrderRoomActivity extends CommonActivity {
    @Override
    public void initView() {
        CategoryForm form = (CategoryForm) getParam();
        // Without a form the page closes at once rather than showing a fragment with no type.
        if (form == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PlayOrderRoomFragment();
        Bundle bundle = new Bundle();
        // The type is stored under the key "type" in the fragment's arguments before it is added.
        bundle.putString("type", form.getType());
        fragment.setArguments(bundle);
        transaction.add(R.id.fl_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_order_room_layout;
    }
}
