/*
 * Wraps a single greenDAO database opened through DaoMaster.DevOpenHelper and passes course and
 * news queries on to GreenDaoUntils. getInstance builds the one instance lazily. The constructor
 * opens a writable database and keeps a DaoMaster and a shared DaoSession. Update methods that
 * take raw fields first build a CoursesBen, using the current uid from RuntimeDataBase, and then
 * delegate.
 */
package com.app.database;

import android.database.sqlite.SQLiteDatabase;

import com.app.activity.CoreApplication;
import com.app.baseproduct.greendaoben.DaoMaster;
import com.app.baseproduct.greendaoben.DaoSession;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.NewsBen;
import com.app.utils.GreenDaoUntils;

import java.util.List;

public class GreenDaoManager {

    private static GreenDaoManager mInstance;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    private GreenDaoManager() {
        // Always true here, since mInstance is assigned only after this private constructor
        // returns inside getInstance.
        if (mInstance == null) {
            // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
            // on a schema upgrade, so stored rows do not survive a version bump.
            DaoMaster.DevOpenHelper mHelper =
                    new DaoMaster.DevOpenHelper(CoreApplication.getApplication(), "couse2-db", null);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
        }
    }

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }


    public void changeRead(Long noteId) {
        GreenDaoUntils.changeRead(noteId);
    }


    public void deleteAllNote() {
        GreenDaoUntils.deleteAllNote();
    }

    public CoursesBen getCoursesBenByPlayAudioID(String audioID) {
        return GreenDaoUntils.getCoursesBenByPlayAudioID(audioID);
    }

    public CoursesBen getCoursesBenLast() {
        return GreenDaoUntils.getCoursesLastPaly();
    }

    public DaoMaster getMaster() {
        return mDaoMaster;
    }

    /**
     * Replaces the shared session, so later getSession calls return this new one; callers still
     * holding the old session keep using it separately.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public boolean hasNotRead() {
        boolean result = GreenDaoUntils.hasNotRead();
        // Caches the unread flag in RuntimeDataBase as a side effect of every check.
        RuntimeDataBase.getInstance().setHasNotRead(result);
        return result;
    }

    public List<NewsBen> loadNewsAllNote() {
        return GreenDaoUntils.loadNewsAllNote();
    }


    public void updatNewsdata(NewsBen  newsBen) {
        GreenDaoUntils.updatNewsadata(newsBen);
    }

    public void updataLastData(String eventNotifyID, String rid, String pic) {
        RuntimeDataBase instance = RuntimeDataBase.getInstance();
        // Built with a null first argument and the literal "1", where updatadata passes "0"; the
        // uid is read at call time.
        CoursesBen ben = new CoursesBen(null, eventNotifyID, "", "", 1000L, instance.getUid(), "1", rid, pic);
        GreenDaoUntils.updataLastData(ben);
    }


    public void updatadata(String url, String author, long size, String eventNotifyID) {
        RuntimeDataBase instance = RuntimeDataBase.getInstance();
        CoursesBen ben = new CoursesBen(null, url, "", author, size, instance.getUid(), "0", "", eventNotifyID);
        GreenDaoUntils.updatadata(ben);
    }

    public void updatadata(CoursesBen ben) {

        GreenDaoUntils.updatadata(ben);
    }
}
