/*
 * A fragment that shows one guide page: it reads a serialized GuideModel from its arguments, fills
 * in the title and subtitle, and plays the model's video onto a TextureView through a
 * MediaPlayerManager. Whether playback runs at first depends on the page position, the visibility
 * hint and the showGuideVoice flag. Later, lazy loading, visibility changes and the host's calls
 * to startPlay, openVolume and pauseVolume start, pause or mute the same player field. The player
 * is released when the surface is destroyed, on detach and on destroy.
 */
package com.brirorix.app.oledu.fragment;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.model.GuideModel;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.yuewangame.fragment.LazyFragment;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.GuideActivity;
import com.brirorix.app.oledu.utils.MediaPlayerManager;

public class GuideFragment extends LazyFragment {

    private View rootView;
    private String TAG = "GuideFragment";
    private MediaPlayerManager mMediaPlayerManager;
    private GuideModel mGuideModel;
    /**
     * Page position from the model, or -1 until the arguments are read; a value above 0 marks a
     * page that may start playing without waiting for startPlay.
     */
    private int Index = -1;
    /**
     * Set by startPlay so that a later lazy load also resumes a page whose Index is not above 0.
     */
    private boolean hasPlay = false;
    /**
     * When true, a page that is not auto-started is started and then paused at once, leaving it
     * for onLazyLoad or startPlay to resume.
     */
    private boolean showGuideVoice = true;

    public static GuideFragment newInstance(GuideModel guideModel) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putSerializable("GuideModel", guideModel);
        guideFragment.setArguments(args);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused, but each call below still rebinds the text
        // and creates a fresh player.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_guide_layout, container, false);
        }
        int width = Util.getScreenWidth(getContext());
        int height =  Util.getScreenHeight(getContext());
        float xdpi = getResources().getDisplayMetrics().xdpi;
        float ydpi = getResources().getDisplayMetrics().ydpi;
        float dpi = getResources().getDisplayMetrics().scaledDensity;
        MLog.d(TAG,"width:"+width+"height:"+height+"DPI:"+ Util.getDPI(getContext())+"xdpi:"+xdpi+"ydpi:"+ydpi+"scaledDensity:"+dpi);
        // mGuideModel is only set here, and the lines below dereference it, so the fragment needs
        // the arguments that newInstance supplies.
        if(getArguments()!=null){
            mGuideModel = (GuideModel) getArguments().getSerializable("GuideModel");
            Index = mGuideModel.getPosition();
        }

        TextView ivTitle = (TextView) rootView.findViewById(R.id.ivTitle);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvSubTitle);
        TextureView textureView = (TextureView) rootView.findViewById(R.id.textureView);
        ivTitle.setText(mGuideModel.getTitleRes());
        tvSubTitle.setText(mGuideModel.getSubTitleText());
        // Initial mute state comes from the model's isOpenVoice; onLazyLoad later overrides it
        // with the host activity's setting.
        mMediaPlayerManager = new MediaPlayerManager(requireContext());

        if(!mGuideModel.isOpenVoice()){
            mMediaPlayerManager.closeAudio();
        }else{
            mMediaPlayerManager.openAudio();
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                Surface surface = new Surface(surfaceTexture);
                mMediaPlayerManager.setSurface(surface);
                mMediaPlayerManager.play(mGuideModel.getVideoSourcePath());
                // For example, Index 2 on a visible page plays straight away, while Index 0 with
                // showGuideVoice true is started and then immediately paused.
                if(getUserVisibleHint()&&Index>0){
                    mMediaPlayerManager.start();
                }else{
                    mMediaPlayerManager.start();
                    if(showGuideVoice){
                        mMediaPlayerManager.pause();
                    }

                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is released before returning true, so it stops drawing into a
                // SurfaceTexture that the TextureView will release.
                if (mMediaPlayerManager != null) {
                    mMediaPlayerManager.release();
                    mMediaPlayerManager = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.release();
            mMediaPlayerManager = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        MLog.d(TAG,"onDetach");
        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.release();
        }
    }


    @Override
    public void onLazyLoad() {
        // For example, with Index 0 and hasPlay false nothing starts here, so the first page waits
        // for startPlay.
        if(Index>0||hasPlay) {
            mMediaPlayerManager.start();
        }
        FragmentActivity guideActivity  = requireActivity();
        // Inside GuideActivity, the audio follows the activity's current volume setting whenever
        // the page is lazily loaded.
        if(guideActivity!=null&&guideActivity instanceof GuideActivity){
            boolean openVolume = ((GuideActivity) guideActivity).isOpenVolume();

            Log.i("TAG", "onLazyLoad: openVolume"+openVolume);
            if(openVolume){
                mMediaPlayerManager.openAudio();
            }else{
                mMediaPlayerManager.closeAudio();
            }
        }
    }

    public void openVolume(){
        if(mMediaPlayerManager!=null){
            mMediaPlayerManager.openAudio();
        }
    }
    public void pauseVolume(){
        if(mMediaPlayerManager!=null){
            mMediaPlayerManager.closeAudio();
        }
    }
    public void setShowGuideVoice(boolean showGuideVoice) {
        this.showGuideVoice = showGuideVoice;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Paused rather than released, so onLazyLoad or startPlay can resume the same player when
        // the page is shown again.
        if (!isVisibleToUser) { // 不可见时停止播放
            if (mMediaPlayerManager != null) {
                mMediaPlayerManager.pause();
            }
        }
    }
    public void startPlay() {
        // hasPlay is recorded only when a player exists, so a call made after release does not
        // mark the page as played.
        if(mMediaPlayerManager!=null){
            mMediaPlayerManager.start();
            hasPlay = true;
        }
    }
}
