/*
 * Answer type with only the inherited error and session fields.
 */
package com.app.model.protocol;

public class AgoraConfigP extends BaseProtocol {
}
