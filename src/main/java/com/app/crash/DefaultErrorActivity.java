/*
 * Shows the screen the crash handler opens after an uncaught error. It reads the CaocConfig and
 * the error details from the launching Intent through CustomActivityOnCrash. The config decides
 * whether the main button restarts or closes the app, whether a details dialog with a copy action
 * is available, and which image is shown.
 */
package com.app.crash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.app.core.R;

public final class DefaultErrorActivity extends AppCompatActivity {

    /**
     * The full error text is rebuilt from the Intent on each call rather than cached. It is placed
     * on the clipboard as a labelled plain-text clip.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String label = getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label);
        ClipData clip = ClipData.newPlainText(label, errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    @SuppressLint("PrivateResource")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fall back to an AppCompat theme when the current theme is not an AppCompat one
        TypedArray ta = obtainStyledAttributes(R.styleable.AppCompatTheme);
        if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        // TypedArray instances are pooled and must be recycled once read.
        ta.recycle();

        setContentView(R.layout.activity_default_error);

        Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        // Restarting needs both the flag and a target activity class. If either is missing, the
        // same button falls through to closing the app, keeping the layout's text.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(DefaultErrorActivity.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, config);
                }
            });
        }

        Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);

        // When details are disabled, the button is removed from the layout instead of being left
        // inert.
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                            .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorToClipboard();
                                    Toast.makeText(DefaultErrorActivity.this, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The message TextView only exists after show() creates the dialog's views, so
                    // the lookup must come after show().
                    TextView textView = (TextView) builder.show().findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // A null drawable id leaves the image defined in the layout unchanged.
        Integer defaultErrorActivityDrawableId = config.getErrorDrawable();
        ImageView errorImageView = (ImageView) findViewById(R.id.customactivityoncrash_error_activity_image);
        if (defaultErrorActivityDrawableId != null) {
            errorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), defaultErrorActivityDrawableId, getTheme()));
        }
    }
}
