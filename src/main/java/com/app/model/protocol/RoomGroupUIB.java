/*
 * Declares no members and serves only as a Serializable type in this package.
 */
package com.app.model.protocol;

import java.io.Serializable;

public class RoomGroupUIB implements Serializable {
}
