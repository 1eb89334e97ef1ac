/*
 * Builds a Member in onCreateContent and attaches an anonymous Member.Listener whose touch and
 * click do nothing. A second no-op listener object is held in a private field.
 */
package com.app.kotlinModule.activity

import android.os.Bundle

import com.app.activity.YWBaseActivity
import com.app.kotlinModule.presenter.Member

class TestAct : YWBaseActivity() {


    override fun onCreateContent(savedInstanceState: Bundle) {
        super.onCreateContent(savedInstanceState)
        val member = Member()
        member.listener = object : Member.Listener {
            override fun touch() {
            }
            override fun click() {
            }
        }
    }

    private val listener = object : Member.Listener {
        override fun touch() {

        }

        override fun click() {
        }

    }
}
