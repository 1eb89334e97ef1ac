/*
 * Hosts a RoomNearbyFragment and lets the user open NearbySettingActivity from the right title
 * icon. When that screen returns RESULT_OK with NEAR_REFRESH set to true, the fragment is asked to
 * refresh.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.RoomNearbyFragment;
import com.brirorix.app.oledu.R;

public class RoomNearbyActivity extends YWBaseActivity {

    /**
     * Extra key the settings screen must put as true in its result intent to trigger a refresh.
     */
    public final static String NEAR_REFRESH = "near_by_refresh";

    RoomNearbyFragment roomNearbyFragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomnearby);
        // The fragment is assigned inline so that onActivityResult can reach it later.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_roomnearby, roomNearbyFragment = new RoomNearbyFragment()).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
        setTitle("附近的人");
        setRightPic(R.drawable.icon_nearby_sort, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 10000 is not checked in onActivityResult; only the result code and
                // the extra decide whether to refresh.
                goToForResult(NearbySettingActivity.class, 10000);
            }
        });
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs all three: a non-null intent, RESULT_OK and NEAR_REFRESH set to true.
        if (data != null && resultCode == RESULT_OK && data.getBooleanExtra(NEAR_REFRESH, false)) {
            if (roomNearbyFragment != null) {
                roomNearbyFragment.onRefresh();
            }
        }
    }
}
