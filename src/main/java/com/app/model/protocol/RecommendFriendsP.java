/*
 * Adds no fields. It only gives BaseListProtocol a distinct type for this reply.
 */
package com.app.model.protocol;

public class RecommendFriendsP extends BaseListProtocol {
}
