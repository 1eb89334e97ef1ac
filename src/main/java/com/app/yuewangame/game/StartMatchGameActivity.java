/*
 * Runs one game-match request each time the screen is created: the layout, title and back button
 * are set up, the status line shows the matching text, and gamesMatch is called once with a
 * callback that replaces that text with success, failure or the server's own error reason.
 */
package com.app.yuewangame.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.MatchGameP;
import com.brirorix.app.oledu.R;

/**
 * The game match of the home page's quick-match dialog (HotRecommendFragment): it asks
 * /api/games/match for a game partner and shows the answer.
 */
public class StartMatchGameActivity extends YWBaseActivity {

    private TextView txt_match_status;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startmatchgame);
        super.onCreateContent(savedInstanceState);
        setTitle("游戏匹配");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_match_status = findViewById(R.id.txt_match_status);
        txt_match_status.setText("正在匹配...");
        UserControllerImpl.getInstance().gamesMatch(new RequestDataCallback<MatchGameP>() {
            @Override
            public void dataCallback(MatchGameP obj) {
                // A null answer gets the generic failure text, while a non-null answer that
                // carries an error shows the reason sent back instead.
                if (obj == null) {
                    txt_match_status.setText("匹配失败");
                } else if (obj.isErrorNone()) {
                    txt_match_status.setText("匹配成功");
                } else {
                    txt_match_status.setText(obj.getError_reason());
                }
            }
        });
    }
}
