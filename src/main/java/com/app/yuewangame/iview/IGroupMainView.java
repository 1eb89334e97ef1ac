/*
 * Group chat view type that inherits all its callbacks from IChatView and adds none.
 */
package com.app.yuewangame.iview;

import com.brirorix.app.oledu.iview.IChatView;

public interface IGroupMainView extends IChatView {
}
