/*
 * Empty subclass of BaseProtocol, carrying only the outcome, error and session fields.
 */
package com.app.model.protocol;

public class BookChapterDetailsP extends BaseProtocol {
}
