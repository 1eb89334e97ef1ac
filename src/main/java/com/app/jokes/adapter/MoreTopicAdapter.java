/*
 * Shows a paginated ListView of topics and marks the first three positions as ranked. The
 * PaginationAdapter base calls loadFirstPage and loadNextPage, and both delegate to the presenter.
 * The presenter's results come back through setList, which either hands the topics to the base
 * class or clears it. A click on a row passes the topic id and name to the presenter in an Intent.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.presenter.MoreTopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.ViewHolder;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.example.funnyjokeprojects.R;

public class MoreTopicAdapter extends PaginationAdapter<TopicInfoB> {
  MoreTopicPresenter presenter;
  private ImagePresenter imagePresenter = new ImagePresenter(0);
  Context context;

  public MoreTopicAdapter(Context context, MoreTopicPresenter presenter, ListView listView) {
    super(listView);
    this.context = context;
    this.presenter = presenter;
  }

  @Override protected void loadFirstPage() {
    // Only forwards the request; the loaded data arrives later through setList.
    presenter.getFirstPageData();
  }

  @Override protected void loadNextPage() {
    presenter.getNextPageData();
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    if (view == null) {
      // Inflates only when no recycled view is given; child views are then fetched through
      // ViewHolder.get.
      view = LayoutInflater.from(context).inflate(R.layout.item_more_topic, viewGroup, false);
    }
    final CircleImageView circleImageView =
        (CircleImageView) ViewHolder.get(view, R.id.img_topic_icon);
    ImageView imageView = (ImageView) ViewHolder.get(view, R.id.img_topic_rank);
    TextView title = (TextView) ViewHolder.get(view, R.id.txt_topic_tilte);
    TextView info = (TextView) ViewHolder.get(view, R.id.txt_topic_info);

    // Items come from the base class; a null topic leaves the row's views unchanged.
    TopicInfoB topic = get(i);
    if (topic != null) {
      // A topic without an image URL gets the base topic image explicitly, so a recycled row keeps
      // no stale icon.
      if (!TextUtils.isEmpty(topic.getImage_url())) {
        imagePresenter.displayImageUseCacheDefaultImage(topic.getImage_url(), circleImageView,
            R.drawable.img_base_topic);
      } else {
        circleImageView.setImageResource(R.drawable.img_base_topic);
      }
      if (!TextUtils.isEmpty(topic.getName())) {
        title.setText(topic.getName());
      }
      // Positions 0, 1 and 2 get rank colours and rank icons 1, 2 and 3; later positions get the
      // normal colour and no icon. For example, i = 2 fails both i == 0 and i == 1, so it falls to
      // the rank 3 branch.
      if (i > 2) {
        title.setTextColor(context.getResources().getColor(R.color.color_topic_title_normal));
        imageView.setVisibility(View.GONE);
      } else {
        imageView.setVisibility(View.VISIBLE);
        if (i == 0) {
          title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank1));
          imageView.setImageResource(R.drawable.img_topic_rank_1);
        } else if (i == 1) {
          title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank2));
          imageView.setImageResource(R.drawable.img_topic_rank_2);
        } else {
          title.setTextColor(context.getResources().getColor(R.color.color_topic_title_rank3));
          imageView.setImageResource(R.drawable.img_topic_rank_3);
        }
      }
      // Builds "label: posts    label: views". For example, 12 posts and 340 views gives the first
      // label, 12, four spaces, the second label, then 340. The labels keep the buffer non-empty,
      // so the text is always set.
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("帖子: ");
      stringBuffer.append(topic.getFeed_num() + "    ");
      stringBuffer.append("浏览次数: ");
      stringBuffer.append(topic.getBrowse_num());
      if (!TextUtils.isEmpty(stringBuffer)) {
        info.setText(stringBuffer.toString());
      }
      // The click passes the topic id as "feedid" and its name as "feedname" in an Intent, which
      // the presenter handles.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = new Intent();
          intent.putExtra("feedid", topic.getId());
          intent.putExtra("feedname", topic.getName());
          presenter.toViewItemFeed(intent);
        }
      });
    }
    return view;
  }

  public void setList(TopicInfoP topicInfoP) {
    // Non-empty results go to the base class. Null or empty results clear the data and redraw,
    // leaving an empty list.
    if (topicInfoP != null && topicInfoP.getFeed_topics().size() > 0) {
      notifyDataSetChanged(topicInfoP.getFeed_topics());
    } else {
      clearData();
      notifyDataSetChanged();
    }
  }
}
