/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.brirorix.app.oledu;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
