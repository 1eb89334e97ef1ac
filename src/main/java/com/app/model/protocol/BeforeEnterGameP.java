/*
 * Answer type with no fields of its own beyond the inherited ones.
 */
package com.app.model.protocol;

public class BeforeEnterGameP extends BaseProtocol {
}
