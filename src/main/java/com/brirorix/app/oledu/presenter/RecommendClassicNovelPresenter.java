/*
 * Loads a paged list of recommended books for a key and accumulates the pages in list, which the
 * view reads through getList. listP holds the most recent page response and is handed back to the
 * controller on every request. getFirst clears the books in listP, which tells the shared callback
 * to drop the old rows. getNext either requests the next page or, when listP reports the last
 * page, shows a short delayed toast instead. For example, getFirst brings in 10 books, and one
 * getNext then appends 10 more for a total of 20.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.bean.BooksInfoB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IRecommendClassicNovelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:经典小说列表推荐
 */
public class RecommendClassicNovelPresenter extends BasePresenter {

    /**
     * 对应的View对象
     */
    private IRecommendClassicNovelView iView = null;
    /**
     * 用户controller
     */
    private IUserController controller;
    /**
     * Does every list request. The user controller field is set but not read by the shown methods.
     */
    private IBooksController booksController;
    /**
     * 列表数据
     */
    private BooksRecommendP listP = new BooksRecommendP();
    /**
     * Rows accumulated across pages. It is returned directly by getList, so the view sees later
     * appends.
     */
    private List<BooksInfoB> list = new ArrayList<>();

    public RecommendClassicNovelPresenter(IRecommendClassicNovelView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();
        booksController = BaseControllerFactory.getBookController();
    }

    private void getData(String key) {

        // Sends the key, the literal "recommend", the last page protocol and 0 to the books
        // controller.
        booksController.booksRecommend(key, "recommend", listP, 0, callback);
    }

    /**
     * 刷新
     */
    public void getFirst(String key) {
        // Nulling the books marks a refresh: the callback sees getBooks() == null and clears the
        // rows before appending. Clearing here also empties the view's list at once.
        listP.setBooks(null);
        list.clear();
        getData(key);
    }


    public List<BooksInfoB> getList() {
        return list;
    }

    /**
     * 分页
     */
    public void getNext(String key) {
        // Must run on a thread with a Looper, because new Handler() binds to the current thread's
        // looper.
        if (listP != null) {
            if (listP.isLastPaged()) {//已经是最后一页了
                // Delays the toast and requestDataFinish by 222 ms instead of calling them at
                // once, so the view's paging state ends after a short pause even though no request
                // is made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222);
            } else {
                getData(key);
            }
        }
    }

    /**
     * 列表请求回调
     */
    private RequestDataCallback<BooksRecommendP> callback = new RequestDataCallback<BooksRecommendP>() {
        @Override
        public void dataCallback(BooksRecommendP listProtocol) {
            // Called before validation, so pull-to-refresh or load-more indicators stop on every
            // response.
            iView.requestDataFinish();
            if (!checkCallbackData(listProtocol, true)) {
                return;
            }
            if (listProtocol.getError() == listProtocol.ERROR_NONE) {
                //下拉刷新，要把之前的数据清空
                if (listP.getBooks() == null) {
                    // Refresh case: the null books set by getFirst mean the old rows are replaced,
                    // not extended.
                    list.clear();
                }
                // Stored even when the response has no books. In that case the view is not
                // notified, but the next getNext uses this response's paging state.
                listP = listProtocol;
                if (listProtocol.getBooks() != null) {
                    list.addAll(listProtocol.getBooks());//添加数据
                    iView.getDataSucess(listProtocol);
                }
            } else {
                iView.showToast(listProtocol.getError_reason());
            }
        }
    };

}
