/*
 * Compose view hooks for removing one item by position and for removing the video.
 */
package com.app.jokes.IView;

import com.app.iview.IBaseView;

public interface IWriteJokesView extends IBaseView{


    void removeList(int position);

    void removeVideo();

}
