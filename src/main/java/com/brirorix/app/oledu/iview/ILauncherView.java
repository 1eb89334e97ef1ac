/*
 * Extends IBaseView with two callbacks, one receiving a CommomsResultP and one empty.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CommomsResultP;

public interface ILauncherView extends IBaseView{
    void firstStartInfo(CommomsResultP p);
    void toMain();
}
