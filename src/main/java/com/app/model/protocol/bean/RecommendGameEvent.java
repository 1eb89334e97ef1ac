/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RecommendGameEvent implements Serializable {
}
