/*
 * An AppCompatImageView with only the two standard constructors; Style names the crop frame
 * shapes, and ImagePicker stores RECTANGLE unless setStyle changes it.
 */
package com.app.imagePicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The crop picture of the image picker; Style is the shape of its crop frame.
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE,
        CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
