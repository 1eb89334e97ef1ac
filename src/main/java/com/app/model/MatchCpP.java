/*
 * Response type that adds no fields to those of BaseProtocol.
 */
package com.app.model;

import com.app.model.protocol.BaseProtocol;

public class MatchCpP extends BaseProtocol {
}
