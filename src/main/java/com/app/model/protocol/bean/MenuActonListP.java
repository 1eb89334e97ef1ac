/*
 * Wraps a list of MenuActionItemB under menu_config on top of BaseProtocol; the getter returns the
 * stored list, which is null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class MenuActonListP extends BaseProtocol {
    private List<MenuActionItemB> menu_config;

    public List<MenuActionItemB> getMenu_config() {
        return menu_config;
    }

    public void setMenu_config(List<MenuActionItemB> menu_config) {
        this.menu_config = menu_config;
    }
}
