/*
 * Shows a room's play rules as text, one rule per line. setData must supply the details object
 * before onViewCreated runs, because that method reads its rules without a null check on the
 * object itself.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatroomwidget.R;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.app.presenter.Presenter;

public class RoomPlayerRuleFragment extends YwBaseFragment {
    private RoomPlayerListDetailsP roomPlayerListDetailsP;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_room_player_rule, container, false);
        setRootView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById here is the base class helper, so it works on the root view stored by
        // setRootView in onCreateView.
        TextView txt_player_rule = (TextView) findViewById(R.id.txt_player_rule);
        if (txt_player_rule != null && roomPlayerListDetailsP.getRules() != null) {
            // Each rule is followed by a newline, so the rules "a" and "b" become "a\nb\n", with a
            // trailing line break.
            StringBuffer s = new StringBuffer();
            for (String rule : roomPlayerListDetailsP.getRules()) {
                s.append(rule);
                s.append("\n");
            }
            txt_player_rule.setText(s.toString());
        }
    }

    public void setData(RoomPlayerListDetailsP roomPlayerListDetailsP) {
        this.roomPlayerListDetailsP = roomPlayerListDetailsP;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }
}
