/*
 * Single no-argument callback for opening the flower feature.
 */
package com.app.iview;

/**
 * 鲜花
 */

public interface IFlowerListener {

    void openFlower();

}
