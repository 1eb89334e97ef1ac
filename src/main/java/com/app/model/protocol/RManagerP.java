/*
 * Holds a list of RManagerB managers on BaseProtocol, null until set and returned by reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RManagerB;
import java.util.List;

public class RManagerP extends BaseProtocol {
    private List<RManagerB> managers;

    public List<RManagerB> getManagers() {
        return managers;
    }

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }
}
