/*
 * Stores and looks up course and news records for the current user through greenDAO DAOs taken
 * from GreenDaoManager's session. Course rows come in two kinds told apart by the string IsLast
 * column: "0" rows keyed by PlayAudioID, and a "1" row holding the last-played course. Both course
 * upsert paths first find the existing row and copy its id into the incoming bean, so the
 * following update overwrites that row instead of adding another. News rows are inserted, marked
 * read, checked for unread entries and listed, and those reads are filtered by the uid from
 * RuntimeDataBase.
 */
package com.app.utils;

import com.app.database.GreenDaoManager;
import com.app.baseproduct.greendaoben.CoursesBenDao;
import com.app.baseproduct.greendaoben.NewsBenDao;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.NewsBen;

import java.util.List;

public class GreenDaoUntils {



    /**
     * Upserts a course by PlayAudioID among the current uid's non-last rows. The lookup only
     * matches beans whose IsLast is "0" and Uid is the current one, so a bean saved with other
     * values is inserted again on every call.
     */
    public static void updatadata(CoursesBen coursesBen) {
        CoursesBen coursesBen2 = GreenDaoUntils.getCoursesBenByPlayAudioID(coursesBen.getPlayAudioID());

        if (coursesBen2 == null) {
            insertdata(coursesBen);

        } else {
            // Copying the stored primary key is what makes update target the existing row, since
            // update locates the row by id.
            coursesBen.setId(coursesBen2.getId());
            getCoursesBenDao().update(coursesBen);
        }
    }




    public static void updatNewsadata(NewsBen newsBen) {
        insertNewsBendata(newsBen);
    }

    /**
     * Keeps the current uid's last-played course in the single IsLast "1" row, overwriting it in
     * place when one already exists.
     */
    public static void updataLastData(CoursesBen coursesBen) {
        CoursesBen coursesBen1 = getCoursesLastPaly();
        if (coursesBen1 == null) {
            insertdata(coursesBen);
        } else {
            coursesBen.setId(coursesBen1.getId());
            getCoursesBenDao().update(coursesBen);
        }
    }


    /**
     * Marks a news row read only when its Id belongs to the current uid; an unknown id or another
     * user's row is left untouched.
     */
    public static void changeRead(long newsId) {

        NewsBen newsBen = getNewsBenDao().queryBuilder()
                .where(NewsBenDao.Properties.Id.eq(newsId)
                        , NewsBenDao.Properties.Uid.eq(RuntimeDataBase.getInstance().getUid()))
                .build().unique();

        if (newsBen != null) {
            newsBen.setIsRead(true);
            getNewsBenDao().update(newsBen);
        }
    }

    private static void insertNewsBendata(NewsBen user) {
        getNewsBenDao().insert(user);
    }


    private static void insertdata(CoursesBen user) {
        getCoursesBenDao().insert(user);
    }


    /**
     * Fetched from the session on every call rather than cached, so it follows whatever session
     * GreenDaoManager currently holds.
     */
    private static CoursesBenDao getCoursesBenDao() {
        return GreenDaoManager.getInstance().getSession().getCoursesBenDao();
    }

    private static NewsBenDao getNewsBenDao() {
        return GreenDaoManager.getInstance().getSession().getNewsBenDao();
    }

    /**
     * 获取数据
     */
    private static NewsBen getNewsBenByNewId(int getplaylinerary) {

        return getNewsBenDao().queryBuilder()
                .where(NewsBenDao.Properties.New_id.eq(getplaylinerary))
                .build().unique();
    }

    /**
     * True when the current uid has at least one unread news row; the whole matching list is
     * loaded just to test it for emptiness.
     */
    public static boolean hasNotRead() {

        return !getNewsBenDao().queryBuilder()
                .where(
                        NewsBenDao.Properties.IsRead.eq(false)
                        , NewsBenDao.Properties.Uid.eq(RuntimeDataBase.getInstance().getUid())
                ).build().list().isEmpty();

    }


    /**
     * 获取数据
     */
    public static CoursesBen getCoursesBenByPlayAudioID(String getplaylinerary) {

        // The "0" filter excludes the last-played row, so this never returns it even when its
        // PlayAudioID matches; unique() gives null when nothing matches.
        return getCoursesBenDao().queryBuilder()
                .where(CoursesBenDao.Properties.PlayAudioID.eq(getplaylinerary)
                        , CoursesBenDao.Properties.IsLast.eq("0")
                        , CoursesBenDao.Properties.Uid.eq(RuntimeDataBase.getInstance().getUid()))
                .build().unique();
    }


    public static List<NewsBen> loadNewsAllNote() {
        // Newest first, ordered by descending Id.
        List<NewsBen> notes = getNewsBenDao().queryBuilder()
                .where(
                        NewsBenDao.Properties.Uid.eq(RuntimeDataBase.getInstance().getUid())
                )
                .orderDesc(NewsBenDao.Properties.Id)
                .list();
        return notes;
    }


    /**
     * Removes every course row, both kinds and for all uids; news rows are kept.
     */
    public static void deleteAllNote() {
        getCoursesBenDao().deleteAll();
    }

    /**
     * 获取数据
     */
    public static CoursesBen getCoursesLastPaly() {

        // Returns null when the current uid has no last-played row yet, which makes updataLastData
        // insert instead of update.
        return getCoursesBenDao().queryBuilder()
                .where(
                        CoursesBenDao.Properties.IsLast.eq("1")
                        , CoursesBenDao.Properties.Uid.eq(RuntimeDataBase.getInstance().getUid()))
                .build().unique();
    }
}
