/*
 * Runs the first-launch guide: four video pages in a ViewPager, a sound checkbox, and next and
 * previous arrows. The volume state in isOpenVolume comes from the headset check done when the
 * receiver is registered. Headset broadcasts and the checkbox then keep it in step with whichever
 * GuideFragment is current. onCreateContent must register the receiver, bind the views, build the
 * models and then build the fragments, in that order, because each step reads fields the one
 * before it sets. Going past the last page stores a flag in MMKV and hands off to
 * ThirdAuthActivity.
 */
package com.brirorix.app.oledu.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.model.GuideModel;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.dialog.GuideTipsDialog;
import com.brirorix.app.oledu.fragment.GuideFragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends YWBaseActivity {
    private ViewPager mViewPager;
    /**
     * Built once from mGuideModelList in initFragment; its order matches the page positions and
     * the model positions.
     */
    private List<GuideFragment> mFragmentList;
    private View tvNextStep;
    private List<GuideModel> mGuideModelList;
    /**
     * The fragment whose sound is switched; set by page selection, by the tips dialog callbacks,
     * or for page 0 at startup, and null until one of these runs.
     */
    private GuideFragment mCurrentFragment;
    // 选择音量按钮
    private CheckBox mVolumeCheck;
    private ImageView  img_previous,img_next;
    /**
     * Mirrors the selected page; goToNextPage increments it before checking bounds.
     */
    private int mCurrentPos;
    /**
     * True means guide audio should be audible; seeded from getHeadsetStatus and changed by the
     * checkbox or headset broadcasts.
     */
    private boolean isOpenVolume = false;
    //耳机插拔监听
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Serves fragments from the prebuilt list instead of creating them, so getItem always returns
     * the same instance for a position.
     */
    private final class MyFragmentViewPager extends FragmentPagerAdapter {
        public MyFragmentViewPager(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

    }

    /**
     * On page 2 of 4, mCurrentPos becomes 3 and the pager moves. On page 3 it becomes 4, which is
     * not below 4, so the guide ends: the show-guide flag is cleared, the auth screen opens and
     * this activity finishes.
     */
    private void goToNextPage(View v) {
        mCurrentPos++;
        if (mCurrentPos < mFragmentList.size()) {
            mViewPager.setCurrentItem(mCurrentPos);
        } else {
            MMKV.defaultMMKV().putBoolean("IS_SHOW_GUIDE", false);
            this.goTo(ThirdAuthActivity.class);
            this.finish();
        }
    }

    /**
     * Builds exactly four models; each one pairs a title and subtitle with a video asset name, and
     * the switch sets the page order.
     */
    private void initData() {
        mGuideModelList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            GuideModel guide = new GuideModel();
            switch (i) {
                case 0:
                    guide.setTitleRes("聊天室扩列");
                    guide.setSubTitleText("有趣的灵魂聊到深夜");
                    guide.setVideoSourcePath("guide2.mp4");
                    break;
                case 1:
                    guide.setTitleRes("速配私聊");
                    guide.setSubTitleText("独立空间聊到脸红心跳");
                    guide.setVideoSourcePath("guide3.mp4");
                    break;
                case 2:
                    guide.setTitleRes("真人闹钟");
                    guide.setSubTitleText("温柔的小姐姐叫你起床  ");
                    guide.setVideoSourcePath("guide1.mp4");
                    break;
                case 3:
                    guide.setTitleRes("互动聊天");
                    guide.setSubTitleText("和小姐姐说点悄悄话吧！");
                    guide.setVideoSourcePath("guide4.mp4");
                    break;
            }
            mGuideModelList.add(guide);
        }

    }

    /**
     * Needs mGuideModelList from initData and mViewPager from initView. Each model is stamped with
     * its index before being handed to its fragment.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < mGuideModelList.size(); i++) {
            GuideModel model = mGuideModelList.get(i);
            model.setPosition(i);
            GuideFragment fragment = GuideFragment.newInstance(model);
            mFragmentList.add(fragment);
        }

        MyFragmentViewPager mAdapter = new MyFragmentViewPager(getSupportFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter used by goToNextPage in step with swipes as well as with
                // button taps.
                mCurrentPos = position;
                mCurrentFragment = mFragmentList.get(position);
                // The previous arrow is hidden only on the first page, where there is nothing to
                // go back to.
                if(position == 0)
                {
                    img_previous.setVisibility(View.GONE);
                }else{
                    img_previous.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps all four fragments alive, so their players are not
        // torn down while swiping.
        mViewPager.setOffscreenPageLimit(mGuideModelList.size());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Wires both arrows and the next-step text to the shared navigation methods. The checkbox
     * starts from the isOpenVolume value already set by registerHeadsetPlugReceiver.
     */
    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mVolumeCheck = findViewById(R.id.cbVolume);
        tvNextStep = findViewById(R.id.tvNextStep);
        img_next = findViewById(R.id.img_next);
        img_previous = findViewById(R.id.img_previous);
        tvNextStep.setOnClickListener((v) -> {
            goToNextPage(v);
        });
        mVolumeCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onVolumeToggled(buttonView, isChecked);
        });
        // mCurrentFragment is still null here, so the listener only records the state and touches
        // no player.
        mVolumeCheck.setChecked(isOpenVolume);

        img_previous.setOnClickListener((v) -> {
            goToPreviousPage(v);
        });
        img_next.setOnClickListener((v) -> {
            triggerNextStep(v);
        });
    }

    /**
     * Also runs when updatePlayerState or the dialog call setChecked with a new value. In that
     * case the current fragment's volume is switched a second time, to the same state.
     */
    private void onVolumeToggled(CompoundButton button, boolean isChecked) {
        this.isOpenVolume = isChecked;
        if (mCurrentFragment != null) {
            if (isChecked) {
                mCurrentFragment.openVolume();
            } else {
                mCurrentFragment.pauseVolume();
            }
        }
    }

    private  void  goToPreviousPage(View v) {
        // Does nothing on page 0; otherwise it steps back one page, and onPageSelected then
        // updates mCurrentPos.
        if ((mViewPager != null)) {
            if(mViewPager.getCurrentItem() > 0)
            {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
            }
        }
    }

    /**
     * Sends the arrow through the same click path as the next-step text, so both share the
     * end-of-guide handling.
     */
    private void triggerNextStep(View v) {
        tvNextStep.performClick();
    }
    /**
     * 注册耳机监听器
     */
    private void registerHeadsetPlugReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
        isOpenVolume= getHeadsetStatus();
    }

   /**
    * Each event sets isOpenVolume and then pushes it to the current fragment and the checkbox
    * through updatePlayerState.
    */
   class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // The connection state for profile 1 is read from the adapter, not taken from the
                // intent. A state of 0 mutes; any other value, including transitional states,
                // enables sound.
                int i = bluetoothAdapter.getProfileConnectionState(1);

                if (i == 0) {
                    isOpenVolume = false;
                    updatePlayerState();

                } else {
                    isOpenVolume = true;
                    updatePlayerState();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // 插拔耳机广播
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        isOpenVolume = false;
                        updatePlayerState();
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        isOpenVolume = true;
                        updatePlayerState();
                    }
                }
            }
        }
    }

        /**
         * Shown at startup when no headset is connected. Both callbacks make page 0 current and
         * start it playing. Only voiceOpen also ticks the checkbox and opens its volume first.
         */
        private void showGuideTipsDialog() {
            GuideTipsDialog dialog = new GuideTipsDialog();
            dialog.setGuideTipClick(new GuideTipsDialog.GuideTipClick() {
                @Override
                public void guideTipClick() {
                    mCurrentFragment = mFragmentList.get(0);
                    mCurrentFragment.startPlay();
                }
                @Override
                public void voiceOpen() {
                    mVolumeCheck.setChecked(true);
                    mCurrentFragment = mFragmentList.get(0);
                    mCurrentFragment.openVolume();
                    mCurrentFragment.startPlay();
                }
            });

            dialog.show(getSupportFragmentManager(), "GuideTipsDialog");
        }

    /**
     * Applies isOpenVolume to the player when a fragment is current. The checkbox is updated even
     * when none is, so the UI still matches the state.
     */
    private void updatePlayerState() {
        if (mCurrentFragment != null) {
            if (!isOpenVolume) {
                mCurrentFragment.pauseVolume();
            } else {
                mCurrentFragment.openVolume();
            }
        }
        if (mVolumeCheck != null) {
            mVolumeCheck.setChecked(isOpenVolume);
        }
    }
    //判断是否连接了耳机
    public boolean getHeadsetStatus() {
        // 判断是否插有线耳机
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).isWiredHeadsetOn()) {
            return true;
        }
        // 判断是否连接了蓝牙耳机
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return false;  //设备不支持蓝牙
        return bluetoothAdapter.isEnabled() ?
                (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
                        == BluetoothProfile.STATE_CONNECTED
                        || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                        == BluetoothProfile.STATE_CONNECTED
                        || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH)
                        == BluetoothProfile.STATE_CONNECTED) : false;
    }
    public boolean isOpenVolume() {
        return isOpenVolume;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTransparentStatusbar();
        setContentView(R.layout.activity_guide);
        registerHeadsetPlugReceiver();
        initView();
        initData();
        initFragment();
        // Without a headset the dialog decides playback. With one, page 0 gets its volume opened
        // directly and its voice prompt is switched off.
        if (!isOpenVolume) {
            showGuideTipsDialog();
        } else {
            mVolumeCheck.setChecked(true);
            mCurrentFragment = mFragmentList.get(0);
            mCurrentFragment.openVolume();
            mCurrentFragment.setShowGuideVoice(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment detach loop sits inside this check, so it runs only when the receiver was
        // registered.
        if (mHeadsetPlugReceiver != null) {
            unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
            for (int i = 0; mFragmentList!=null&& i < mFragmentList.size(); i ++) {
                if(mFragmentList.get(i)!=null){
                    mFragmentList.get(i).onDetach();
                }
            }
        }
    }
}
