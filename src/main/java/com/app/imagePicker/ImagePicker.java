/*
 * Keeps one lazily created, app-wide picker state: the ImageLoader the picker screens draw with,
 * the crop and selection settings, and the list of pictures selected so far. Screens share it
 * through getInstance, so values set by one are seen by all until changed.
 */
package com.app.imagePicker;

import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.loader.ImageLoader;
import com.app.imagePicker.view.CropImageView;

import java.util.ArrayList;

/**
 * Settings of the image picker (one for the app) and the pictures selected so far.
 */
public class ImagePicker {

    private static ImagePicker instance;

    /**
     * Null until setImageLoader is called; ImagePageAdapter then shows blank pages.
     */
    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;
    /**
     * Defaults are camera shown, cropping on, up to 9 pictures, a 280 by 280 rectangular crop
     * frame and an output of 800 by 800.
     */
    private int selectLimit = 9;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;
    /**
     * The same list object for the app's lifetime; getSelectedImages hands it out directly, so
     * adding or clearing through the returned list changes the shared selection.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }
}
