/*
 * Extends IBaseView with three no-argument callbacks that implementers must provide.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IBuyRecordsView extends IBaseView{
    void getSpellCourses();
    void getPurchasingsuccess();
    void refreshList();
}
