/*
 * Adds nothing to BaseProtocol; it exists only as a separate type name.
 */
package com.app.model.protocol;

public class ChatResultP extends BaseProtocol {
}
