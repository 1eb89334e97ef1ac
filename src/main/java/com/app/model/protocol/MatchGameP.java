/*
 * Declares no members; everything it exposes comes from BaseProtocol unchanged.
 */
package com.app.model.protocol;

public class MatchGameP extends BaseProtocol {
}
