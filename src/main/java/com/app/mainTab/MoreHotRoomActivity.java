/*
 * Shows a full-screen room list: when the activity receives a UserForm parameter, it hosts a
 * CommonRoomFragment that is told which search type to list and to draw its own title.
 */
package com.app.mainTab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.commonRoom.CommonRoomFragment;
import com.app.form.UserForm;
import com.app.foundwidget.R;

public class MoreHotRoomActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_morehotroom);
        super.onCreateContent(savedInstanceState);
        // With no parameter, the activity shows only the inflated layout.
        if (getParam() != null) {
            UserForm userForm = (UserForm) getParam();
            String type = userForm.search_Type;
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragment = new CommonRoomFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putBoolean("needtitle", true);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved, at the cost of the change possibly being lost on restore.
            fragmentTransaction.replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

}
