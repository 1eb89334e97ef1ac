/*
 * Declares no members, so an instance carries only what BaseProtocol holds.
 */
package com.app.model.protocol;

public class UserPageMenuConfigP extends BaseProtocol {
}
