/*
 * Adds four paging counters to the common answer fields; all start at 0 and are stored as given,
 * with no check that current_page stays within total_page.
 */
package com.app.model.protocol;

/**
 * An answer that is one page of a list: current_page counts from 1, total_page is the number of pages,
 * per_page the page size and total_entries the number of items in all pages.
 */
public class BaseListProtocol extends BaseProtocol {

    private int current_page;
    private int total_page;
    private int per_page;
    private int total_entries;

    /** True when the page held is the last one (or there is no page at all). */
    public boolean isLastPaged() {
        // Uses >= rather than ==, so a current_page past total_page also counts as last: page 3 of
        // 3 gives true, page 2 of 3 false, and 0 of 0 true.
        return current_page >= total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }
}
