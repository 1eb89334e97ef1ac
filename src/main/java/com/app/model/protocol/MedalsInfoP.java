/*
 * Adds a list of MedalsInfoB under user_medals to BaseListProtocol; the list is stored by
 * reference and null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MedalsInfoB;
import java.util.List;

public class MedalsInfoP extends BaseListProtocol {
    private List<MedalsInfoB> user_medals;

    public List<MedalsInfoB> getUser_medals() {
        return user_medals;
    }

    public void setUser_medals(List<MedalsInfoB> user_medals) {
        this.user_medals = user_medals;
    }
}
