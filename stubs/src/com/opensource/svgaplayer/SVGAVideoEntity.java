// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: one
// parsed animation: its view box, frame rate and frame count, its pictures by key, and its sprites,
// each a picture key with the alpha, box and transform it has in every frame.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {

    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    /**
     * Empty here; the library builds the entity from a parsed animation file.
     */
    SVGAVideoEntity() {
    }

    static final class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static final class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }
}
