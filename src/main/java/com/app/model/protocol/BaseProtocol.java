/*
 * Base of the answer classes here: it holds the outcome code, error details and session id, and
 * isErrorNone compares only the error field, ignoring error_code.
 */
package com.app.model.protocol;

import com.app.model.form.Form;

import java.io.Serializable;

/**
 * Common part of every answer of the app's backend: error is 0 when the call succeeded, otherwise
 * error_code and error_reason say why, and error_url names a page to open. sid is the session.
 * It is a Form, so an answer can be handed on to the next screen as it is.
 */
public class BaseProtocol extends Form implements Serializable {

    public static final int ERROR_NONE = 0;
    /**
     * SUCCESS and the constants below all equal 0, so a comparison with any of them matches
     * isErrorNone.
     */
    public static final int SUCCESS = ERROR_NONE;
    /** Other spellings of ERROR_NONE that callers use. */
    public static final int ERROE_NONE = ERROR_NONE;
    public static final int ERROR_SUCCESS = ERROR_NONE;

    /**
     * Starts at ERROR_NONE, so an answer whose error is never set counts as a success.
     */
    private int error = ERROR_NONE;
    /**
     * Plain int, 0 until set; an error_code of 5 with error at 0 still counts as success.
     */
    private int error_code;
    private String error_reason;
    private String error_url;
    /**
     * Null until set; nothing here checks or refreshes it.
     */
    private String sid;

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public String getError_url() {
        return error_url;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
