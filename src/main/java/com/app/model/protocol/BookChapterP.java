/*
 * One page of answer data combining a CourseWaresB list, a BooksItemB list and a set of single
 * values such as name, rank and sort, on top of the paging fields of BaseListProtocol.
 * book_chapters uses the same element type that ChaptersRoomP lists. Every field is a plain value
 * whose getter and setter store and return it unchanged.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BooksItemB;
import com.app.model.protocol.bean.CourseWaresB;
import java.util.List;

public class BookChapterP extends BaseListProtocol {
    /**
     * rank and current_rank are independent ints starting at 0; nothing here keeps one in step
     * with the other.
     */
    private int rank;
    /**
     * The only field with a set default: "asc" until setSort replaces it, and setSort accepts null
     * or any other text unchecked.
     */
    private String sort = "asc";
    private String name;
    private String supplier_name;
    private String id;
    /**
     * The getter returns this list itself, not a copy, so changes made through it change this
     * answer; null until set.
     */
    private List<CourseWaresB> book_chapters;
    private int current_rank;
    private String surface_image_url;
    private boolean is_collection;
    private boolean fromChatpetList;
    /**
     * Separate from surface_image_url; setting one leaves the other as it was.
     */
    private String surface_image_small_url;
    private List<BooksItemB> books;
    /**
     * chapter_number and play_num are kept as Strings, so no numeric parsing or range check
     * happens here; a value such as "12" stays text.
     */
    private String chapter_number;
    private String play_num;
    private String description;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CourseWaresB> getBook_chapters() {
        return book_chapters;
    }

    public void setBook_chapters(List<CourseWaresB> book_chapters) {
        this.book_chapters = book_chapters;
    }

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public boolean isFromChatpetList() {
        return fromChatpetList;
    }

    public void setFromChatpetList(boolean fromChatpetList) {
        this.fromChatpetList = fromChatpetList;
    }

    public String getSurface_image_small_url() {
        return surface_image_small_url;
    }

    public void setSurface_image_small_url(String surface_image_small_url) {
        this.surface_image_small_url = surface_image_small_url;
    }

    public List<BooksItemB> getBooks() {
        return books;
    }

    public void setBooks(List<BooksItemB> books) {
        this.books = books;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
