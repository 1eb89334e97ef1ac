/*
 * Keeps the batch from the last match request in users, with position as the index of the user on
 * screen. loadUsers fetches a batch and resets position to 0. Each like or dislike tap sends
 * MatchLike_Status for the user shown and, on success, advances position and redraws. When
 * position passes the end of the batch, the page shows its empty text and the next tap fetches a
 * new batch instead of voting.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.MatchCpP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The CP match page opened after the voice card is uploaded (RecorderVoiceActivity): it lists the
 * users /api/cp_histories/match proposes, one at a time, and likes or passes the one shown
 * (/api/cp_histories/like or dislike), then shows the next.
 */
public class MatchCPActivity extends YWBaseActivity implements View.OnClickListener {

    private TextView txt_match_nickname;
    private TextView txt_match_monologue;
    /**
     * The last successful response, handed back to getMatchCP on the next fetch; null before the
     * first one.
     */
    private UserP userP;
    private final List<UserSimpleB> users = new ArrayList<>();
    private int position;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_matchcp);
        super.onCreateContent(savedInstanceState);
        setTitle("匹配CP");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_match_nickname = findViewById(R.id.txt_match_nickname);
        txt_match_monologue = findViewById(R.id.txt_match_monologue);
        findViewById(R.id.btn_match_like).setOnClickListener(this);
        findViewById(R.id.btn_match_dislike).setOnClickListener(this);
        loadUsers();
    }

    private void loadUsers() {
        startRequestData();
        UserControllerImpl.getInstance().getMatchCP(userP, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP obj) {
                requestDataFinish();
                // A failed response leaves the current batch and position untouched; a null
                // response shows no toast either.
                if (obj == null || !obj.isErrorNone()) {
                    if (obj != null) {
                        showToast(obj.getError_reason());
                    }
                    return;
                }
                userP = obj;
                users.clear();
                if (obj.getUsers() != null) {
                    users.addAll(obj.getUsers());
                }
                // Every new batch starts at its first user; if the batch is empty, showUser goes
                // straight to the empty text.
                position = 0;
                showUser();
            }
        });
    }

    private void showUser() {
        // Covers both an empty batch and one where every user has been voted on.
        if (position >= users.size()) {
            txt_match_nickname.setText("暂无更多匹配");
            txt_match_monologue.setText("");
            return;
        }
        UserSimpleB user = users.get(position);
        txt_match_nickname.setText(user.getNickname());
        txt_match_monologue.setText(user.getMonologue());
    }

    @Override
    public void onClick(View v) {
        // Once the batch is used up, either button fetches the next batch instead of voting.
        if (position >= users.size()) {
            loadUsers();
            return;
        }
        // Any view other than the like button counts as a dislike.
        boolean isLike = v.getId() == R.id.btn_match_like;
        // The user is captured at tap time, so the vote is about whoever was on screen when
        // tapped.
        UserSimpleB user = users.get(position);
        UserControllerImpl.getInstance().MatchLike_Status(isLike, user.getId(), new RequestDataCallback<MatchCpP>() {
            @Override
            public void dataCallback(MatchCpP obj) {
                if (obj != null && !obj.isErrorNone()) {
                    showToast(obj.getError_reason());
                    return;
                }
                position++;
                showUser();
            }
        });
    }
}
