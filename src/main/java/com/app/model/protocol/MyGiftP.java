/*
 * Declares no members; everything it exposes comes from BaseListProtocol unchanged.
 */
package com.app.model.protocol;

public class MyGiftP extends BaseListProtocol {
}
