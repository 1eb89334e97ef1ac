package com.app.controller;

import com.app.model.net.NameValuePair;
import com.app.model.protocol.ChapterListP;
import com.app.model.protocol.ChaptersDetailP;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.CourseWaresP;
import com.app.model.protocol.CoursesDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserPageMenuConfigP;
import com.app.model.protocol.bean.AnswerB;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.MicroB;
import com.app.model.protocol.bean.QrcodeB;
import com.app.model.protocol.bean.SearchB;
import com.app.model.protocol.bean.ShareInfoB;

import java.util.List;

/**
 * <p>
 * [描述]:商品模块控制层（充值）
 */
public interface IProductsController{
    /**
     * 获取所有类型课程公共方法
     */
    void getCourseCategory(String course_cate_id, RequestDataCallback<ProductListP> cb);
    /**
     * 获取所有类型课程公共方法
     */
    void getCourseCategory(String course_cate_id, String type, RequestDataCallback<ProductListP> cb);
    /**
     * 拼课课程
     */
    void spell_courses(RequestDataCallback<ProductListP> cb);

    /**
     * 获取所有老师视频
     */
    void getCourseWares( String userId, ProductListP courseWares, RequestDataCallback<ProductListP> cb);

    /**
     * 宝藏区域
     */
    public void getSaleZone(RequestDataCallback<ProductListP> callback);
    /**
     * 获取推荐课程
     */
    public void getRecommendList(AnswerB model,ProductListP myquestions, RequestDataCallback<ProductListP> cb);

    /**
     * 提交自定义标签
     */
    public void addtwoLabels(String labes, RequestDataCallback<ProductListP> cb);

    /**
     * 兴趣爱好获取标签
     */
    public void getInterestData(RequestDataCallback<ProductListP> callback);

    /**
     * 添加标签
     */
    public void addoneLabels( RequestDataCallback<ProductListP> cb);

    /**
     * 添加课程点赞
     */
    public void getAddCourseScore(String type,String course_id,String category_id,String score, RequestDataCallback<ProductListP> cb);
    /**
     * 问题回答列表
     * @param quesiton_id 问题Id
     * @param callback
     */
    public void getAnswerList(String quesiton_id, RequestDataCallback<ProductListP> callback);

    /**
     * 添加问题点赞
     * @param quesiton_id 问题Id
     * @param callback
     */
    public void addQuestionsLike(String quesiton_id, RequestDataCallback<ProductListP> callback);

    /**
     * 我的问答列表
     * @param userId 用户Id
     * @param oderType  start_type=提问  answer_type：回答
     * @param callback
     */
    public void getMyQuestionsList(String userId, String oderType,ProductListP prams, RequestDataCallback<ProductListP> callback);

    /**
     * 老师回复的问答列表
     * @param userId 用户Id
     * @param orderType
     * @param callback
     */
    public void getTeacherReplyQuestionsList(String userId, String orderType,ProductListP productListP, RequestDataCallback<ProductListP> callback);

    /**
     * 提问问题
     */
    public void setQuestionsAsk(String course_id,String title, String content, RequestDataCallback<ProductListP> callback);

    /**
     * 获取首页问题回答列表
     * @param callback
     */
    public void getHomeQuestions(RequestDataCallback<ProductListP> callback);

    /**
     * 读取问题详情
     * @param quesiton_id 问题Id
     * @param callback
     */
    public void getQuestionsDetails(String quesiton_id, RequestDataCallback<ProductListP> callback);

    /**
     * ＠我问题列表
     * @param model
     * @param callback
     */
    public void getQuestions(ProductListP model, RequestDataCallback<ProductListP> callback);

    /**
     * 获取问题类型
     */
    public void getReportType(RequestDataCallback<ProductListP> callback);

    /**
     * 获取课程评论列表
     * @param courseId 课程Id
     * @param page 第几页
     * @param callback
     */
    void getCourseCommentsList(String courseId, String page, ProductListP productListP, RequestDataCallback<ProductListP> callback);

    /**
     * 推荐的热点
     */
    public void getHotRecommend(ProductListP model, RequestDataCallback<ProductListP> callback);

    /**
     * 获取房间聊天历史消息
     * @param recordsId 课程id
     * @param id_type 1  直播间  2 点播
     * @param callback
     */
    public void getRoomMessages(ProductListP model,String recordsId, String id_type,RequestDataCallback<ProductListP> callback);

    /**
     * 广告位
     * @param widget_type
     * @param callback
     */
    public void getBanners(int widget_type, RequestDataCallback<ProductListP> callback);

    /**
     * 老师添加课程章节
     * @param params
     * @param callback
     */
    public void teachersCourseCreate(List<NameValuePair> params, RequestDataCallback<CoursesB> callback);

    /**
     * 老师课程详情
     * @param course_id 课程ID
     * @param callback
     */
    public void teachersCourseDetail(String course_id,RequestDataCallback<CoursesB> callback);

    /**
     * 老师更新课程
     * @param params
     * @param callback
     */
    public void teachersCourseUpdate(List<NameValuePair> params, RequestDataCallback<GeneralResultP> callback);

    /**
     *老师课程添加 添加课程章节
     * @param chapter_id 课程Id
     * @param callback
     */
    public void teachersCourseAddChapter(String course_id,String chapter_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 老师课程删除图片
     * @param course_id 课程ID
     * @param callback
     */
    public void teachersCourseImageDelete(String course_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 老师的所有课程
     * @param callback
     */
    public void getMyCourses(String userId,int pagesize ,int page, ProductListP productListP,RequestDataCallback<ProductListP> callback);


    /**
     * 老师添加章节
     * @param params
     * @param callback
     */
    public void teachersChapterCreate(List<NameValuePair> params, RequestDataCallback<CoursesB> callback);


    /**
     * 删除老师章节
     */
    public void deleteChapterCourse(String chapter_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 老师章节详情
     * @param chapter_id 课程ID
     * @param callback
     */
    public void teachersChapterDetail(String chapter_id,RequestDataCallback<CoursesB> callback);

    /**
     * 老师更新章节
     * @param params
     * @param callback
     */
    public void teachersChapterUpdate(List<NameValuePair> params, RequestDataCallback<GeneralResultP> callback);


    /**
     * 老师课程章节
     * @param courseId 课程id
     * @param callback
     */
    public void teachersChapters(String courseId, RequestDataCallback<ProductListP> callback);

    /**
     * 老师关注的老师
     * @param teacher_ids 老师Id
     * @param callback
     */
    public void teachersConcerned(String teacher_ids,RequestDataCallback<GeneralResultP> callback);

    /**
     * 老师关注列表
     * @param callback
     */
    public void teachersConcernedList(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 添加收藏
     * @param callback
     */
    public void collections_create(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * This takes the interest ids as a list of strings, and its result arrives as a ProductListP,
     * the same type getInterestData returns.
     */
    void uploadInterestData(List<String> interestId, RequestDataCallback<ProductListP> callback);

    /**
     * 课程是否收藏
     * @param callback
     */
    public void course_collections_create(List<NameValuePair> product_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 购买过的课程
     * @param callback
     */
    public void histories(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 课程的章节
     * @param course_id 课程id
     * @param callback
     */
    public void getChaptersList(String course_id,ChapterListP chapterListP,RequestDataCallback<ChapterListP> callback);

    /**
     * 课程的章节
     * @param course_id 课程id
     * @param chapter_id 章节id
     * @param callback
     */
    public void getChaptersRoom(String course_id,String chapter_id,ChaptersRoomP chaptersRoomP,RequestDataCallback<ChaptersRoomP> callback);

    /**
     * 播放课程计入历史记录
     * @param callback
     */
    public void play_history(String chapter_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 听课历史
     * @param callback
     */
    public void listenHistory(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 课程的评论
     * @param callback
     */
    public void chaptersPlay(String chapter_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 接口说明：课程简介部分获取
     * @param callback
     */
    public void getSpellCourses(String course_id,RequestDataCallback<CoursesB> callback);


    /**
     * 接口说明：获取课程详情
     * @param callback
     */
    public void getCoursesDetail(String course_id,CoursesDetailP coursesDetailP,RequestDataCallback<CoursesDetailP> callback);

    /**
     * 留言消息
     * @param callback
     */
    public void messagesMail(String receiver_id,String content,RequestDataCallback<MessagesB> callback);

    /**
     *老师回复问答提问
     * @param receiver_id 提问人
     * @param content 回复内容
     * @param callback
     */
    public void teacherReplyQuestion(String receiver_id,String content,RequestDataCallback<MessagesB> callback);

    /**
     * 充值记录
     * @param callback
     */
    public void moneyHistoriesRecharge(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 提现记录
     * @param callback
     */
    public void moneyHistoriesRechargeWithdraws(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     *收支记录
     * @param callback
     */
    public void moneyHistoriesIncomeAndExpenditure(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 消费记录
     * @param callback
     */
    public void moneyHistoriesExpense(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     *微课堂接口
     * @param callback
     */
    public void getMicroTrainings(ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 老师的微课堂接口
     * @param microB 请求数据
     * @param callback
     */
    public void getMicroTrainingsList(MicroB microB,ProductListP productListP,RequestDataCallback<ProductListP> callback);


    /**
     * 搜索
     * @param callback
     */
    public void search(String event,String searchType,ProductListP productListP,RequestDataCallback<ProductListP> callback);

    /**
     * 离开自习室上报(上报之后手动消息自习室)
     * @param message_id
     */
    public void leaveRoom(String message_id,RequestDataCallback<GeneralResultP> callback);

    /**
     * 举报类型
     */
    public void setReport(List<NameValuePair> request_params, RequestDataCallback<GeneralResultP> callback);

    /**
     * 搜索历史
     * @param callback
     */
    public void searchHistory(RequestDataCallback<ProductListP> callback);

    /**
     * 删除搜索记录
     * @param callback
     */
    public void deleteSearchHistory(RequestDataCallback<GeneralResultP> callback);

    /**
     * 热门搜索
     * @param callback
     */
    public void searchHot(RequestDataCallback<ProductListP> callback);

    /**
     * 扫二维码登录
     * @param callback
     * qrcode 二维码地址
     */
    public void qrcodelogin(String qrcode,RequestDataCallback<QrcodeB> callback);

    /**
     * 报名直播
     * @param course_id 直播课程id
     * @param callback
     */
    void coursesApply(String course_id, RequestDataCallback<GeneralResultP> callback);
    /**
     * 订阅直播课程的筛选类型接口
     *
     * @param callback
     */
    void getCourseSearch(SearchB searchB, ProductListP productListP, RequestDataCallback<ProductListP> callback);

    /**
     * 获取课程信息
     * @param course_id
     * @param callback
     */
    public void getCourseWaresDetail(String course_id, RequestDataCallback<CourseWaresB> callback);

    //获取share 分组
    void SharesResult(int type, int userId, int profit_type, RequestDataCallback<ProductListP> callback);

    /**
     * Unlike most lookups in this interface, this one takes its ids as ints rather than strings.
     */
    void SharesDetail(int shareId, int userId, RequestDataCallback<ShareInfoB> callback);


    /**
     * This is the same lookup with an extra int type; SharesResult takes an int type as well.
     */
    void SharesDetail(int shareId, int userId, int type, RequestDataCallback<ShareInfoB> callback);
    /**
     * 点击banner接口统计
     * @param bannerId
     * @param callback
     */
    void bannerClick(String bannerId, RequestDataCallback<BannerB> callback);

    /**
     * 获取我的问答页面 接口
     * @param params
     * @param callback
     */
    void QuestionsMyQuestions(ProductListP params, RequestDataCallback<ProductListP> callback);

    /**
     * 从后台获取 的 菜单列表
     * @param callback
     */
    public void getMineMenuConfigList(RequestDataCallback<UserPageMenuConfigP> callback);




    /**
     * 获取课程章节列表
     * @param callback
     */
    public void getChaptersDetail(String course_id, RequestDataCallback<ChaptersDetailP> callback);

    /**
     * 创建课程章节
     * @param callback
     */
    public void createCourseWares( String coursewares_id,CourseWaresB params, RequestDataCallback<CourseWaresP> callback);


    /**
     *  更新章节
     * @param callback
     */
    public void updateCourseWares( String coursewares_id,CourseWaresB params, RequestDataCallback<CourseWaresP> callback);

    /**
     *  课程删除
     * @param callback
     */
    public void deleteCourseWares(String coursewares_id, RequestDataCallback<GeneralResultP> callback);

    /**
     *  课程排序
     * @param callback
     */
    public void sortCourseWares(String[] coursewares_ids, RequestDataCallback<GeneralResultP> callback);

    /**
     * This is the chapter counterpart of sortCourseWares and takes the chapter ids as an array.
     */
    public void sortChapterCourse(String[] chapter_ids, RequestDataCallback<GeneralResultP> callback);

}
