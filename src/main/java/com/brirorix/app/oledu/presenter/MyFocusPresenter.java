/*
 * Feeds an IMyFocusView four paged lists: followed teachers, course collections, collected audio
 * books and audio play history. It also offers single actions to follow or unfollow a teacher and
 * to collect or uncollect a course. Each list has a first-page method that nulls its cursor and a
 * next-page method that resumes from the last reply. Followed teachers and course collections
 * share one cursor, listP. Collected books and play history share one result list, books_list, but
 * each has its own cursor. A next-page call therefore follows the matching first-page call, and
 * switching lists starts from the first page.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.view.View;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.BooksItemB;
import com.app.model.protocol.bean.CollectionB;
import com.app.model.protocol.bean.FollowB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IMyFocusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyFocusPresenter extends BasePresenter {

    /**
     * Paging cursor shared by the followed-teacher and course-collection lists. Null means the
     * next successful reply of either kind starts its list afresh.
     */
    private ProductListP listP = null;
    private IProductsController controller;
    private IMyFocusView iView;
    private List<FollowB> followBList;
    private List<CollectionB> course_collections;
    /**
     * Holds whichever of book collection or play history was loaded last, since both callbacks
     * write into it.
     */
    private List<BooksItemB> books_list;
    /**
     * Cursor for collected books. It stays separate from historyBookChapterP even though both fill
     * books_list.
     */
    private BookChapterP bookChapterP;
    private BookChapterP historyBookChapterP;
    private IBooksController iBooksController;
    /**
     * Plain value kept for the view through getPosition and setPosition; no request reads it.
     */
    private int position;

    public MyFocusPresenter(IMyFocusView view) {
        super(view);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        iBooksController = BaseControllerFactory.getBookController();
        followBList = new ArrayList<FollowB>();
        course_collections = new ArrayList<CollectionB>();
        books_list = new ArrayList<BooksItemB>();
        iView = view;
    }

    /**
     * 教师课程收藏
     */
    public void collections_create() {
        // Nulling listP before the request makes collections_createcallback clear
        // course_collections when a successful reply arrives.
        listP = null;
        iView.startRequestData();
        controller.collections_create(listP, collections_createcallback);
    }

    /**
     * 取消或者收藏课程
     */
    public void course_collections_create(List<NameValuePair> list) {
        // The view hears only of success; a non-zero error code gets no toast here.
        controller.course_collections_create(list, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                iView.requestDataFinish();
                super.dataCallback(generalResultP);
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.getError() == 0) {
                        iView.teachersCourseCollectionsCreate(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    public List<BooksItemB> getBooks_list() {
        return books_list;
    }

    /**
     * Returns null only for an empty list. A non-empty list with an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public CollectionB getCategoriesB(int index) {
        if (course_collections.size() > 0)
            return course_collections.get(index);
        return null;
    }

    /**
     * Pages through the shared listP, so it continues course collections only if
     * collections_create was the last first-page call. With listP null, nothing is sent and no
     * finish is posted.
     */
    public void getCollectionsNext() {
        BaseListProtocol listP = this.listP;
        if (listP != null) {
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                iView.startRequestData();
                controller.collections_create(this.listP, collections_createcallback);
            }
        }
    }

    public List<CollectionB> getCourse_collections() {
        return course_collections;
    }

    /**
     * Same paging rule as getCollectionsNext, but for followed teachers through callback.
     */
    public void getFocusNext() {
        BaseListProtocol listP = this.listP;
        if (listP != null) {
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                iView.startRequestData();
                controller.teachersConcernedList(this.listP, callback);
            }
        }
    }

    public List<FollowB> getFollowBList() {
        return followBList;
    }

    /**
     * 获取已关注的教师列表
     */
    public void getFollow_teachers() {
        listP = null;
        iView.startRequestData();
        controller.teachersConcernedList(listP, callback);

    }

    @Override
    public IView getIView() {
        return iView;
    }

    public FollowB getItem(int position) {
        if (followBList.size() > 0) {
            return followBList.get(position);
        }
        return null;
    }

    /**
     * A null cursor both asks for the first page and makes booksCollection_callback clear
     * books_list before adding.
     */
    public void getBooksFirstPage() {
        bookChapterP = null;
        iView.startRequestData();
        iBooksController.bookCollectionList(null, booksCollection_callback);
    }

    /**
     * Unlike the shared-cursor lists, a missing cursor still posts the delayed finish, so the view
     * leaves its loading state.
     */
    public void getBooksNextPage() {
        BaseListProtocol bookChapterP = this.bookChapterP;
        if (bookChapterP != null) {
            if (bookChapterP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                iView.startRequestData();
                iBooksController.bookCollectionList(this.bookChapterP, booksCollection_callback);
            }
        } else {
            requestDataFinish();
        }
    }


    /**
     * Resets the play-history cursor. Its items go into the same books_list used by collected
     * books.
     */
    public void getPlayFirstPage() {
        historyBookChapterP = null;
        iView.startRequestData();
        iBooksController.getPlayHistory(null, playHistory_callback);
    }

    public void getPlayNextPage() {
        BaseListProtocol historyBookChapterP = this.historyBookChapterP;
        if (historyBookChapterP != null) {
            if (historyBookChapterP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                iView.startRequestData();
                iBooksController.getPlayHistory(this.historyBookChapterP, playHistory_callback);
            }
        } else {
            requestDataFinish();
        }
    }


    public int getPosition() {
        return position;
    }

    /**
     * Posts to a Handler on the calling thread's Looper, and the view's loading state ends 200 ms
     * later.
     */
    public void requestDataFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 取消或者关注教师
     */
    public void teachersConcerned(String teacherId, final View view, final View view1) {
        // view and view1 are handed back untouched, so the view can update those widgets once the
        // follow state changes. Errors are shown as a toast.
        controller.teachersConcerned(teacherId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.getError() == 0) {
                        iView.teachersConcernedSucceed(generalResultP.getError_reason(), view, view1);
                    } else {
                        iView.showToast(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 教师课程收藏Callback
     */
    private RequestDataCallback<ProductListP> collections_createcallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // Clearing happens only on success, so a failed first-page reply leaves the
                    // old collections in place. The view is notified only when the reply carries a
                    // collections list.
                    if (listP == null)
                        course_collections.clear();
                    listP = p;
                    if (p.getCourse_collections() != null) {
                        iView.getDateSucceed();
                        course_collections.addAll(p.getCourse_collections());
                    }
                } else {
                    iView.showToast(p.getError_reason());
                }
            }
        }
    };

    /**
     * 已关注教师列表Callback
     */
    private RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // Same clear-then-append rule as course collections, applied to followBList.
                    if (listP == null)
                        followBList.clear();
                    listP = p;
                    if (p.getFollow_teachers() != null) {
                        iView.getDateSucceed();
                        followBList.addAll(p.getFollow_teachers());
                    }
                } else {
                    iView.showToast(p.getError_reason());
                }
                iView.requestDataFinish();
            }
        }
    };

    /**
     * 获取已经收藏的音频
     */
    private RequestDataCallback<BookChapterP> booksCollection_callback = new RequestDataCallback<BookChapterP>() {
        @Override
        public void dataCallback(BookChapterP p) {
            iView.requestDataFinish();
            if (checkCallbackData(p, false)) {
                if (p.isErrorNone()) {
                    // A null or empty books page changes nothing: the list is not cleared and the
                    // cursor is not set. Example: after getBooksFirstPage an empty reply leaves
                    // bookChapterP null, so the previous items stay and getBooksNextPage only
                    // posts the finish.
                    if (p.getBooks() != null && p.getBooks().size() > 0) {
                        if (bookChapterP == null) {
                            books_list.clear();
                        }
                        bookChapterP = p;
                        books_list.addAll(p.getBooks());
                        iView.getDateSucceed();
                    }
                } else {
                    iView.showToast(p.getError_reason());
                }
                iView.requestDataFinish();
            }
        }
    };

    /**
     * 获取已经播放的音频
     */
    private RequestDataCallback<BookChapterP> playHistory_callback = new RequestDataCallback<BookChapterP>() {
        @Override
        public void dataCallback(BookChapterP p) {
            // Unlike booksCollection_callback, this handler makes no requestDataFinish call when
            // checkCallbackData fails.
            if (checkCallbackData(p, false)) {
                if (p.isErrorNone()) {
                    if (p.getBooks() != null && p.getBooks().size() > 0) {
                        // Example: getPlayFirstPage nulls historyBookChapterP. The first non-empty
                        // reply then clears books_list, dropping any collected books, and becomes
                        // the cursor. Later replies append.
                        if (historyBookChapterP == null) {
                            books_list.clear();
                        }
                        historyBookChapterP = p;
                        books_list.addAll(p.getBooks());
                        iView.getDateSucceed();
                    }
                } else {
                    iView.showToast(p.getError_reason());
                }
                iView.requestDataFinish();
            }
        }
    };

}
