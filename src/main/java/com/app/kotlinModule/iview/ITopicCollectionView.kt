/*
 * View callbacks for loaded topic data and for opening an item feed, both defaulting to no-ops.
 */
package com.app.kotlinModule.iview

import android.content.Intent

import com.app.iview.IView
import com.app.jokes.protocol.TopicInfoP

interface ITopicCollectionView: IView{

    fun dataSuccess(obj: TopicInfoP) {}

    fun toViewItemFeed(intent: Intent) {}
}
