/*
 * Course-ware voice view: a CourseWaresB arrives on load and after an update, with a separate
 * no-argument signal once the voice update succeeds.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.protocol.model.CourseWaresB;

/**
 * 课件语音
 */
public interface IRecorderVoiceView extends IView{


    void getDataSucceed(CourseWaresB coursesWaresForm);

    void updateSucceed(CourseWaresB coursesWaresForm);

    void updateVoiceSuccess();

}
