/*
 * Declares a BaseProtocol subtype that adds no fields or methods of its own.
 */
package com.app.model.protocol;

public class TalentListP extends BaseProtocol {
}
