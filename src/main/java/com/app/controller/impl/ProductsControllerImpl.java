/*
 * Builds and sends the app's backend requests for courses, chapters, course wares, questions,
 * messages, payment histories, sharing and teacher editing. Each method resolves an endpoint path
 * through RuntimeData.getURL, adds parameters either to the URL query or to a NameValuePair list,
 * and passes the URL, the response class and the caller's callback to HTTPCaller via get, post or
 * postFile. Most list methods share one paging rule: they take the page object from the previous
 * response and request the page after it, clamped to total_page. The only shared state is the
 * lazily created singleton.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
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
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the singleton field, so each request depends only on its arguments,
 * RuntimeData's URL resolution and HTTPCaller.
 */
public class ProductsControllerImpl implements IProductsController {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static IProductsController _instance;

	/**
	 * Private, so instances can only be obtained through getInstance.
	 */
	private ProductsControllerImpl() {
	}

	/**
	 * The declared return type is the interface, so callers depend only on IProductsController.
	 */
	public static IProductsController getInstance() {
		if (_instance == null) {
			_instance = new ProductsControllerImpl();
		}
		return _instance;
	}

	/**
	 * Requests one page of the questions list at my_questions, using the previous response p to
	 * choose which page.
	 */
	@Override
	public void QuestionsMyQuestions(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/questions/my_questions");
		int page = 1;
		// A null p, a p without a questions list, or a current_page of 0 all leave page at 1, so
		// passing null restarts the list. For example, current_page 2 with total_page 5 gives page
		// 3.
		if (p != null && p.getQuestions() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			// Clamp at the last page: current_page 5 with total_page 5 gives 6, which becomes 5,
			// so the last page is fetched again rather than a page past the end. If total_page is
			// 0 while current_page is not, page becomes 0.
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Sends a like for an answer as a GET whose only parameter is the id; the response is parsed
	 * as ProductListP.
	 */
	@Override
	public void addQuestionsLike(String id,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/answers/like");
		// The id is concatenated as given, with no encoding in this method; a null id becomes the
		// text "null" through string concatenation.
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Calls get_labels with no parameters; addtwoLabels calls the same endpoint with an id added.
	 */
	@Override
	public void addoneLabels(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/labels/get_labels");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Same endpoint as addoneLabels, narrowed by the id query parameter.
	 */
	@Override
	public void addtwoLabels(String id,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/labels/get_labels");
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Reports a banner click as a POST form with a single id field and parses the reply as
	 * BannerB.
	 */
	@Override
	public void bannerClick(String id, RequestDataCallback<BannerB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/banners/click");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("id", id));
		HTTPCaller.Instance().post(BannerB.class, url, pairs, callback);

	}

	/**
	 * Notifies the chapters/play endpoint with the course ware id in the query and parses a
	 * GeneralResultP.
	 */
	@Override
	public void chaptersPlay(String course_ware_id,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/chapters/play");
		url = url + "?course_ware_id=" + course_ware_id;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
	}

	/**
	 * Despite the name, performs a paged GET of the user's course_collections list; paging resumes
	 * only when the previous response holds a course_collections list.
	 */
	@Override
	public void collections_create(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/course_collections");
		int page = 1;
		if (p != null && p.getCourse_collections() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);

	}

	/**
	 * Posts the caller's prepared field list unchanged to the users/collection endpoint; building
	 * the fields is left to the caller.
	 */
	@Override
	public void course_collections_create(List<NameValuePair> valuePairs,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/collection");
		HTTPCaller.Instance().post(GeneralResultP.class, url, valuePairs,
				callback);
	}

	/**
	 * The course id is sent under the form field name "id", not "course_id".
	 */
	@Override
	public void coursesApply(String course_id,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/courses/apply");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("id", course_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * Sends a new course ware through postFile. Each optional field is added only when non-empty
	 * (or positive for audio_time), and chapter_id is always added last.
	 */
	@Override
	public void createCourseWares(String chapter_id, CourseWaresB courseWaresB,
			RequestDataCallback<CourseWaresP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares/create");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// courseWaresB must not be null, since its getters are called without a check. The audio,
		// image and video entries use the three-argument NameValuePair constructor with true,
		// unlike the plain text fields.
		if (!TextUtils.isEmpty(courseWaresB.getAudio_url())) {
			pairs.add(new NameValuePair("audio", courseWaresB.getAudio_url(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getImagePath())) {
			pairs.add(new NameValuePair("image", courseWaresB.getImagePath(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getDescription())) {
			pairs.add(new NameValuePair("description", courseWaresB
					.getDescription()));
		}
		if (!TextUtils.isEmpty(courseWaresB.getVideo_url())) {
			pairs.add(new NameValuePair("video", courseWaresB.getVideo_url(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getName())) {
			pairs.add(new NameValuePair("name", courseWaresB.getName()));
		}
		// audio_time is sent exactly as stored, for example 65000 as "65000", whereas
		// updateCourseWares divides the same value by 1000 before sending.
		if (courseWaresB.getAudio_time() > 0) {
			pairs.add(new NameValuePair("audio_time", courseWaresB.getAudio_time() 
					+ ""));
		}
		// Always sent, even when chapter_id is null, in which case the pair holds null.
		pairs.add(new NameValuePair("chapter_id", chapter_id));
		HTTPCaller.Instance().postFile(CourseWaresP.class, url, pairs, callback);
	}

	/**
	 * Removes a chapter from a teacher's course by posting only its chapter_id.
	 */
	@Override
	public void deleteChapterCourse(String chapter_id,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_remove_chapter");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("chapter_id", chapter_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	@Override
	public void deleteCourseWares(String id,
			RequestDataCallback<GeneralResultP> callback) {
		// Deletes a course ware by posting its id as a form field.
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares/delete");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("id", id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * 删除历史搜索
	 */
	@Override
	public void deleteSearchHistory(RequestDataCallback<GeneralResultP> callback) {
		// The path is written without the leading slash that the other paths in this class use.
		String url = RuntimeData.getInstance().getURL(
				"kapi/keywords/delete_histories");
		// null is passed instead of a field list, so the POST carries no form fields.
		HTTPCaller.Instance().post(GeneralResultP.class, url, null, callback);
	}

	/**
	 * Posts a course comment. score and content are always sent; course_id and chapter_id are each
	 * added only when non-empty, so a comment can target a course, a chapter or both. The reply is
	 * parsed as ProductListP.
	 */
	@Override
	public void getAddCourseScore(String course_id, String chapter_id,
			String score, String content,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_comments");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("score", score));
		pairs.add(new NameValuePair("content", content));
		if (!TextUtils.isEmpty(course_id)) {
			pairs.add(new NameValuePair("course_id", course_id));
		}
		if (!TextUtils.isEmpty(chapter_id)) {
			pairs.add(new NameValuePair("chapter_id", chapter_id));
		}
		HTTPCaller.Instance().post(ProductListP.class, url, pairs, callback);
	}

	@Override
	public void getAnswerList(String id,
			RequestDataCallback<ProductListP> callback) {
		// per_page is fixed at 20 and no page parameter is sent; question_id is appended only when
		// id is non-empty.
		String url = RuntimeData.getInstance().getURL("/kapi/answers");
		url = url + "?per_page=20";
		if (!TextUtils.isEmpty(id)) {
			url = url + "&question_id=" + id;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	@Override
	public void getBanners(int type, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/banners");
		// The int type is appended directly, so 0 is sent as "?type=0".
		url = url + "?type=" + type;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Uses the get overload with a trailing false, as do getCourseCommentsList, getCourseSearch,
	 * getCoursesDetail, getInterestData, getRecommendList and search; the other GETs here use the
	 * three-argument overload.
	 */
	@Override
	public void getChaptersDetail(String id,
			RequestDataCallback<ChaptersDetailP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/chapters/detail");
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(ChaptersDetailP.class, url, callback, false);
	}

	/**
	 * Pages through a course's chapters; paging resumes only when the previous ChapterListP has a
	 * chapters list, and course_id is appended only when non-empty.
	 */
	@Override
	public void getChaptersList(String course_id, ChapterListP p,
			RequestDataCallback<ChapterListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/chapters");
		int page = 1;
		if (p != null && p.getChapters() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(course_id)) {
			url = url + "&course_id=" + course_id;
		}
		HTTPCaller.Instance().get(ChapterListP.class, url, callback);
	}

	/**
	 * Pages through the course wares of a chapter room, resuming only when the previous
	 * ChaptersRoomP has a course_wares list.
	 */
	@Override
	public void getChaptersRoom(String id, String course_id, ChaptersRoomP p,
			RequestDataCallback<ChaptersRoomP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/chapters/room");
		int page = 1;
		if (p != null && p.getCourse_wares() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		// id takes precedence: when it is non-empty only id is sent. Otherwise course_id is
		// appended unchecked, so a null course_id yields "&course_id=null" and an empty one yields
		// "&course_id=".
		if (TextUtils.isEmpty(id)) {
			url = url + "&course_id=" + course_id;
		} else {
			url = url + "&id=" + id;
		}
		HTTPCaller.Instance().get(ChaptersRoomP.class, url, callback);
	}

	/**
	 * Chooses the endpoint by code: a non-empty code fetches categories under that category_code,
	 * otherwise first_v2 is fetched with no parameters. The two-string overload below differs only
	 * by adding src in the second branch.
	 */
	@Override
	public void getCourseCategory(String code,
			RequestDataCallback<ProductListP> callback) {
		String url = "";
		if (!TextUtils.isEmpty(code)) {
			url = RuntimeData.getInstance().getURL("/kapi/categories");
			url = url + "?category_code=" + code;
		} else {
			url = RuntimeData.getInstance().getURL("/kapi/categories/first_v2");
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Pages through course comments, resuming only when the previous response has a
	 * course_comments list; course_id and chapter_id are each optional filters.
	 */
	@Override
	public void getCourseCommentsList(String course_id, String chapter_id,
			ProductListP p, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_comments");
		int page = 1;
		if (p != null && p.getCourse_comments() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(course_id)) {
			url = url + "&course_id=" + course_id;
		}
		if (!TextUtils.isEmpty(chapter_id)) {
			url = url + "&chapter_id=" + chapter_id;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback, false);
	}

	/**
	 * search must not be null. Paging resumes only when the previous response has a courses list;
	 * then each non-empty field of search is appended in a fixed order. Values go into the URL as
	 * given, with no encoding in this method.
	 */
	@Override
	public void getCourseSearch(SearchB search, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/courses/search");
		int page = 1;
		if (p != null && p.getCourses() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(search.getPer_page())) {
			url += "&per_page=" + search.getPer_page();
		}
		if (!TextUtils.isEmpty(search.getSecond_category_id())) {
			url += "&second_category_id=" + search.getSecond_category_id();
		}
		if (!TextUtils.isEmpty(search.getCategory_code())) {
			url += "&category_code=" + search.getCategory_code();
		}
		if (!TextUtils.isEmpty(search.getCategory_id())) {
			url += "&category_id=" + search.getCategory_id();
		}
		if (!TextUtils.isEmpty(search.getExcellent())) {
			url += "&excellent=" + search.getExcellent();
		}
		if (!TextUtils.isEmpty(search.getKeyword())) {
			url += "&keyword=" + search.getKeyword();
		}
		if (!TextUtils.isEmpty(search.getType())) {
			url += "&type=" + search.getType();
		}
		if (!TextUtils.isEmpty(search.getHot())) {
			url += "&hot=" + search.getHot();
		}
		if (!TextUtils.isEmpty(search.getDistribution())) {
			url += "&distribution=" + search.getDistribution();
		}
		// Search_String is used as a parameter name with the value 1; for example a Search_String
		// of "free" appends "&free=1".
		if (!TextUtils.isEmpty(search.getSearch_String())) {
			url += "&" + search.getSearch_String() + "=1";
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback, false);
	}

	/**
	 * Pages through a chapter's course wares, resuming only when the previous response has a
	 * course_wares list; chapter_id is always appended, even when null or empty.
	 */
	@Override
	public void getCourseWares(String chapter_id, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares");
		int page = 1;
		if (p != null && p.getCourse_wares() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		url = url + "&chapter_id=" + chapter_id;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Fetches one course ware by id and parses the reply directly as a CourseWaresB bean, not a
	 * protocol wrapper.
	 */
	@Override
	public void getCourseWaresDetail(String id,
			RequestDataCallback<CourseWaresB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares/detail");
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(CourseWaresB.class, url, callback);
	}

	/**
	 * Only course_id is sent; the courseDetail argument takes no part in building the request.
	 */
	@Override
	public void getCoursesDetail(String course_id, CoursesDetailP courseDetail,
			RequestDataCallback<CoursesDetailP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/courses/detail");
		url = url + "?id=" + course_id;
		HTTPCaller.Instance().get(CoursesDetailP.class, url, callback, false);
	}

	/**
	 * Fixed per_page of 2 with no page parameter, so each call asks for the same small slice of
	 * questions.
	 */
	@Override
	public void getHomeQuestions(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/questions");
		url = url + "?per_page=" + 2;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Pages through hot courses, resuming only when the previous response has a courses list.
	 */
	@Override
	public void getHotRecommend(ProductListP p,
			RequestDataCallback<ProductListP> callback) {

		String url = RuntimeData.getInstance().getURL(
				"/kapi/courses/hot");
		int page = 1;
		if (p != null && p.getCourses() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Fetches the label list with no parameters, through the get overload with a trailing false.
	 */
	@Override
	public void getInterestData(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/labels");
		HTTPCaller.Instance().get(ProductListP.class, url, callback, false);

	}

	/**
	 * Pages through micro trainings, resuming only when the previous response has a
	 * micro_trainings list.
	 */
	@Override
	public void getMicroTrainings(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/micro_trainings");
		int page = 1;
		if (p != null && p.getMicro_trainings() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * micro_id must not be null, since getId is called on it. Its id is appended only when
	 * non-empty; paging keys on the previous response's micro_trainings list.
	 */
	@Override
	public void getMicroTrainingsList(MicroB micro_id, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/micro_trainings/courses");
		int page = 1;
		if (p != null && p.getMicro_trainings() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(micro_id.getId())) {
			url = url + "&id=" + micro_id.getId();
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Uses a path under /api rather than /kapi like the rest of this class, and parses a
	 * UserPageMenuConfigP.
	 */
	@Override
	public void getMineMenuConfigList(
			RequestDataCallback<UserPageMenuConfigP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/api/product_channels/my_menu");
		HTTPCaller.Instance().get(UserPageMenuConfigP.class, url, callback);
	}

	/**
	 * Builds the query in a different order from the other list methods: type first, then optional
	 * filters, then page last.
	 */
	@Override
	public void getMyCourses(String teacher_id, int type, int category_id,
			ProductListP p, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/courses");
		int page = 1;
		if (p != null && p.getCourses() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?type=" + type;
		if (!TextUtils.isEmpty(teacher_id)) {
			url = url + "&teacher_id=" + teacher_id;
		}
		// category_id is sent only when positive. For example, type 1, an empty teacher_id,
		// category_id 0 and a null p give "?type=1&page=1".
		if (category_id > 0) {
			url = url + "&category_id=" + category_id;
		}
		url = url + "&page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Pages through the current user's messages at messages/user, resuming only when the previous
	 * response has a messages list; course_id and chapter_id are optional filters.
	 */
	@Override
	public void getMyQuestionsList(String course_id, String chapter_id,
			ProductListP p, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/messages/user");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(course_id)) {
			url = url + "&course_id=" + course_id;
		}
		if (!TextUtils.isEmpty(chapter_id)) {
			url = url + "&chapter_id=" + chapter_id;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Same paging as QuestionsMyQuestions but against the general questions list.
	 */
	@Override
	public void getQuestions(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance()
				.getURL("/kapi/questions");
		int page = 1;
		if (p != null && p.getQuestions() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Fetches one question by id; the reply is parsed as ProductListP like the list calls.
	 */
	@Override
	public void getQuestionsDetails(String id,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/questions/detail");
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * answer must not be null. Requests recommended courses 30 at a time, resuming only when the
	 * previous response has a courses list; the answer id is added only when non-empty.
	 */
	@Override
	public void getRecommendList(AnswerB answer, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/answers/courses");
		int page = 1;
		if (p != null && p.getCourses() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page + "&per_page=" + 30;
		if (!TextUtils.isEmpty(answer.getId())) {
			url = url + "&id=" + answer.getId();
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback, false);
	}

	/**
	 * Fetches report categories with no parameters; setReport later posts a report built by the
	 * caller.
	 */
	@Override
	public void getReportType(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_reports/report_type");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Unlike the other paged lists, sends its parameters as POST form fields rather than in the
	 * query.
	 */
	@Override
	public void getRoomMessages(ProductListP p, String course_id,
			String chapter_id, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/messages/room");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Every field is always sent; the + "" turns a null course_id or chapter_id into the text
		// "null".
		pairs.add(new NameValuePair("page", page + ""));
		pairs.add(new NameValuePair("course_id", course_id + ""));
		pairs.add(new NameValuePair("chapter_id", chapter_id + ""));
		HTTPCaller.Instance().post(ProductListP.class, url, pairs, callback);
	}

	/**
	 * Fetches sale zones with no parameters.
	 */
	@Override
	public void getSaleZone(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/sale_zones");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * 获取拼课程列表
	 */

	@Override
	public void getSpellCourses(String rootCourseId,
			RequestDataCallback<CoursesB> callback) {
		// Fetches group-course data for a root course id and parses the reply as a single
		// CoursesB.
		String url = RuntimeData.getInstance().getURL(
				"/kapi/shares/spell_course");
		url = url + "?course_id=" + rootCourseId;
		HTTPCaller.Instance().get(CoursesB.class, url, callback);
	}

	/**
	 * Pages through a course's messages at messages/course, resuming only when the previous
	 * response has a messages list; chapter_id is appended before course_id, each only when
	 * non-empty.
	 */
	@Override
	public void getTeacherReplyQuestionsList(String chapter_id,
			String course_id, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/messages/course");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(chapter_id)) {
			url = url + "&chapter_id=" + chapter_id;
		}
		if (!TextUtils.isEmpty(course_id)) {
			url = url + "&course_id=" + course_id;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Pages through purchase history, resuming only when the previous response has a buy_histories
	 * list.
	 */
	@Override
	public void histories(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/buy_histories");
		int page = 1;
		if (p != null && p.getBuy_histories() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);

	}

	/**
	 * Notifies leaving a chapter room with a GET carrying the room id.
	 */
	@Override
	public void leaveRoom(String id, RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/chapters/leave_room");
		url = url + "?id=" + id;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
	}

	/**
	 * Pages through play history, resuming only when the previous response has a play_histories
	 * list.
	 */
	@Override
	public void listenHistory(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/play_histories");
		int page = 1;
		if (p != null && p.getPlay_histories() != null
				&& p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);

	}

	/**
	 * Posts a message for a chapter; content and chapter_id are always sent, with + "" turning
	 * null into "null".
	 */
	@Override
	public void messagesMail(String content, String chapter_id,
			RequestDataCallback<MessagesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/messages/mail");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("content", content + ""));
		pairs.add(new NameValuePair("chapter_id", chapter_id + ""));
		HTTPCaller.Instance().post(MessagesB.class, url, pairs, callback);

	}

	/**
	 * Pages through expense records. Like the three money-history methods below, it resumes only
	 * when the previous response carries a messages list; otherwise it restarts at page 1.
	 */
	@Override
	public void moneyHistoriesExpense(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/money_histories/expense");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Same paging rule as moneyHistoriesExpense, against the combined revenue and expense list.
	 */
	@Override
	public void moneyHistoriesIncomeAndExpenditure(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/money_histories/revenue_expense");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Same paging rule as moneyHistoriesExpense, against recharge records.
	 */
	@Override
	public void moneyHistoriesRecharge(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/money_histories/recharge");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Same paging rule as moneyHistoriesExpense, against recharge and withdrawal records.
	 */
	@Override
	public void moneyHistoriesRechargeWithdraws(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/money_histories/recharge_withdraws");
		int page = 1;
		if (p != null && p.getMessages() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Removes one play-history entry with a GET whose play_history_id is the given id.
	 */
	@Override
	public void play_history(String id, RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/unlink_play_history");
		url = url + "?play_history_id=" + id;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
	}

	/**
	 * The uuid argument is passed to getURL as the whole path, so the caller supplies the full
	 * endpoint path, and no parameters are added here.
	 */
	@Override
	public void qrcodelogin(String uuid, RequestDataCallback<QrcodeB> callback) {
		String url = RuntimeData.getInstance().getURL(uuid);
		HTTPCaller.Instance().get(QrcodeB.class, url, callback);

	}

	/**
	 * Simpler form of getCourseSearch against the same endpoint: only keyword and type are sent,
	 * each when non-empty.
	 */
	@Override
	public void search(String keyword, String type, ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/courses/search");
		int page = 1;
		if (p != null && p.getCourses() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		if (!TextUtils.isEmpty(keyword)) {
			url = url + "&keyword=" + keyword;
		}
		// A type of "0" is left out, so search("java", "0", null, cb) sends only
		// "?page=1&keyword=java".
		if (!TextUtils.isEmpty(type) && !type.equals("0")) {
			url = url + "&type=" + type;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback, false);
	}

	/**
	 * Fetches the user's search history; deleteSearchHistory clears it.
	 */
	@Override
	public void searchHistory(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/keywords/search_histories");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Fetches hot search keywords with no parameters.
	 */
	@Override
	public void searchHot(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/keywords/hot_keywords");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);

	}

	/**
	 * Posts a new question; label_id, second_label_id and title are always sent, even when null.
	 */
	@Override
	public void setQuestionsAsk(String label_id, String second_label_id,
			String title, RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/questions/ask");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("label_id", label_id));
		pairs.add(new NameValuePair("second_label_id", second_label_id));
		pairs.add(new NameValuePair("title", title));
		HTTPCaller.Instance().post(ProductListP.class, url, pairs, callback);
	}

	/**
	 * Posts the caller's prepared report fields unchanged.
	 */
	@Override
	public void setReport(List<NameValuePair> valuePairs,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_reports/report");
		HTTPCaller.Instance().post(GeneralResultP.class, url, valuePairs,
				callback);

	}

	/**
	 * Sends a new chapter order as a single field holding a bracketed, comma-separated list of the
	 * ids in array order.
	 */
	@Override
	public void sortChapterCourse(String[] ids,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/chapter_sort");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// No comma is written after the last id and no quotes are added: {"7","3","9"} becomes
		// "[7,3,9]" and an empty array becomes "[]". ids must not be null.
		for (int i = 0; i < ids.length; i++) {
			sb.append(ids[i]);
			if (i<ids.length-1) {
				sb.append(",");
			}
		}
		sb.append("]");
		// Logs the joined string before it is sent.
		MLog.d("XX", "数组转字符串:" + sb.toString());
		pairs.add(new NameValuePair("chapter_ids", sb.toString()));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * Same joining as sortChapterCourse, but posted to course_wares/sort under the field name
	 * "ids".
	 */
	@Override
	public void sortCourseWares(String[] ids,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares/sort");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < ids.length; i++) {
			sb.append(ids[i]);
			if (i<ids.length-1) {
				sb.append(",");
			}
		}
		sb.append("]");
		MLog.d("XX", "数组转字符串:" + sb.toString());
		pairs.add(new NameValuePair("ids", sb.toString()));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * Fetches the user's group courses with no parameters.
	 */
	@Override
	public void spell_courses(RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/spell_courses");
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Posts a reply to a message thread identified by first_message_id; both fields are always
	 * sent.
	 */
	@Override
	public void teacherReplyQuestion(String content, String first_message_id,
			RequestDataCallback<MessagesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/messages/reply");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("content", content));
		pairs.add(new NameValuePair("first_message_id", first_message_id));
		HTTPCaller.Instance().post(MessagesB.class, url, pairs, callback);
	}

	/**
	 * Posts the caller's chapter fields with post, while teachersChapterUpdate uses postFile; the
	 * created chapter is parsed as CoursesB.
	 */
	@Override
	public void teachersChapterCreate(List<NameValuePair> valuePairs,
			RequestDataCallback<CoursesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/chapter_create");
		HTTPCaller.Instance().post(CoursesB.class, url, valuePairs, callback);
	}

	/**
	 * Fetches one chapter for editing by chapter_id and parses it as CoursesB.
	 */
	@Override
	public void teachersChapterDetail(String chapter_id,
			RequestDataCallback<CoursesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/chapter_detail");
		url = url + "?chapter_id=" + chapter_id;
		HTTPCaller.Instance().get(CoursesB.class, url, callback);
	}

	/**
	 * Sent through postFile, unlike teachersChapterCreate, so the update goes through the same
	 * call as the course ware uploads.
	 */
	@Override
	public void teachersChapterUpdate(List<NameValuePair> valuePairs,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/chapter_update");
		HTTPCaller.Instance().postFile(GeneralResultP.class, url, valuePairs,
				callback);
	}

	/**
	 * Lists a course's chapters for the teacher with no paging parameter.
	 */
	@Override
	public void teachersChapters(String course_id,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/chapters");
		url = url + "?course_id=" + course_id;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * Follows a teacher through a GET with teacher_id in the query.
	 */
	@Override
	public void teachersConcerned(String teacher_id,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/follow");
		url = url + "?teacher_id=" + teacher_id;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);

	}

	/**
	 * Pages through followed teachers, resuming only when the previous response has a
	 * follow_teachers list.
	 */
	@Override
	public void teachersConcernedList(ProductListP p,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/users/follow_teachers");
		int page = 1;
		if (p != null && p.getFollow_teachers() != null && p.getCurrent_page() != 0) {
			page = p.getCurrent_page() + 1;
			if (page >= p.getTotal_page()) {
				page = p.getTotal_page();
			}
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
	}

	/**
	 * course_ids is posted as the caller supplies it; unlike the sort methods, no list is built
	 * here.
	 */
	@Override
	public void teachersCourseAddChapter(String course_id, String course_ids,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_add_chapter");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("course_id", course_id));
		pairs.add(new NameValuePair("course_ids", course_ids));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * Posts the caller's course fields with post and parses the created course as CoursesB.
	 */
	@Override
	public void teachersCourseCreate(List<NameValuePair> valuePairs,
			RequestDataCallback<CoursesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_create");
		HTTPCaller.Instance().post(CoursesB.class, url, valuePairs, callback);
	}

	/**
	 * Fetches one course for editing by course_id and parses it as CoursesB.
	 */
	@Override
	public void teachersCourseDetail(String course_id,
			RequestDataCallback<CoursesB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_detail");
		url = url + "?course_id=" + course_id;
		HTTPCaller.Instance().get(CoursesB.class, url, callback);
	}

	/**
	 * Deletes a course image by posting its course_image_id.
	 */
	@Override
	public void teachersCourseImageDelete(String course_image_id,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_image_delete");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("course_image_id", course_image_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
	}

	/**
	 * Sent through postFile like teachersChapterUpdate, while teachersCourseCreate uses post.
	 */
	@Override
	public void teachersCourseUpdate(List<NameValuePair> valuePairs,
			RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/teachers/course_update");
		HTTPCaller.Instance().postFile(GeneralResultP.class, url, valuePairs,
				callback);
	}

	/**
	 * Mirrors createCourseWares, but sends the course ware id first and no chapter_id;
	 * courseWaresB must not be null.
	 */
	@Override
	public void updateCourseWares(String id, CourseWaresB courseWaresB,
			RequestDataCallback<CourseWaresP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/course_wares/update");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("id", id));
		if (!TextUtils.isEmpty(courseWaresB.getAudio_url())) {
			pairs.add(new NameValuePair("audio", courseWaresB.getAudio_url(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getImagePath())) {
			pairs.add(new NameValuePair("image", courseWaresB.getImagePath(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getDescription())) {
			pairs.add(new NameValuePair("description", courseWaresB
					.getDescription()));
		}
		if (!TextUtils.isEmpty(courseWaresB.getVideo_url())) {
			pairs.add(new NameValuePair("video", courseWaresB.getVideo_url(),
					true));
		}
		if (!TextUtils.isEmpty(courseWaresB.getName())) {
			pairs.add(new NameValuePair("name", courseWaresB.getName()));
		}
		// audio_time is divided by 1000 before sending, so a stored 65000 goes out as "65";
		// createCourseWares sends the value undivided.
		if (courseWaresB.getAudio_time() > 0) {
			pairs.add(new NameValuePair("audio_time", courseWaresB
					.getAudio_time() / 1000 + ""));
		}
		HTTPCaller.Instance().postFile(CourseWaresP.class, url, pairs, callback);
	}

	/**
	 * Sends all chosen label ids in one field built with list.toString(), which for the standard
	 * list classes gives text like "[3, 7]", with a space after each comma, unlike the sort
	 * methods' "[3,7]".
	 */
	@Override
	public void uploadInterestData(List<String> list,
			RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/labels/add_user_labels");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new NameValuePair("ids", list.toString()));
		HTTPCaller.Instance().post(ProductListP.class, url, nameValuePairs,
				callback);
	}


	/**
	 * spell_course_id is sent only when positive; course_id and share_source are always sent as
	 * decimal text, so 0 is sent as "0".
	 */
	@Override
	public void SharesDetail(int course_id, int spell_course_id,
			int share_source, RequestDataCallback<ShareInfoB> callback) {
		String url = RuntimeData.getInstance().getURL(
				"/kapi/shares/detail");
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		if (spell_course_id>0) {
			pairs.add(new NameValuePair("spell_course_id", String.valueOf(spell_course_id)));
		}
		pairs.add(new NameValuePair("course_id", String.valueOf(course_id)));
		pairs.add(new NameValuePair("share_source", String.valueOf(share_source)));
		HTTPCaller.Instance().post(ShareInfoB.class, url, pairs,callback);
	}

	/**
	 * Convenience overload that delegates with share_source fixed at 0.
	 */
	@Override
	public void SharesDetail(int course_id, int spell_course_id,
			RequestDataCallback<ShareInfoB> callback) {
		SharesDetail(course_id,spell_course_id, 0,callback);
	}

	/**
	 * Posts a share outcome with all three ints converted to decimal text; the reply is parsed as
	 * ProductListP.
	 */
	@Override
	public void SharesResult(int share_history_id, int type, int status,RequestDataCallback<ProductListP> callback) {
		String url = RuntimeData.getInstance().getURL("/kapi/shares/result");
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("share_history_id", String.valueOf(share_history_id)));
		pairs.add(new NameValuePair("type", String.valueOf(type)));
		pairs.add(new NameValuePair("status", String.valueOf(status)));
		HTTPCaller.Instance().post(ProductListP.class, url, pairs,callback);
		
	}

	/**
	 * Same branching as the one-string overload, but the first_v2 branch also appends src, so an
	 * empty src yields "?src=" and a null src yields "?src=null".
	 */
	@Override
	public void getCourseCategory(String code,String src,
			RequestDataCallback<ProductListP> callback) {
		String url = "";
		if (!TextUtils.isEmpty(code)) {
			url = RuntimeData.getInstance().getURL("/kapi/categories");
			url = url + "?category_code=" + code;
		} else {
			url = RuntimeData.getInstance().getURL("/kapi/categories/first_v2");
			url = url + "?src=" + src;
		}
		HTTPCaller.Instance().get(ProductListP.class, url, callback);
		
	}

}
