/*
 * Feed message view receiving a FeedsMessageP page, a clear confirmation and an end-of-data
 * signal.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.protocol.FeedsMessageP;

public interface IFeedsMessageView extends IView{


    void successMessage(FeedsMessageP messagesForm);

    void successClear();

    void noMore();
}
