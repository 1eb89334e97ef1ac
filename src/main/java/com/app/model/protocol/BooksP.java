package com.app.model.protocol;

import com.app.model.protocol.bean.BooksB;
import com.app.model.protocol.bean.MenuConfigB;
import java.util.List;

public class BooksP extends BaseListProtocol {
    private List<BooksB> data;
    public MenuConfigB advert_config;

    public List<BooksB> getData() {
        return data;
    }

    public void setData(List<BooksB> data) {
        this.data = data;
    }

    public MenuConfigB getAdvert_config() {
        return advert_config;
    }

    public void setAdvert_config(MenuConfigB advert_config) {
        this.advert_config = advert_config;
    }
}
