/*
 * Ornament view on IView with one callback per item kind: medals, ornaments, and cars, where cars
 * arrive as GiftInfoP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.OrnamentInfoP;

public interface IMediaOrnamentVIew extends IView {
    void medalsSuccess(MedalsInfoP medalsInfoP);
    void ornamentSuccess(OrnamentInfoP ornamentInfoP);
    void carSuccess(GiftInfoP giftInfoP);
}
