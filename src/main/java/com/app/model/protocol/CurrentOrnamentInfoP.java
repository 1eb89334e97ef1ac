/*
 * Declares no members; it is BaseProtocol under a separate type name.
 */
package com.app.model.protocol;

public class CurrentOrnamentInfoP extends BaseProtocol {
}
