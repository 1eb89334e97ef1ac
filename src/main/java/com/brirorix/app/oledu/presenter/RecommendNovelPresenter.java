/*
 * Builds the book home screen. One home request returns a list of typed sections. The callback
 * pulls the first "banner" section and the first "book_category" section out into their own
 * fields. It appends a marker chapter to each "book_list" section, then adds the remaining
 * sections to list. Paging follows the same pattern as the classic list: listP holds the latest
 * response, getFirst clears its data to mark a refresh, and getNext stops at the last page with a
 * delayed toast. A separate BooksRecommendP cycles through recommendation pages for the caller's
 * callback. Chapter loading stores the result through setTempData and hands the view the url used
 * as its key.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.BooksP;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BooksB;
import com.app.model.protocol.bean.BooksInfoB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IRecommendNovelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:小说列表推荐
 */
public class RecommendNovelPresenter extends BasePresenter {

    /**
     * 对应的View对象
     */
    private IRecommendNovelView iView = null;
    /**
     * 用户controller
     */
    private IUserController controller;
    /**
     * Does every network request in this class. The user controller field is not read by the shown
     * methods.
     */
    private IBooksController booksController;

    /**
     * 列表数据
     */
    private BooksP listP = new BooksP();
    /**
     * Home sections without the extracted banner and category sections. It is returned directly by
     * getList.
     */
    private List<BooksB> list = new ArrayList<>();

    /**
     * Not reset by getFirst, so after a refresh whose response has no banner section the previous
     * banner is still returned.
     */
    private BooksB banner = null;
    private BooksB bookCategory = null;


    public RecommendNovelPresenter(IRecommendNovelView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();
        booksController = BaseControllerFactory.getBookController();
    }

    private void getData() {

        // listP carries the previous page's state into the home request.
        booksController.booksHome(listP, callback);
    }

    /**
     * 刷新
     */
    public void getFirst() {
        // Null data is the refresh marker that the callback checks before appending.
        listP.setData(null);
        list.clear();
        getData();
    }


    public List<BooksB> getList() {
        return list;
    }

    /**
     * 分页
     */
    public void getNext() {
        if (listP != null) {
            if (listP.isLastPaged()) {//已经是最后一页了
                // Posted on the current thread's Looper and run after 222 ms, ending the loading
                // state without a request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222);
            } else {
                getData();
            }
        }
    }

    /**
     * 列表请求回调
     */
    private RequestDataCallback<BooksP> callback = new RequestDataCallback<BooksP>() {
        @Override
        public void dataCallback(BooksP listProtocol) {
            // Runs before validation, so every response ends the loading indicator.
            iView.requestDataFinish();
            if (!checkCallbackData(listProtocol, true)) {
                return;
            }
            if (listProtocol.getError() == listProtocol.ERROR_NONE) {
                //下拉刷新，要把之前的数据清空
                if (listP.getData() == null) {
                    // After getFirst the stored data is null, so this clears any rows added in
                    // between before the new page goes in.
                    list.clear();
                }
                listP = listProtocol;
                if (listProtocol.getData() != null) {
                    //提出banner与book_category数据
                    for (int i = 0; i < listProtocol.getData().size(); i++) {
                        // Each extraction stops at the first match, so a second "banner" section
                        // stays in the data and reaches list. Removing an item is safe here
                        // because the loop breaks right away.
                        if (listProtocol.getData().get(i).getType().equals("banner")) {
                            banner = listProtocol.getData().remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < listProtocol.getData().size(); i++) {
                        // Runs on the list already shortened by the banner removal, and it also
                        // stops after the first match.
                        if (listProtocol.getData().get(i).getType().equals("book_category")) {
                            bookCategory = listProtocol.getData().remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < listProtocol.getData().size(); i++) {
                        BooksB booksB = listProtocol.getData().get(i);
                        // Sections with a null detail or an empty chapter list are left unchanged.
                        if (booksB.getType().equals("book_list")) {
                            if (booksB.getDetail() == null) {
                                continue;
                            }
                            List<BooksInfoB> booksInfoBs = booksB.getDetail().getBook_chapters();
                            if (booksInfoBs != null && booksInfoBs.size() > 0) {
                                // The marker copies book id, name, id and chapter number from the
                                // first chapter and is flagged last. Example: chapters A, B, C
                                // become A, B, C, A′, where A′ has last set to true.
                                BooksInfoB lastItem = new BooksInfoB();
                                lastItem.setBook_id(booksInfoBs.get(0).getBook_id());
                                lastItem.setName(booksInfoBs.get(0).getName());
                                lastItem.setLast(true);
                                lastItem.setId(booksInfoBs.get(0).getId());
                                lastItem.setChapter_number(booksInfoBs.get(0).getChapter_number());
                                booksInfoBs.add(lastItem);//末尾追加一条标记为last的条目
                            }
                        }
                    }


                    // Adds the mutated sections. The same response object, without banner and
                    // category, is passed to the view.
                    list.addAll(listProtocol.getData());//添加数据
                    iView.getDataSucceed(listProtocol);
                }
            } else {
                iView.showToast(listProtocol.getError_reason());
                // Unlike the success path, the view is also told about a failed response, so it
                // can end its refresh with the error protocol.
                iView.getDataSucceed(listProtocol);
            }
        }
    };


    /**
     * 发送统计数据
     */
    public void booksCategoryClick(String id) {
        // Reports a category click. Success shows nothing, and only an error code produces a
        // toast.
        booksController.booksCategoryClick(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                iView.requestDataFinish();
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.getError() != p.ERROR_NONE) {
                    iView.showToast(p.getError_reason());
                }
            }
        });
    }

    /**
     * Paging state for home-page recommendations, kept apart from listP so that cycling the
     * recommendations does not disturb the home list.
     */
    private BooksRecommendP booksPRecommend = new BooksRecommendP();

    /**
     * 首页推荐列表
     */
    public void booksRecommend(final RequestDataCallback<BooksRecommendP> listCallback) {
        //如果已是最后一页，定位到第一页
        if (booksPRecommend.getTotal_page() > 0 && booksPRecommend.getCurrent_page() >= booksPRecommend.getTotal_page()) {
            // Wraps to page 0 once the last page is reached. Example: with total 4 and current 4,
            // current becomes 0. Before the first response the total is 0, so no reset happens.
            booksPRecommend.setCurrent_page(0);
        }
        // No key, the literal "home_page" and 3 are passed along with the saved paging state.
        booksController.booksRecommend(null, "home_page", booksPRecommend, 3, new RequestDataCallback<BooksRecommendP>() {
            @Override
            public void dataCallback(final BooksRecommendP listProtocol) {
                iView.requestDataFinish();
                if (!checkCallbackData(listProtocol, true)) {
                    return;
                }
                if (listProtocol.getError() == listProtocol.ERROR_NONE) {
                    booksPRecommend = listProtocol;
                    // A successful result goes to the caller's callback, not to the view. Error
                    // responses only toast and never reach listCallback.
                    listCallback.dataCallback(listProtocol);

                } else {
                    iView.showToast(listProtocol.getError_reason());
                }
            }
        });
    }


    /**
     * Null until a home response containing a "banner" section has arrived.
     */
    public BooksB getBanner() {
        return banner;
    }

    /**
     * Null until a home response containing a "book_category" section has arrived.
     */
    public BooksB getBookCategory() {
        return bookCategory;
    }


    /**
     * 目录
     */
    public void getBooksChapter(final BooksInfoB bookInfo) {
        iView.startRequestData();
        // A fresh chapter request object, separate from the listP field, seeded with the book's
        // rank.
        BookChapterP listP = new BookChapterP();
        listP.setRank(bookInfo.getRank());
        // The book id is turned into a String by concatenation. The constant 1 is passed as the
        // second argument.
        BaseControllerFactory.getBookController().booksChapter(bookInfo.getBook_id() + "", 1, listP, new RequestDataCallback<BookChapterP>() {
            @Override
            public void dataCallback(BookChapterP object) {
                if (checkCallbackData(object, true)) {
                    if (object.getError() == object.ERROR_NONE) {
                        //记录当前定位的rank
                        object.setCurrent_rank(bookInfo.getRank());
                        // The chapter data is saved under the book's url, and the view then
                        // receives that same url as the key.
                        setTempData(bookInfo.getUrl(), object);
                        iView.getChapterSucceed(bookInfo.getUrl());
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }
                // Runs after the result is handled and also when the check fails, so the loading
                // state started above always ends.
                iView.requestDataFinish();
            }
        });
    }

}
