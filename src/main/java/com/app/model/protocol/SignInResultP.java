/*
 * Reports the outcome of a sign-in: tip and message text, a gold amount, an optional Button, and a
 * list of SignInResultB entries.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignInResultB;
import java.io.Serializable;
import java.util.List;

public class SignInResultP extends BaseProtocol {
    private String tip;
    private String message;
    /**
     * An int that reads 0 when not set, which looks the same as a result granting no gold.
     */
    private int gold;
    private Button button;
    private List<SignInResultB> sign_result_data;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public List<SignInResultB> getSign_result_data() {
        return sign_result_data;
    }

    public void setSign_result_data(List<SignInResultB> sign_result_data) {
        this.sign_result_data = sign_result_data;
    }

    /**
     * Static nested Serializable pair of url and name, so a Button can exist without a
     * SignInResultP. getButton returns null when no Button was set.
     */
    public static class Button implements Serializable {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
