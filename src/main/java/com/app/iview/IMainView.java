/*
 * Extends IView with main-screen hooks for unread counts, data migration and item URLs.
 */
package com.app.iview;

import com.app.iview.IView;

public interface IMainView extends IView {

    /**
     * 未读消息显示
     */
    void unreadCountShow();

    /**
     * 数据迁移
     */
    void onDataMigration(String uL);

    String[] getItemUrls();

}
