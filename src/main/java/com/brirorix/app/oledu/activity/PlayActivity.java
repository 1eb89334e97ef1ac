/*
 * Full-screen variant of the play screen. onCreateContent reads the PlayForm and applies its
 * orientation before the base set-up runs, and addViewAction restores the chapter and the page
 * from that form. finish packs the current page, progress and play state into a new PlayForm and
 * returns it with RESULT_OK. The full-screen button and every other exit go through the same
 * finish.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.form.PlayForm;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IPlayView;
import com.brirorix.app.oledu.presenter.PlayPresenter;

/**
 * 全屏播放课件: ClassRoomActivity opens it with a PlayForm (request code 453) and reads the
 * PlayForm it returns with RESULT_OK to restore page, progress and play state.
 */
public class PlayActivity extends PlayBaseActivity implements IPlayView {
    private PlayPresenter presenter = null;

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new PlayPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Stored in the base class's playForm field so addViewAction can read it later.
        playForm = getParam();
        if (playForm != null) {
            // 全屏的屏幕方向
            setRequestedOrientation(playForm.orientation);
        }
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        if (playForm != null && playForm.chaptersRoom != null) {
            playAudioId = playForm.chaptersRoom.getId();
            showChapters(playForm.chaptersRoom);
            updateNumericalOrder(playForm.curItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_full_screen://退出全屏
                finish();
                break;
            case R.id.view_click:
                // INVISIBLE keeps the panel's space in the layout while hiding it.
                controlPanel.setVisibility(controlPanel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void finish() {
        if (chaptersRoom != null) {
            PlayForm form = new PlayForm(chaptersRoom);
            form.curItem = viewPager.getCurrentItem();
            // Stored as a percentage: progress 50 of a max of 200 gives 25.0, and a max of 0 gives
            // 0 instead of dividing by zero.
            form.progress = seekBar.getMax() > 0 ? seekBar.getProgress() * 100f / seekBar.getMax() : 0;
            form.isPaused = AudioPlayManager.instance().isPaused();
            form.isPlaying = AudioPlayManager.instance().isPlaying();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", form);
            intent.putExtras(bundle);
            // Must come before super.finish for the caller to receive it; with no chapter room, no
            // result is set.
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void getDataSucceed() {

    }
}
