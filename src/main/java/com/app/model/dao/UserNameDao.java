package com.app.model.dao;

import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The phone numbers used to log in, newest first, for the login screen's history.
 */
public class UserNameDao {

    private static UserNameDao instance;
    private final Dao<UserPhoneB, String> dao;

    public UserNameDao() {
        dao = DaoManager.Instance().getUserPhoneDao();
    }

    public static UserNameDao getInstance() {
        if (instance == null) {
            instance = new UserNameDao();
        }
        return instance;
    }

    /** Adds the number, or updates its date when it is already there. */
    public void insert(UserPhoneB phone) {
        try {
            dao.createOrUpdate(phone);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(UserPhoneB phone) {
        try {
            dao.delete(phone);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Whether the number is stored already. */
    public boolean query(UserPhoneB phone) {
        try {
            return phone != null && dao.idExists(phone.getUser_phone());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** All numbers, newest first; null when the query fails. */
    public List<UserPhoneB> findAll() {
        try {
            return dao.queryBuilder().orderBy("date", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
