/*
 * Extends IBaseView with four callbacks; only deleteSuccess carries data, an int position.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ICourseSeriesListView extends IBaseView {
    void dataChanged();

    void deleteSuccess(int mPosition);

    void sortSuccess();

    void getCourseSeriesListSuccess();
}
