/*
 * Describes a sign-in calendar: per-day SignDayInfoB entries, a title, a button label, a current
 * weekday number and a sign-in status.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignDayInfoB;
import java.util.List;

public class SignDetailsInfoP extends BaseProtocol {
    private List<SignDayInfoB> sign_in_date_info;
    private String title;
    private String button_content;
    /**
     * Stored as given. Nothing here checks its range or ties it to sign_in_date_info, so code
     * indexing that list with this value must bound-check it first.
     */
    private int today_week_day;
    private int sign_in_status;

    public List<SignDayInfoB> getSign_in_date_info() {
        return sign_in_date_info;
    }

    public void setSign_in_date_info(List<SignDayInfoB> sign_in_date_info) {
        this.sign_in_date_info = sign_in_date_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public int getToday_week_day() {
        return today_week_day;
    }

    public void setToday_week_day(int today_week_day) {
        this.today_week_day = today_week_day;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }
}
