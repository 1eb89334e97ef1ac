/*
 * Serializable holder of twelve fields: two booleans, three ints and seven strings, each with a
 * plain accessor. No field is derived from another, so related values such as id and book_id must
 * be kept consistent by whoever sets them.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class BooksInfoB implements Serializable {
    /**
     * The boolean getters use the is-prefix form, giving isLast and, for is_series, isIs_series.
     */
    private boolean last;
    private int book_id;
    private String url;
    private String name;
    private boolean is_series;
    /**
     * This is the only camel-case name among snake_case fields, so any code that maps fields by
     * name must use imageUrl exactly.
     */
    private String imageUrl;
    private int rank;
    private String description;
    /**
     * chapter_number and play_num are Strings, so sorting them as text puts "10" before "9". Parse
     * them first to get numeric order.
     */
    private String chapter_number;
    private String play_num;
    private int id;
    private String surface_image_url;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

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

    public boolean isIs_series() {
        return is_series;
    }

    public void setIs_series(boolean is_series) {
        this.is_series = is_series;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(String chapter_number) {
        this.chapter_number = chapter_number;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }
}
