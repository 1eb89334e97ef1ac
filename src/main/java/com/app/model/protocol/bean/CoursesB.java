/*
 * Data holder for a course that extends BaseProtocol with identity and category, pricing and
 * commission text, publish and media details, chapter data, spell_courses entries and user flags.
 * The nested lists (description_images, chapters, spell_courses) and the copywritings object are
 * stored and returned as the very references the caller passed. Each accessor reads or writes one
 * field directly with no checks, so null lists and zero counts pass straight through to callers.
 * SpellCourse, nested below, is the element type of spell_courses.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.io.Serializable;
import java.util.List;

public class CoursesB extends BaseProtocol {
    private String id;
    private String surface_image_url;
    /**
     * price, commission, commission_rate and spell_course_price are all text, so any sum or
     * comparison has to parse them first; as strings, "100" orders before "20".
     */
    private String price;
    private String title;
    private String type;
    private String commission;
    /**
     * view_num is text while buy_num is an int, so the two counters are read differently and
     * cannot be compared without parsing.
     */
    private String view_num;
    private String category_name;
    private String spell_course_price;
    private int buy_num;
    /**
     * publish_at is an unparsed string; can_update_publish_time is a separate flag, and nothing
     * here ties the two together.
     */
    private String publish_at;
    private String description;
    private String commission_rate;
    private String video;
    private String video_image_url;
    private String outline;
    private String crowd;
    private List<ItemB> description_images;
    /**
     * A single CommonContentB; setCopywritings keeps the given instance, so edits made to it
     * through another holder show here too.
     */
    private CommonContentB copywritings;
    /**
     * Public field, unlike the rest, so code can write it directly and skip setIsChangeCategory;
     * both routes change the same value, which reads false until set.
     */
    public boolean isChangeCategory;
    /**
     * course_id is held beside id and neither setter touches the other, so each must be set on its
     * own.
     */
    private String course_id;
    private String course_wares_count;
    private boolean is_open;
    private boolean can_update_publish_time;
    /**
     * chapter_id is an int while the chapter counts below are strings; an unset chapter_id reads
     * 0.
     */
    private int chapter_id;
    /**
     * has_chapter_num and chapter_num are text, so comparing them as numbers needs parsing first,
     * since "9".compareTo("10") is positive.
     */
    private String has_chapter_num;
    private String chapter_num;
    /**
     * Returned as stored, so it is null until set and callers iterating it must check first.
     */
    private List<ChaptersB> chapters;
    /**
     * message_unread_num and less_num are ints that read 0 until set, so an absent value and a
     * real zero look the same.
     */
    private int message_unread_num;
    private String status;
    private int less_num;
    private List<SpellCourse> spell_courses;
    /**
     * remaining_time is stored text; nothing here counts it down, so it keeps whatever value was
     * last set.
     */
    private String remaining_time;
    private String category_id;
    /**
     * is_collection is read through getIs_collection, while is_open and can_update_publish_time
     * use is-prefixed getters; callers must use these exact accessor names.
     */
    private boolean is_collection;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSpell_course_price() {
        return spell_course_price;
    }

    public void setSpell_course_price(String spell_course_price) {
        this.spell_course_price = spell_course_price;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(String video_image_url) {
        this.video_image_url = video_image_url;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getCrowd() {
        return crowd;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public List<ItemB> getDescription_images() {
        return description_images;
    }

    public void setDescription_images(List<ItemB> description_images) {
        this.description_images = description_images;
    }

    public CommonContentB getCopywritings() {
        return copywritings;
    }

    public void setCopywritings(CommonContentB copywritings) {
        this.copywritings = copywritings;
    }

    public boolean getIsChangeCategory() {
        return isChangeCategory;
    }

    public void setIsChangeCategory(boolean isChangeCategory) {
        this.isChangeCategory = isChangeCategory;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_wares_count() {
        return course_wares_count;
    }

    public void setCourse_wares_count(String course_wares_count) {
        this.course_wares_count = course_wares_count;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public boolean isCan_update_publish_time() {
        return can_update_publish_time;
    }

    public void setCan_update_publish_time(boolean can_update_publish_time) {
        this.can_update_publish_time = can_update_publish_time;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getHas_chapter_num() {
        return has_chapter_num;
    }

    public void setHas_chapter_num(String has_chapter_num) {
        this.has_chapter_num = has_chapter_num;
    }

    public String getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }

    public List<ChaptersB> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersB> chapters) {
        this.chapters = chapters;
    }

    public int getMessage_unread_num() {
        return message_unread_num;
    }

    public void setMessage_unread_num(int message_unread_num) {
        this.message_unread_num = message_unread_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLess_num() {
        return less_num;
    }

    public void setLess_num(int less_num) {
        this.less_num = less_num;
    }

    public List<SpellCourse> getSpell_courses() {
        return spell_courses;
    }

    public void setSpell_courses(List<SpellCourse> spell_courses) {
        this.spell_courses = spell_courses;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    /**
     * Serializable element of spell_courses holding an avatar_url and a host string; being a
     * static nested class, it can be created without any CoursesB instance.
     */
    public static class SpellCourse implements Serializable {
        private String avatar_url;
        private String host;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
