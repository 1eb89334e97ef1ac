/*
 * Drives a player screen for one item of a book: it pages through the chapter list and fetches the
 * details of a single chapter. setMbookChapterP seeds the state from an existing BookChapterP,
 * covering the page counters around its current page and its id, rank and cover image address.
 * firstPullDate then requests page 0 with that rank and the current sort, while loadPrevPage,
 * loadNextPage and sortList move through pages. mbookChapterP is both the request object and the
 * latest response. getBookChapterDetails fetches the chapter for the stored id through a callback
 * built once. Collection and share calls report their results to the view separately.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.ShareParmes;
import com.app.model.protocol.BookChapterDetailsP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.INovelPlayerView;

/**
 * 文件：NoviePlayerPresenter
 * <p>
 * 描述：视频目录列表
 */
public class NoviePlayerPresenter extends BasePresenter {
    private IUserController userController;

    private int rank;//专辑中视频排序序号
    private String id;//视频ID
    private String sufurceImageUrl;//视频封面地址
    INovelPlayerView iView;
    /**
     * Built once by initCallback and reused for every details request.
     */
    private RequestDataCallback<BookChapterDetailsP> callback;
    private BookChapterP bookChapterP;//视频目录列表
    private BookChapterP mbookChapterP = null;//单集视频
    private IBooksController booksController;
    private static final String SORT_ASC = "asc";
    private static final String SORT_DESC = "desc";
    /**
     * Page loadPrevPage requests; set by setMbookChapterP or a list response, and below 1 means
     * nothing earlier.
     */
    private int refreshPage = 0;
    /**
     * Page loadNextPage requests; compared with the request object's total page count.
     */
    private int loadmorePage = 0;
    /**
     * Updated by the callbacks but not used to choose a page in this class.
     */
    private int defaultPage = 0;
    private String sort = SORT_ASC;

    private static final int TYPE_PREVPAGE = 0x01;
    private static final int TYPE_NEXTPAGE = 0x02;
    private static final int NOMORE = 0x70;

    private int type_load = 0;
    /**
     * Replaced on every page load so the captured load type matches the latest request.
     */
    private RequestDataCallback<BookChapterP> booklistCallback;

    public NoviePlayerPresenter(INovelPlayerView iView) {
        super(iView);
        this.iView = iView;
        this.booksController = BaseControllerFactory.getBookController();
        this.userController = BaseControllerFactory.getUserController();

        // Runs on the main looper; NOMORE reports that there is no more data, and every other code
        // just ends the loading state.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                if (msg.what == NOMORE) {

                    iView.requestDataFail("没有更多了");
                } else {

                    iView.requestDataFinish();

                }

            }
        };

        // Created after the handler; setMbookChapterP can replace it before the first request.
        this.mbookChapterP = new BookChapterP();
    }

    private Handler handler;


    //加载上一页
    public void loadPrevPage() {


        //回调
        initBooklistCallback(TYPE_PREVPAGE);

        // refreshPage is 0 once the first page is showing, so the handler only finishes loading
        // and no request is sent.
        if (refreshPage < 1) {
            handler.sendEmptyMessage(10086);

        } else {

            // Rank is set to 0 for page loads, while firstPullDate and sortList send the stored
            // rank.
            mbookChapterP.setRank(0);
            mbookChapterP.setSort(sort);

            booksController.booksChapter(id, refreshPage, mbookChapterP, booklistCallback);
        }
    }


    public void loadNextPage() {


        //回调
        initBooklistCallback(TYPE_NEXTPAGE);

        // Example: after page 4 of 4 loads, loadmorePage is 5, which exceeds 4, so NOMORE is
        // posted.
        if (loadmorePage > mbookChapterP.getTotal_page()) {
            handler.sendEmptyMessage(NOMORE);
        } else {

            mbookChapterP.setRank(0);
            mbookChapterP.setSort(sort);

            booksController.booksChapter(id, loadmorePage, mbookChapterP, booklistCallback);
        }
    }

    /**
     * Type 0 sets both counters around the returned page, while prev and next types move only
     * their own counter.
     */
    void initBooklistCallback(final int type) {

        booklistCallback = new RequestDataCallback<BookChapterP>() {

            @Override
            public void dataCallback(BookChapterP event) {

                // Runs before the check so the view leaves its loading state whatever the result.
                iView.requestDataFinish();

                if (checkCallbackData(event, false)) {


                    if (!event.isErrorNone()) {

                    } else {
                        //成功请求到数据
                        defaultPage = mbookChapterP.getCurrent_page();
                        // Later requests send this response, so its total page count drives the
                        // next loadNextPage check.
                        mbookChapterP = event;
                        if (type == TYPE_PREVPAGE) {
                            refreshPage = mbookChapterP.getCurrent_page() - 1;
                        } else if (type == TYPE_NEXTPAGE) {
                            loadmorePage = mbookChapterP.getCurrent_page() + 1;
                        } else {
                            refreshPage = mbookChapterP.getCurrent_page() - 1;
                            loadmorePage = mbookChapterP.getCurrent_page() + 1;
                        }
                        iView.getBookList(event, type);


                    }
                }

            }


        };

    }

    public BookChapterP getMbookChapterP() {
        return mbookChapterP;
    }

    /**
     * Example: a chapter object on page 2 gives refreshPage 1 and loadmorePage 3. Id, rank and
     * cover address are copied to the fields used by firstPullDate, getBookChapterDetails and
     * shareDetailsBooks.
     */
    public void setMbookChapterP(BookChapterP mbookChapterP) {
        this.mbookChapterP = mbookChapterP;
        refreshPage = mbookChapterP.getCurrent_page() - 1;
        loadmorePage = mbookChapterP.getCurrent_page()+ 1;
        setId(mbookChapterP.getId());
        setRank(mbookChapterP.getRank());
        setSufurceImageUrl(mbookChapterP.getSurface_image_small_url());
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSufurceImageUrl() {
        return sufurceImageUrl;
    }

    public void setSufurceImageUrl(String sufurceImageUrl) {
        this.sufurceImageUrl = sufurceImageUrl;
    }

    /**
     * 题目：getBookChapterDetails
     * 说明：获取视频集详情
     */
    public void getBookChapterDetails() {
        // initCallback must run first because bookChatpterDetails is handed the callback field.
        initCallback();
        booksController.bookChatpterDetails(id, callback);
    }

    public BookChapterP getBookChapterP() {
        return bookChapterP;
    }

    public void setBookChapterP(BookChapterP bookChapterP) {
        this.bookChapterP = bookChapterP;
    }

    /**
     * Requests page 0 with the stored sort and rank, and the view is not put into the loading
     * state here.
     */
    public void firstPullDate() {


        mbookChapterP.setSort(getSort());

        mbookChapterP.setRank(getRank());

        // Type 0 so a success sets both page counters from the returned page.
        initBooklistCallback(0);


        booksController.booksChapter(getId(), 0, mbookChapterP, booklistCallback);


    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void collectionBook(){

        // Reads the id from mbookChapterP, which follows the latest list response, not from the id
        // field.
        booksController.bookCollection(mbookChapterP.getId(),new RequestDataCallback<GeneralResultP>(){
            @Override
            public void dataCallback(GeneralResultP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        iView.collectionResult(true);
                    } else {
                        iView.requestDataFail(event.getError_reason());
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
                        iView.collectionResult(false);
                    } else {
                        iView.requestDataFail(event.getError_reason());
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
        // Uses the id field, set through setId or setMbookChapterP.
        shareParmes.book_id = id;
        shareParmes.share_source = "book";

        userController.shareDetails(shareParmes, new RequestDataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        iView.showSharePopwindows(event);
                    } else {
                        iView.showToast("获取数据失败!");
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
        // Only reports the share; null goes as the fourth argument and the view hears nothing
        // back.
        userController.shareReport(share_result, platform, share_id, null, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {

                    }
                }
            }
        });
    }

    /**
     * Reloads page 1 in the current order with the stored rank, clearing the counters until the
     * response resets them.
     */
    public void sortList() {

        mbookChapterP.setSort(sort);

        mbookChapterP.setRank(rank);
        refreshPage = 0;
        loadmorePage = 0;


        // This request has its own callback, so booklistCallback stays as it was. A response
        // passing checkCallbackData without an error is shown as type 0 and becomes the request object.
        booksController.booksChapter(id, 1, mbookChapterP, new RequestDataCallback<BookChapterP>() {

            @Override
            public void dataCallback(BookChapterP event) {

                iView.requestDataFinish();

                if (checkCallbackData(event, false) && event.isErrorNone()) {

                    //成功请求到数据
                    iView.getBookList(event, 0);
                    // Example: current page 1 gives defaultPage 1, refreshPage 0 and loadmorePage
                    // 2.
                    mbookChapterP = event;
                    defaultPage = mbookChapterP.getCurrent_page();
                    refreshPage = defaultPage - 1;
                    loadmorePage = defaultPage + 1;

                }

            }
        });
    }


    //初始化网络回调
    void initCallback() {

        // Created only when absent, so repeated detail requests share one callback instance.
        if (callback == null) {
            callback = new RequestDataCallback<BookChapterDetailsP>() {

                @Override
                public void dataCallback(BookChapterDetailsP event) {
                    if (checkCallbackData(event, false)) {

                        if (event.isErrorNone()) {
                            // Success goes to getChapterDetailsSuccess and an error reason to
                            // requestDataFail.
                            iView.getChapterDetailsSuccess(event);
                        } else {
                            iView.requestDataFail(event.getError_reason());
                        }

                    }
                }


            };

        }
    }
}
