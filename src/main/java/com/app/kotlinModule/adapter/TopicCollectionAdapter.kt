/*
 * Paged list adapter that renders topic rows and delegates page loading to TopicPresenter. getView
 * reuses rows through Holder. The first three positions get rank images and colored titles, and
 * every later row shows its 1-based number. Tapping a row packs the topic id and name into an
 * Intent for the presenter. Fetched pages reach the adapter through setData.
 */
package com.app.kotlinModule.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.jokes.protocol.model.TopicInfoB
import com.app.kotlinModule.presenter.TopicPresenter
import com.app.presenter.ImagePresenter
import com.app.views.CircleImageView
import com.app.widget.PaginationAdapter
import com.example.funnyjokeprojects.R

class TopicCollectionAdapter(
        var ctx: Context,
        var presenter: TopicPresenter,
        listView: ListView?) : PaginationAdapter<TopicInfoB>(listView) {

    var imagePresenter = ImagePresenter(0)

    /**
     * Paging hook; it only asks the presenter for the first page, whose data comes back via the
     * activity's dataSuccess.
     */
    override fun loadFirstPage() {
        presenter.firstPageData()
    }

    override fun loadNextPage() {
        presenter.nextPageData()
    }

    /**
     * Inflates a row and its Holder only when there is no view to reuse; otherwise it takes the
     * Holder stored in the view's tag.
     */
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        var view_t = view
        val holder: Holder
        if (view_t == null) {
            view_t = LayoutInflater.from(ctx).inflate(R.layout.item_more_topic, viewGroup, false)
            holder = Holder(view_t)
            view_t.tag = holder
        } else {
            holder = view_t.tag as Holder
        }

        val b = this[position]

        // When the item is null, a reused row keeps whatever it showed before.
        if (b != null) {
            // An empty URL shows the default drawable directly; otherwise the image loads with
            // that same drawable as fallback.
            if (!TextUtils.isEmpty(b.image_url)) {
                holder.img_topic_icon.setRound(5, 5)
                imagePresenter.displayImageUseCacheDefaultImage(b.image_url, holder.img_topic_icon, R.drawable.img_base_topic)
            } else {
                holder.img_topic_icon.setImageResource(R.drawable.img_base_topic)
            }

            if (!TextUtils.isEmpty(b.name)) {
                holder.txt_topic_tilte.text = b.name
            }
            // Example: feed_num 12 and browse_num 0 give only the post label with 12. If both are
            // 0, the buffer stays empty and the old text is left unchanged.
            val buffer = StringBuffer()
            if (b.feed_num > 0) {
                buffer.append("帖子：").append(b.feed_num)
            }
            if (b.browse_num > 0) {
                buffer.append("   ").append("浏览次数：").append(b.browse_num)
            }
            if (!TextUtils.isEmpty(buffer)) {
                holder.txt_topic_info.text = buffer.toString()
            }


            // Hidden on every bind because rows are reused; only the else branch shows it again.
            holder.txt_rank_position.visibility = View.GONE
            // Positions 0–2 get rank images 1–3. Position 5, for example, hides the image and
            // shows "6".
            when (position) {
                0 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_1)
                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank1))
                    holder.img_topic_rank.visibility = View.VISIBLE
                }

                1 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_2)
                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank2))
                    holder.img_topic_rank.visibility = View.VISIBLE
                }

                2 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_3)
                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank3))
                    holder.img_topic_rank.visibility = View.VISIBLE
                }

                else -> {
                    holder.img_topic_rank.visibility = View.GONE
                    // Restores the title's original colors captured in Holder, undoing a rank
                    // color left on a reused row.
                    holder.txt_topic_tilte.setTextColor(holder.txt_topic_tilte_colors)
                    holder.txt_rank_position.visibility = View.VISIBLE
                    holder.txt_rank_position.text = (position + 1).toString()
                }
            }

            // The listener is replaced on each bind so it captures this position's item b.
            holder.layout_topic_view.setOnClickListener {
                val intent = Intent()
                intent.putExtra("feedid", b.id)
                intent.putExtra("feedname", b.name)
                presenter.toViewItemFeed(intent)
            }
        }
        // Non-null here, since the view was either passed in or just inflated.
        return view_t!!
    }


    /**
     * An empty list clears all rows and redraws, instead of passing the empty list on.
     */
    fun setData(feed_topics: MutableList<out TopicInfoB>) {
        if (feed_topics.isNotEmpty()) {
            notifyDataSetChanged(feed_topics)
        } else {
            clearData()
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up a row's child views once at inflation so getView can reuse them.
     */
    class Holder(viewItem: View) {
        var img_topic_icon = viewItem.findViewById(R.id.img_topic_icon) as CircleImageView
        var txt_topic_tilte = viewItem.findViewById(R.id.txt_topic_tilte) as TextView
        var txt_topic_info = viewItem.findViewById(R.id.txt_topic_info) as TextView
        var img_topic_rank = viewItem.findViewById(R.id.img_topic_rank) as ImageView
        var layout_topic_view = viewItem.findViewById<View>(R.id.layout_topic_view)
        var txt_rank_position = viewItem.findViewById(R.id.txt_rank_position) as TextView
        /**
         * Read at construction, before any rank color is applied, so it holds the layout's default
         * title colors.
         */
        val txt_topic_tilte_colors = txt_topic_tilte.textColors
    }
}
