/*
 * Extends IView with eighteen members. Most are callbacks carrying UserDetailP, AnchorDetailP,
 * GiftInfoP, GiftBackP, UserSkillP or form objects, and several take no arguments at all. Gift
 * results reach two methods through the same GiftInfoP type.
 */
package com.brirorix.app.oledu.iview;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserSkillP;

public interface IDetailsView extends IView {

    void dataChange(UserDetailP p);

    void datafollowe();

    void Canclefollowe();

    void datachangename();

    void detailsfriend(boolean b);

    void dataDefriend();

    void CancleDefriend();

    void goDetails(AnchorDetailP p);

    void call(CallInfoForm p);

    /**
     * This is the only member here that returns a value; callers read a UserForm from the
     * implementer rather than pushing one in.
     */
    UserForm getPrame();

    void sayHelloSucess(MessageChatForm p);

    void carGiftSucess(GiftInfoP p);

    /**
     * Unlike carGiftSucess, this takes an extra boolean, so implementers must handle both of its
     * values for the same GiftInfoP type.
     */
    void GiftSucess(GiftInfoP p, boolean isSend);

    void getUserCurrentRoomIdSuccess(int roomId);

    void enterRoomView(UserForm p);

    void sendSuccess(GiftBackP p);

    void getUserSkillListSuccess(UserSkillP p);

    void showNotEnoughPay(GiftBackP p);
}
