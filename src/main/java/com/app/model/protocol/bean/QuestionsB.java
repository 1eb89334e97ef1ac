/*
 * Holds one question with its title, two label names and a label image, the answer both as text
 * and as an AnswerB object, a like count, a creation text and an answered flag.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class QuestionsB implements Serializable {
    private String id;
    private String title;
    private String label_name;
    private String second_label_name;
    private String label_image_url;
    /**
     * The answer is kept twice, as this string and as answerB, and nothing here keeps them in
     * step: setting one leaves the other unchanged, so a caller that reads both must update both.
     */
    private String answer;
    private AnswerB answerB;
    /**
     * Kept as a String, so sums or comparisons need parsing first, and a missing value is null
     * rather than 0.
     */
    private String like_nums;
    private String created_at_text;
    /**
     * Defaults to false when never set; its accessor is named isIs_answered, which bean-style
     * tools read as the property is_answered.
     */
    private boolean is_answered;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getSecond_label_name() {
        return second_label_name;
    }

    public void setSecond_label_name(String second_label_name) {
        this.second_label_name = second_label_name;
    }

    public String getLabel_image_url() {
        return label_image_url;
    }

    public void setLabel_image_url(String label_image_url) {
        this.label_image_url = label_image_url;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public AnswerB getAnswerB() {
        return answerB;
    }

    public void setAnswerB(AnswerB answerB) {
        this.answerB = answerB;
    }

    public String getLike_nums() {
        return like_nums;
    }

    public void setLike_nums(String like_nums) {
        this.like_nums = like_nums;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public boolean isIs_answered() {
        return is_answered;
    }

    public void setIs_answered(boolean is_answered) {
        this.is_answered = is_answered;
    }
}
