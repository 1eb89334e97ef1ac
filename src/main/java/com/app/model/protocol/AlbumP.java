/*
 * Answer class that declares no fields beyond those of BaseProtocol.
 */
package com.app.model.protocol;

public class AlbumP extends BaseProtocol {
}
