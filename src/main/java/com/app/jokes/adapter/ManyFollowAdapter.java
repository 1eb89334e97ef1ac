/*
 * Fills one RecyclerView with either topics or users, using the same item layout for both.
 * presenter.getType() decides which: 0 means topics, any other value means users. Both lists start
 * empty and can be replaced through the setters. The setters do not notify, so the view refreshes
 * only when a notify call is made elsewhere. Counting and binding both read the type at call time,
 * so the type and the list being shown must agree.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.presenter.ManyFollowPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class ManyFollowAdapter extends RecyclerView.Adapter<ManyFollowAdapter.ViewHolder> {
  private Context context;
  /**
   * Topic list used in type 0; starts empty so counting works before any data arrives.
   */
  private List<TopicInfoB> feed_topics;
  /**
   * User list used for any type other than 0; also starts empty.
   */
  private List<UserSimpleB> users;
  private ImagePresenter imagePresenter;
  private ManyFollowPresenter presenter;

  public ManyFollowAdapter(Context context, ManyFollowPresenter presenter) {
    this.context = context;
    this.presenter = presenter;
    this.feed_topics = new ArrayList<>();
    this.users = new ArrayList<>();
    this.imagePresenter = new ImagePresenter(0);
  }

  public List<TopicInfoB> getFeed_topics() {
    return feed_topics;
  }

  @Override public int getItemCount() {
    // The count follows the current mode. For example, type 0 with 5 topics and 2 users gives 5,
    // while type 1 with the same lists gives 2.
    return presenter.getType() == 0 ? feed_topics.size() : users.size();
  }

  public List<UserSimpleB> getUsers() {
    return users;
  }

  public void setFeed_topics(List<TopicInfoB> feed_topics) {
    // Replaces the reference without notifying the RecyclerView.
    this.feed_topics = feed_topics;
  }

  public void setUsers(List<UserSimpleB> users) {
    this.users = users;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // Uses the same check as getItemCount, so position indexes the list whose size was last
    // reported, unless the type changed in between.
    if (presenter.getType() == 0) {
      TopicInfoB topicInfoB = feed_topics.get(position);
      if (!BaseUtils.isEmptyStr(topicInfoB.getAvatar_small_url())) {
        imagePresenter.displayImageWithCacheable(topicInfoB.getAvatar_small_url(), holder.avatar);
      } else {
        // With no URL the default avatar is set explicitly, so a recycled holder does not keep
        // another row's image.
        holder.avatar.setImageResource(R.drawable.avatar_default_round);
      }
      if (!BaseUtils.isEmptyStr(topicInfoB.getName())) {
        holder.name.setText(topicInfoB.getName());
      }
      // Visibilities are set on every bind because one holder may switch between topic and user
      // modes.
      holder.content.setVisibility(View.GONE);
      holder.feedNum.setVisibility(View.VISIBLE);
      holder.browseNum.setVisibility(View.VISIBLE);
      // Both counts are written on every bind with a fixed label prefix, unlike the name, which is
      // set only when non-empty.
      holder.feedNum.setText("发帖：" + topicInfoB.getFeed_num());
      holder.browseNum.setText("浏览：" + topicInfoB.getBrowse_num());
      // The topic is captured by the listener; a click opens TopicMainActivity with the topic's id
      // and name through the app controller.
      holder.contentLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          MessageForm messageFom = new MessageForm();
          messageFom.setTopicId(topicInfoB.getId());
          messageFom.setTopicName(topicInfoB.getName());
          ControllerFactory.getAppController().goTo(TopicMainActivity.class, messageFom);
        }
      });
    } else {
      UserSimpleB userSimpleB = users.get(position);
      if (!BaseUtils.isEmptyStr(userSimpleB.getAvatar_small_url())) {
        imagePresenter.displayImageWithCacheable(userSimpleB.getAvatar_small_url(), holder.avatar);
      } else {
        holder.avatar.setImageResource(R.drawable.avatar_default_round);
      }
      if (!BaseUtils.isEmptyStr(userSimpleB.getNickname())) {
        holder.name.setText(userSimpleB.getNickname());
      }
      holder.content.setVisibility(View.VISIBLE);
      holder.feedNum.setVisibility(View.GONE);
      holder.browseNum.setVisibility(View.GONE);
      if (!BaseUtils.isEmptyStr(userSimpleB.getMonologue())) {
        holder.content.setText(userSimpleB.getMonologue());
      } else {
        // An empty monologue clears the text so a recycled holder shows no stale description.
        holder.content.setText("");
      }
      holder.contentLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          UserForm user = new UserForm();
          // A click opens the user details screen for this user's id.
          user.user_id = userSimpleB.getId();
          BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(user);
        }
      });
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Uses the same item layout as the inner items of FollowJokesAdapter.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_follow_jokes_content, parent, false);
    return new ViewHolder(view);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout contentLayout;
    CircleImageView avatar;
    TextView name;
    TextView content;
    TextView feedNum;
    TextView browseNum;

    public ViewHolder(View view) {
      super(view);
      contentLayout = view.findViewById(R.id.rl_content);
      avatar = view.findViewById(R.id.civ_follow_avatar);
      name = view.findViewById(R.id.tv_follow_name);
      content = view.findViewById(R.id.tv_content);
      feedNum = view.findViewById(R.id.tv_feed_num);
      browseNum = view.findViewById(R.id.tv_browse_num);
      avatar.setRound(5, 5);
    }
  }
}
