/*
 * Describes one sign-in day: the day number, the weekday text, an int sign_in_status and the list
 * of PrizesB offered that day.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SignDayInfoB implements Serializable {
    private int day;
    private String week_day_text;
    private int sign_in_status;
    /**
     * PrizesB is serializable, so serializing this object succeeds when the list object itself is;
     * an unset list is null rather than empty.
     */
    private List<PrizesB> prizes;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeek_day_text() {
        return week_day_text;
    }

    public void setWeek_day_text(String week_day_text) {
        this.week_day_text = week_day_text;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }

    public List<PrizesB> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<PrizesB> prizes) {
        this.prizes = prizes;
    }
}
