/*
 * Holds one nullable listener. Assigning a new one replaces the previous one, and null leaves
 * nobody to tell.
 */
package com.app.kotlinModule.presenter

/**
 * Something that can be touched and clicked; whoever sets listener hears about both.
 */
class Member {

    var listener: Listener? = null

    interface Listener {
        fun touch()
        fun click()
    }
}
