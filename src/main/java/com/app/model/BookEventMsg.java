/*
 * One public mutable boolean, false until the poster assigns it.
 */
package com.app.model;

/**
 * EventBus message from the novel player to the chapter list: the book's collected state changed.
 */
public class BookEventMsg {

    public boolean collection;
}
