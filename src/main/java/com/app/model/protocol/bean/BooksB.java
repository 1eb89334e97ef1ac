/*
 * Serializable holder of a type, a title, a has_more int and a nested Detail, which in turn holds
 * two lists of BooksInfoB. Java serialization of a BooksB walks into Detail and its lists, so
 * Detail, BooksInfoB and the List implementations used must stay Serializable, or writing the
 * object throws NotSerializableException.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class BooksB implements Serializable {
    private String type;
    private Detail detail;
    private String title;
    /**
     * This is an int, not a boolean, and nothing here restricts it to 0 and 1.
     */
    private int has_more;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    /**
     * Because the class is static, a Detail can be created without an enclosing BooksB instance.
     */
    public static class Detail implements Serializable {
        private List<BooksInfoB> book_info;
        private List<BooksInfoB> book_chapters;

        public List<BooksInfoB> getBook_info() {
            return book_info;
        }

        public void setBook_info(List<BooksInfoB> book_info) {
            this.book_info = book_info;
        }

        public List<BooksInfoB> getBook_chapters() {
            return book_chapters;
        }

        public void setBook_chapters(List<BooksInfoB> book_chapters) {
            this.book_chapters = book_chapters;
        }
    }
}
