/*
 * Holds search criteria as strings: page size, category id, code and second-level id, keyword,
 * title, a search string, a type and the hot, excellent and distribution options. It extends Form
 * and also declares Serializable; Java serialization then writes these fields, and Form's own
 * fields only if Form is serializable too.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;
import java.io.Serializable;

public class SearchB extends Form implements Serializable {
    /**
     * Kept as a String like every other criterion, so a number such as 20 is stored as "20" and
     * any arithmetic needs parsing first.
     */
    private String per_page;
    private String second_category_id;
    private String category_code;
    private String category_id;
    private String excellent;
    private String keyword;
    private String type;
    private String hot;
    private String distribution;
    /**
     * Named with a capital S, and its accessors follow as getSearch_String and setSearch_String;
     * keyword and title are separate fields, and nothing here copies one into another.
     */
    private String search_String;
    private String title;

    public String getPer_page() {
        return per_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(String second_category_id) {
        this.second_category_id = second_category_id;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getExcellent() {
        return excellent;
    }

    public void setExcellent(String excellent) {
        this.excellent = excellent;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getSearch_String() {
        return search_String;
    }

    public void setSearch_String(String search_String) {
        this.search_String = search_String;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
