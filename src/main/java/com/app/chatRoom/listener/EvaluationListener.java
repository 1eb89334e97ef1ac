/*
 * Single-method callback that passes an integer evaluation of the host to its implementer.
 */
package com.app.chatRoom.listener;

/**直播评价接口**/
public interface EvaluationListener {
    void eveluationHost(int eveluation);
}
