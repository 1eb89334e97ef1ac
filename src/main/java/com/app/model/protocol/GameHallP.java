/*
 * Has no members of its own; everything comes from BaseListProtocol rather than BaseProtocol.
 */
package com.app.model.protocol;

public class GameHallP extends BaseListProtocol {
}
