/*
 * Adds nothing to BaseProtocol; it exists only as a separate type.
 */
package com.app.model.protocol;

public class FollowersP extends BaseProtocol {
}
