/*
 * Extends IBaseView with three callbacks that carry, in order, a ProductListP, nothing, and an int
 * position.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface ICurriculumEditorView extends IBaseView{
    void getCourseCategorySuccess(ProductListP productListP);
    void teachersUpdateSuccess();
    void teachersImageDeleteSuccess(int position);
}
