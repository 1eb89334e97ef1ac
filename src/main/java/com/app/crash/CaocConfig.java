/*
 * Holds the options the crash screen reads. Both switches default to true, and the restart class
 * and the picture stay null until set. It is Serializable so CustomActivityOnCrash can put the
 * whole object into an Intent extra.
 */
package com.app.crash;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the error screen offers after a crash: a restart button (into restartActivityClass), the error
 * details, and the picture it shows.
 */
public class CaocConfig implements Serializable {
    private boolean showRestartButton = true;
    private boolean showErrorDetails = true;
    /**
     * Null until set. CustomActivityOnCrash fills it with the launcher activity, which can itself
     * be null.
     */
    private Class<? extends Activity> restartActivityClass;
    /**
     * A boxed Integer, so null can mean that no picture was chosen.
     */
    private Integer errorDrawable;

    public boolean isShowRestartButton() {
        return showRestartButton;
    }

    public void setShowRestartButton(boolean showRestartButton) {
        this.showRestartButton = showRestartButton;
    }

    public boolean isShowErrorDetails() {
        return showErrorDetails;
    }

    public void setShowErrorDetails(boolean showErrorDetails) {
        this.showErrorDetails = showErrorDetails;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public void setRestartActivityClass(Class<? extends Activity> restartActivityClass) {
        this.restartActivityClass = restartActivityClass;
    }

    public Integer getErrorDrawable() {
        return errorDrawable;
    }

    public void setErrorDrawable(Integer errorDrawable) {
        this.errorDrawable = errorDrawable;
    }
}
