/*
 * Plain serializable value for one picture, passed between picker and preview screens. Its
 * identity is the path alone: equals and hashCode both use it, so the same path with different
 * sizes or positions counts once in lists and sets.
 */
package com.app.imagePicker.bean;

import java.io.Serializable;

/**
 * One picture of the pickers and previews: its path or address, its size in pixels and its place
 * in the list it came from (for the user's album, the album entry's id).
 */
public class ImageItem implements Serializable {

    public String path;
    public int width;
    public int height;
    public int position;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    /** A picture of the user's album: position holds the album entry's id (what albumDelete takes). */
    public ImageItem(String path, String albumId) {
        this.path = path;
        try {
            // "42" gives 42; a null or non-numeric id such as "abc" gives 0.
            this.position = Integer.parseInt(albumId);
        } catch (NumberFormatException e) {
            this.position = 0;
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Two items are the same picture when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        // Two items with null paths are equal to each other.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path gives 0.
        return path == null ? 0 : path.hashCode();
    }
}
