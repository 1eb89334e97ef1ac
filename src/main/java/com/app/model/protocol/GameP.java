/*
 * Empty subclass of BaseProtocol that adds no state or behavior.
 */
package com.app.model.protocol;

public class GameP extends BaseProtocol {
}
