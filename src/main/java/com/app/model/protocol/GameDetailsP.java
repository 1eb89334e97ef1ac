/*
 * Has no members of its own; everything comes from BaseProtocol.
 */
package com.app.model.protocol;

public class GameDetailsP extends BaseProtocol {
}
