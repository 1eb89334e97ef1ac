package com.app.model.protocol;

import com.app.model.protocol.bean.BooksInfoB;
import java.util.List;

public class BooksRecommendP extends BaseListProtocol {
    private List<BooksInfoB> books;

    public List<BooksInfoB> getBooks() {
        return books;
    }

    public void setBooks(List<BooksInfoB> books) {
        this.books = books;
    }
}
