/*
 * Chat-settings view callbacks. After a change succeeds, the boolean arguments carry the new
 * shield or disturb state.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;

public interface IChatSettingsView extends IBaseView {

    public void getDataSucceed();

    public void shieldSucceed(boolean isShield);

    public void disturbSucceed(boolean isDisturb);

    public void addFriendNoteSucceed(String note);
}
