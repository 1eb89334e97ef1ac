/*
 * Single callback receiving uid, name, user type and room id for an incoming invite.
 */
package com.app.io;

public interface ICallReceiveListener {

    void onInviteReceived(String uid,String name,int uType,String roomId);

}
