package com.app.model;

import java.io.Serializable;

/**
 * System configuration held by RuntimeDataBase.getConfigData(); no caller reads a field of it yet.
 */
public class SysConfigB implements Serializable {
}
