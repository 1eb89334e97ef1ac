/*
 * Screen parameter object for course, chapter and skill pages. It holds a public type and title,
 * plus private ids, score, comment flag and page, each read through a getter and most written
 * through a setter.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 通用的界面参数: 课程、章节、技能等的id、类型和标题
 */
public class BaseForm extends Form {

    /**
     * 类型(如技能的类型)
     */
    public int type;
    /**
     * Public like type, and also reachable through getTitle and setTitle.
     */
    public String title;
    private int id;
    /**
     * The chapter and course ids are strings, while id and category_id are ints.
     */
    private String chapter_id;
    private String course_id;
    /**
     * Has a getter but no setter among the shown members.
     */
    private int category_id;
    /**
     * 评分
     */
    private String score;
    /**
     * 是否已评价
     */
    private boolean is_commented;
    private int page;

    public BaseForm() {
    }

    /**
     * 打开某个章节
     */
    public BaseForm(String chapter_id) {
        // Only the chapter id is set; every other field keeps its default, such as 0 or null.
        this.chapter_id = chapter_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isIs_commented() {
        return is_commented;
    }

    public void setIs_commented(boolean is_commented) {
        this.is_commented = is_commented;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
