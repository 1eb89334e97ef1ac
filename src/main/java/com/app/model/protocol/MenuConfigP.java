/*
 * Holds a MenuConfigB list and a nested ShieldConfig object; both are plain references, null until
 * set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MenuConfigB;
import java.io.Serializable;
import java.util.List;

public class MenuConfigP extends BaseProtocol {
    private List<MenuConfigB> menu_config;
    private ShieldConfig shield_config;

    public List<MenuConfigB> getMenu_config() {
        return menu_config;
    }

    public void setMenu_config(List<MenuConfigB> menu_config) {
        this.menu_config = menu_config;
    }

    public ShieldConfig getShield_config() {
        return shield_config;
    }

    public void setShield_config(ShieldConfig shield_config) {
        this.shield_config = shield_config;
    }

    /**
     * Static nested, so it can be built without a MenuConfigP instance; it implements Serializable
     * itself and holds a single boolean that defaults to false.
     */
    public static class ShieldConfig implements Serializable {
        private boolean show_talent_square;

        public boolean isShow_talent_square() {
            return show_talent_square;
        }

        public void setShow_talent_square(boolean show_talent_square) {
            this.show_talent_square = show_talent_square;
        }
    }
}
