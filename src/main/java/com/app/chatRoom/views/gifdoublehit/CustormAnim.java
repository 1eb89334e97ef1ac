package com.app.chatRoom.views.gifdoublehit;

/**
 * The animation set a room hands to GiftControl for its combo banners. The banners
 * (RoomContinueGiftView) play their own entry, combo and exit animations, so this carries no
 * members of its own; GiftControl keeps the one it is given.
 */
public class CustormAnim {
}
