/*
 * Public int fields that stay 0 until set, so every optional part defaults to not requested.
 */
package com.app.model;

/**
 * Query of IUserController.userDetails/userDetailsOther: whose details (user_id), how many feeds,
 * and whether medals, ornaments and the gift count come with them (1 = yes).
 */
public class UserRequestParms {

    public int user_id;
    public int feed_num;
    public int need_medals;
    public int need_ornaments;
    public int need_user_gift_num;
}
