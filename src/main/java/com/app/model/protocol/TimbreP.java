/*
 * Declares a BaseProtocol subtype that adds nothing to it.
 */
package com.app.model.protocol;

public class TimbreP extends BaseProtocol {
}
