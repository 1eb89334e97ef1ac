/*
 * Holds one DAO per entity for a single session. Each DAO gets a clone of the master's DaoConfig
 * with its own identity scope of the requested type, so sessions do not share cached entities.
 * Both DAOs are registered by entity class for the generic session methods, and clear empties both
 * caches.
 */
package com.app.baseproduct.greendaoben;

import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.NewsBen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig coursesBenDaoConfig;
    private final DaoConfig newsBenDaoConfig;

    private final CoursesBenDao coursesBenDao;
    private final NewsBenDao newsBenDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the master's shared config holds no
        // scope belonging to this session.
        coursesBenDaoConfig = daoConfigMap.get(CoursesBenDao.class).clone();
        coursesBenDaoConfig.initIdentityScope(type);

        newsBenDaoConfig = daoConfigMap.get(NewsBenDao.class).clone();
        newsBenDaoConfig.initIdentityScope(type);

        coursesBenDao = new CoursesBenDao(coursesBenDaoConfig, this);
        newsBenDao = new NewsBenDao(newsBenDaoConfig, this);

        registerDao(CoursesBen.class, coursesBenDao);
        registerDao(NewsBen.class, newsBenDao);
    }

    public void clear() {
        coursesBenDaoConfig.clearIdentityScope();
        newsBenDaoConfig.clearIdentityScope();
    }

    public CoursesBenDao getCoursesBenDao() {
        return coursesBenDao;
    }

    public NewsBenDao getNewsBenDao() {
        return newsBenDao;
    }

}
