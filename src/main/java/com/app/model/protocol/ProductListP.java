/*
 * Collects the many list payloads a listing reply can carry, plus a few scalar strings. The lists
 * range from questions, courses and messages to banners, histories, rooms and sale zones. Each
 * field is independent: a given reply fills only some of them and the rest stay null, so readers
 * must check the specific list they need. Several fields share one bean type, so the item type
 * alone does not tell which list an item came from. Getters return the stored list references, not
 * copies.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AnswerB;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CategoriesB;
import com.app.model.protocol.bean.CollectionB;
import com.app.model.protocol.bean.CourseCommentsB;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.FollowB;
import com.app.model.protocol.bean.HistoriesB;
import com.app.model.protocol.bean.InterestsB;
import com.app.model.protocol.bean.ListenHistoriesB;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.MicroB;
import com.app.model.protocol.bean.MoneyHistorie;
import com.app.model.protocol.bean.QuestionsB;
import com.app.model.protocol.bean.ReportB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.bean.SaleZonesB;
import java.util.List;

public class ProductListP extends BaseListProtocol {
    /**
     * Each getter returns null, not an empty list, for a field that was never set, so iterate only
     * after a null check.
     */
    private List<QuestionsB> questions;
    private List<CollectionB> course_collections;
    private List<CourseCommentsB> course_comments;
    /**
     * courses and chapters both hold CoursesB items. The field name, not the item type, is what
     * separates the two groups.
     */
    private List<CoursesB> courses;
    private List<CourseWaresB> course_wares;
    private List<MicroB> micro_trainings;
    private List<MessagesB> messages;
    /**
     * buy_histories and spell_courses both hold HistoriesB, while play_histories uses the separate
     * ListenHistoriesB type.
     */
    private List<HistoriesB> buy_histories;
    private List<ListenHistoriesB> play_histories;
    private List<FollowB> follow_teachers;
    private List<BannerB> banners;
    private List<MoneyHistorie> money_histories;
    private List<ReportB> course_report_types;
    private List<AnswerB> answers;
    private List<InterestsB> labels;
    private List<CategoriesB> categories;
    /**
     * keywords is a List of String here, whereas SearchInfoP keeps its keywords as a String array.
     */
    private List<String> keywords;
    private List<CoursesB> chapters;
    private List<HistoriesB> spell_courses;
    /**
     * follow_num and like_num are counts held as String. Parse them before doing arithmetic, and
     * expect null when they are absent.
     */
    private String follow_num;
    private String nickname;
    private String avatar_small_url;
    /**
     * play_with_types and match_rooms both hold RoomsTypeB, so one item type serves two separate
     * lists.
     */
    private List<RoomsTypeB> play_with_types;
    private List<RoomsTypeB> match_rooms;
    private String like_num;
    private List<SaleZonesB> sale_zones;

    /**
     * Returns the same list instance the setter stored. Sorting or clearing it changes this
     * object's content for every other reader.
     */
    public List<QuestionsB> getQuestions() {
        return questions;
    }

    /**
     * Stores the reference as given, with no copy and no null check, so later changes the caller
     * makes to the list show up here.
     */
    public void setQuestions(List<QuestionsB> questions) {
        this.questions = questions;
    }

    public List<CollectionB> getCourse_collections() {
        return course_collections;
    }

    public void setCourse_collections(List<CollectionB> course_collections) {
        this.course_collections = course_collections;
    }

    public List<CourseCommentsB> getCourse_comments() {
        return course_comments;
    }

    public void setCourse_comments(List<CourseCommentsB> course_comments) {
        this.course_comments = course_comments;
    }

    public List<CoursesB> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesB> courses) {
        this.courses = courses;
    }

    public List<CourseWaresB> getCourse_wares() {
        return course_wares;
    }

    public void setCourse_wares(List<CourseWaresB> course_wares) {
        this.course_wares = course_wares;
    }

    public List<MicroB> getMicro_trainings() {
        return micro_trainings;
    }

    public void setMicro_trainings(List<MicroB> micro_trainings) {
        this.micro_trainings = micro_trainings;
    }

    public List<MessagesB> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesB> messages) {
        this.messages = messages;
    }

    public List<HistoriesB> getBuy_histories() {
        return buy_histories;
    }

    public void setBuy_histories(List<HistoriesB> buy_histories) {
        this.buy_histories = buy_histories;
    }

    public List<ListenHistoriesB> getPlay_histories() {
        return play_histories;
    }

    public void setPlay_histories(List<ListenHistoriesB> play_histories) {
        this.play_histories = play_histories;
    }

    public List<FollowB> getFollow_teachers() {
        return follow_teachers;
    }

    public void setFollow_teachers(List<FollowB> follow_teachers) {
        this.follow_teachers = follow_teachers;
    }

    public List<BannerB> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerB> banners) {
        this.banners = banners;
    }

    public List<MoneyHistorie> getMoney_histories() {
        return money_histories;
    }

    public void setMoney_histories(List<MoneyHistorie> money_histories) {
        this.money_histories = money_histories;
    }

    public List<ReportB> getCourse_report_types() {
        return course_report_types;
    }

    public void setCourse_report_types(List<ReportB> course_report_types) {
        this.course_report_types = course_report_types;
    }

    public List<AnswerB> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerB> answers) {
        this.answers = answers;
    }

    public List<InterestsB> getLabels() {
        return labels;
    }

    public void setLabels(List<InterestsB> labels) {
        this.labels = labels;
    }

    public List<CategoriesB> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesB> categories) {
        this.categories = categories;
    }

    /**
     * Keyword strings come back exactly as stored, including any duplicates or empty entries.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<CoursesB> getChapters() {
        return chapters;
    }

    public void setChapters(List<CoursesB> chapters) {
        this.chapters = chapters;
    }

    public List<HistoriesB> getSpell_courses() {
        return spell_courses;
    }

    public void setSpell_courses(List<HistoriesB> spell_courses) {
        this.spell_courses = spell_courses;
    }

    /**
     * Returns the raw string. An empty or non-numeric value makes Integer.parseInt throw
     * NumberFormatException, so parsing must handle that case.
     */
    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * nickname and avatar_small_url are single strings alongside the lists, not values attached to
     * individual list items.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public List<RoomsTypeB> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<RoomsTypeB> play_with_types) {
        this.play_with_types = play_with_types;
    }

    public List<RoomsTypeB> getMatch_rooms() {
        return match_rooms;
    }

    public void setMatch_rooms(List<RoomsTypeB> match_rooms) {
        this.match_rooms = match_rooms;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public List<SaleZonesB> getSale_zones() {
        return sale_zones;
    }

    public void setSale_zones(List<SaleZonesB> sale_zones) {
        this.sale_zones = sale_zones;
    }
}
