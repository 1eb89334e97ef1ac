/*
 * Replaces ImageDecoder's native creation from a file descriptor, under Robolectric from SDK 31
 * on, with the stream creation that ShadowImageDecoder already handles.
 */
package com.brirorix.app.oledu;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Host fix (Robolectric's legacy graphics on SDK 35): ImageDecoder's file-descriptor decoder has no shadow there and
 * yields no decoder, so ImageView.setImageURI(file://...) fails; this reads the file as a stream, as the shadow does for
 * streams. Registered in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 31)
public class FileImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        // The descriptor is read through a FileInputStream from its current position. length is
        // not used, and the 8192-byte array is the buffer the stream overload reads with.
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
