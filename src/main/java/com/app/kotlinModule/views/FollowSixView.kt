/*
 * Looks up a six-follow layout, a RecyclerView grid and two text views inside the supplied view
 * once, at construction. It keeps them alongside the context and the follower list it was given,
 * and nothing else is done with the list here.
 */
package com.app.kotlinModule.views

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.model.protocol.bean.FollowerB
import com.example.funnyjokeprojects.R

import java.util.ArrayList

class FollowSixView(/**
 * 上下文
 */
	var ctx: Context,
	/**
	 * 布局View
	 */
	var view: View,
	/**
	 * 要显示的推荐关注列表
	 */
	var list: ArrayList<FollowerB>) {
	var layout_six_follow: View
	var grid_view: RecyclerView
	var txt_in_batch: TextView
	var txt_a_key_follow: TextView

	init {
		layout_six_follow = view.findViewById(R.id.layout_six_follow)
		grid_view = view.findViewById(R.id.grid_view)
		txt_in_batch = view.findViewById(R.id.txt_in_batch)
		txt_a_key_follow = view.findViewById(R.id.txt_a_key_follow)
	}
}
