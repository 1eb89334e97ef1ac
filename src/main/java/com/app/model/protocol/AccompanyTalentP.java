/*
 * Answer type adding nothing to the paging and error fields it inherits.
 */
package com.app.model.protocol;

public class AccompanyTalentP extends BaseListProtocol {
}
