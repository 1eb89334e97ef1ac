/*
 * Extends IBaseView with three callbacks: one receives a ProductListP and two receive a String
 * named type.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface ICreateCourseView extends IBaseView{
    void getCourseCategorySuccess(ProductListP productListP);
    void teachersCourseCreateSuccess(String type);
    void teachersChaptercreate(String type);
}
