/*
 * Shows a layout and offers showTimeDialog, which opens a SelectOrderCreateTimeDialog and logs the
 * time string it reports under the tag tester.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.app.activity.YWBaseActivity;
import com.app.util.MLog;
import com.bigkoo.pickerview.TimePickerView;
import com.jalvirio.dialog.SelectOrderCreateTimeDialog;
import com.brirorix.app.oledu.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LjxTestAct extends YWBaseActivity {
    private TimePickerView timePickerView;
    private TimePicker timePicker;
    private ImageView img_defult;
    GifImageView gifImage;
    GifDrawable gifDrawable;
    Button button;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.avtivity_ljxtest);
    }


    /**
     * Has the public void (View) signature that a layout's android:onClick attribute can bind to.
     * Each call builds and shows a new dialog whose listener only logs the selected time.
     */
    public void showTimeDialog(View view) {
        SelectOrderCreateTimeDialog dialog = new SelectOrderCreateTimeDialog();
        dialog.setListener(new SelectOrderCreateTimeDialog.OnTimeSelectListeter() {
            @Override
            public void timeSelect(String time) {
                MLog.d("tester", "time==" + time);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

}
