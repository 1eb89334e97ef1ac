/*
 * Declares a BaseProtocol subtype with no members of its own.
 */
package com.app.model.protocol;

public class TalentVideoHistoryP extends BaseProtocol {
}
