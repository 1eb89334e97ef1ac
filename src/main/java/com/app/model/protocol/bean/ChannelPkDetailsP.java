/*
 * Declares no members, so an instance carries only what BaseProtocol holds.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ChannelPkDetailsP extends BaseProtocol {
}
