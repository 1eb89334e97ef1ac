/*
 * Hosts a LocalMusicFragment as the whole screen, placed in android.R.id.content with a commit
 * that tolerates state loss.
 */
package com.app.chatRoom;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.fragment.LocalMusicFragment;
import com.app.chatroomwidget.R;

public class LocalMusicActivity extends YWBaseActivity {
    LocalMusicFragment localMusicFragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                localMusicFragment = new LocalMusicFragment()).commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }

}
