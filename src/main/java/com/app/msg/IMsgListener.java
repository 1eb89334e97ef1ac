/*
 * Two callbacks make up the listener contract, and the type argument fixes which message form an
 * implementation receives.
 */
package com.app.msg;

/**
 * A listener of the push channel (MsgPush): it hears the client id the push service assigns and
 * every message that arrives, as T (the raw bytes, or a parsed message).
 */
public interface IMsgListener<T> {

    /** The push service assigned this device cid on the push platform named by the second argument. */
    void cid(String cid, String pid);

    void message(T msg);
}
