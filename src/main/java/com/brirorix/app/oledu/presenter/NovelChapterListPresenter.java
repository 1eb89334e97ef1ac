/*
 * Pages through one book's chapter list for a chapter-list view. A single BookChapterP,
 * mbookChapterP, is both the request object passed to booksChapter and the holder of the last
 * successful response. firstPullDate loads defaultPage. loadPrevPage and loadNextPage request
 * refreshPage and loadmorePage, and each success callback moves these to one below and one above
 * the page the server returned. sortList restarts from page 1 with the current sort. A main-looper
 * Handler closes a load that sends no request, while the collection and share calls report their
 * outcome to the view on their own.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.ShareParmes;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IChapterListVIew;

/**
 * 题目: 小说章节列表Presenter
 */
public class NovelChapterListPresenter extends Presenter {

    private IChapterListVIew iview;
    private IBooksController booksController;
    private static final String SORT_ASC = "asc";
    private static final String SORT_DESC = "desc";
    /**
     * Page loadPrevPage asks for; a value below 1 means there is no earlier page to fetch.
     */
    private int refreshPage = 0;
    /**
     * Page loadNextPage asks for; stays 0 until a response or sortList sets it.
     */
    private int loadmorePage = 0;
    /**
     * Page firstPullDate requests; the list callback overwrites it with the current page of the
     * object held before the response replaces it.
     */
    private int defaultPage = 1;
    private String id;
    private String sort = SORT_ASC;

    private static final int TYPE_PREVPAGE = 0x01;
    private static final int TYPE_NEXTPAGE = 0x02;
    private static final int NOMORE = 0x70;
    /**
     * Sent with every chapter request and replaced by each successful response, so the total page
     * count and id used later come from the latest page.
     */
    private BookChapterP mbookChapterP = null;
    /**
     * Rebuilt by initBooklistCallback before each load so the type captured inside it decides
     * which page counters move.
     */
    private RequestDataCallback<BookChapterP> booklistCallback;
    private int type_load = 0;
    private IUserController userController;



    /**
     * 说明: 构造器
     */
    public NovelChapterListPresenter(IChapterListVIew iview){
        super();
        this.iview = iview;
        this.booksController = BaseControllerFactory.getBookController();
        this.userController = BaseControllerFactory.getUserController();
        this.mbookChapterP = new BookChapterP();
        // Bound to the main looper so the view is called on the UI thread; NOMORE shows the
        // no-more failure, and any other code, such as the one loadPrevPage sends, only ends the
        // loading state.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                if (msg.what == NOMORE){

                    iview.requestDataFail("没有更多了");
                }else{

                    iview.requestDataFinish();

                }

            }
        };
    }

    private Handler handler;




    //加载上一页
    public void loadPrevPage() {


        //回调
        initBooklistCallback(TYPE_PREVPAGE);

        // After page 1 has loaded, refreshPage is 0, so no request is made and the handler just
        // stops the loading indicator.
        if (refreshPage < 1) {
            handler.sendEmptyMessage(10086);

        } else {

            // Rank is reset and the current sort reapplied because the request object may be a
            // response carrying other values.
            mbookChapterP.setRank(0);
            mbookChapterP.setSort(sort);

            booksController.booksChapter(id, refreshPage, mbookChapterP, booklistCallback);
        }
    }



    public void loadNextPage() {


        //回调
        initBooklistCallback(TYPE_NEXTPAGE);

        // Example: with total_page 5, loading page 5 sets loadmorePage to 6, and 6 > 5 posts
        // NOMORE instead of a request.
        if (loadmorePage > mbookChapterP.getTotal_page()) {
            handler.sendEmptyMessage(NOMORE);
        } else {

            mbookChapterP.setRank(0);
            mbookChapterP.setSort(sort);

            booksController.booksChapter(id, loadmorePage, mbookChapterP, booklistCallback);
        }
    }






    /**
     * Type 0, used by firstPullDate, sets both counters; TYPE_PREVPAGE moves only refreshPage and
     * TYPE_NEXTPAGE only loadmorePage, so the other end keeps its place. Example: first pull
     * returns page 3, giving refresh 2 and load 4; a next load returning page 4 gives load 5 while
     * refresh stays 2.
     */
    void initBooklistCallback(final int type) {

        booklistCallback = new RequestDataCallback<BookChapterP>(){

            @Override
            public void dataCallback(BookChapterP event) {

                // Called before the response is checked so the loading indicator stops on failures
                // as well.
                iview.requestDataFinish();

                if (checkCallbackData(event, false)) {


                    if (!event.isErrorNone()) {

                    } else {
                        //成功请求到数据
                        defaultPage = mbookChapterP.getCurrent_page();
                        // From here on, later requests carry this response's fields, including its
                        // total page count.
                        mbookChapterP = event;
                        if (type == TYPE_PREVPAGE) {
                            refreshPage = mbookChapterP.getCurrent_page() - 1;
                        } else if (type == TYPE_NEXTPAGE) {
                            loadmorePage = mbookChapterP.getCurrent_page() + 1;
                        } else {
                            refreshPage = mbookChapterP.getCurrent_page() - 1;
                            loadmorePage = mbookChapterP.getCurrent_page() + 1;
                        }
                            // The view receives the same type the load started with.
                            iview.getBookList(event, type);



                    }
                }

            }


        };

    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    @Override
    public IView getIView() {
        return iview;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Also written into the request object, which collectionBook and unCollectionBook read the
        // id from.
        mbookChapterP.setId(id);
    }

    public void firstPullDate(){

        iview.startRequestData();

        mbookChapterP.setSort(getSort());

        initBooklistCallback(0);

        // A defaultPage of 0 or below, for example from setDefaultPage, is raised to 1 before
        // requesting.
        if (defaultPage < 1) {
            defaultPage = 1;
        }


        booksController.booksChapter(getId(), defaultPage, mbookChapterP, booklistCallback);


    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void collectionBook(){

        // Uses the id held in mbookChapterP, which after a load is the response's id rather than
        // the field set by setId.
        booksController.bookCollection(mbookChapterP.getId(),new RequestDataCallback<GeneralResultP>(){

            @Override
            public void dataCallback(GeneralResultP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        iview.collectionResult(true);
                    } else {
                        iview.requestDataFail(event.getError_reason());
                    }
                }

            }
        });

    }

    public void unCollectionBook() {

        booksController.bookUnCollection(mbookChapterP.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        iview.collectionResult(false);
                    } else {
                        iview.requestDataFail(event.getError_reason());
                    }
                }

            }
        });

    }

    /**
     * 题目：shareDetailsBooks
     * 说明：呼唤API获取分享的详情
     */
    public void shareDetailsBooks() {
        ShareParmes shareParmes = new ShareParmes();
        // Uses the id field from setId; share_source is fixed to "book".
        shareParmes.book_id = id;
        shareParmes.share_source = "book";

        userController.shareDetails(shareParmes, new RequestDataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP event) {
                if(checkCallbackData(event, false)) {
                    if(event.isErrorNone()) {
                        iview.showSharePopwindows(event);
                    }  else {
                        iview.showToast("获取数据失败!");
                    }
                }
            }
        });
    }

    /**
     * 题目：shareReport
     * 说明：呼唤API上报分享
     */
    public void shareReport(int share_result, int platform, int share_id) {
        // Sends the share result, platform and share id with null as the fourth argument; no
        // outcome is passed to the view.
        userController.shareReport(share_result, platform, share_id, null, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP event) {
                if(checkCallbackData(event, false)) {
                    if(event.isErrorNone()) {

                    }
                }
            }
        });
    }

    /**
     * Reloads from page 1 in the current sort order and clears both page counters until the
     * response sets them again.
     */
    public void sortList() {


        if (!sort.equals(SORT_ASC)) {
            int page = mbookChapterP.getTotal_page();

        } else {

        }

        mbookChapterP.setSort(sort);

        mbookChapterP.setRank(0);
        // Both counters stay 0 until the callback runs, so a loadPrevPage in the meantime sends no
        // request.
        refreshPage = 0;
        loadmorePage =0;

        // Only this list reload and firstPullDate start the view's loading state; the page loads
        // do not.
        iview.startRequestData();

        // This request has its own callback, so booklistCallback and its load type are left as
        // they were. A response passing checkCallbackData without an error is shown as type 0 and
        // becomes the request object.
        booksController.booksChapter(id, 1, mbookChapterP, new RequestDataCallback<BookChapterP>() {

            @Override
            public void dataCallback(BookChapterP event) {

                iview.requestDataFinish();

                if (checkCallbackData(event, false) && event.isErrorNone()) {

                    //成功请求到数据
                    iview.getBookList(event, 0);
                    // Example: the response reports current page 1, so defaultPage becomes 1,
                    // refreshPage 0 and loadmorePage 2.
                    mbookChapterP = event;
                    defaultPage = mbookChapterP.getCurrent_page();
                    refreshPage = defaultPage-1;
                    loadmorePage = defaultPage+1;

                }

            }
        });
    }
}
