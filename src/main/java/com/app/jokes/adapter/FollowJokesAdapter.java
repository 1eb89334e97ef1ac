/*
 * Shows a list of followed activity, where each row has a header and a nested list of sub-items.
 * The header holds an avatar, name, tip, time and an optional "more" link. Each getView call
 * builds a fresh inner FollowJokesItemAdapter for that row's entry. The entry's interact type
 * decides how every sub-item is drawn and where a click on it goes. One ImagePresenter, made in
 * the constructor, loads avatars for both the outer rows and the inner items. Avatar and "more"
 * clicks go to the supplied OnItemClickListener with the outer row position.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FollowJokesItemB;
import com.app.jokes.protocol.model.FollowJokesListB;
import com.app.listener.OnItemClickListener;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class FollowJokesAdapter extends BaseAdapter {
  /**
   * Kept by reference and not copied; getCount, getItem and getView all read it directly.
   */
  private List<FollowJokesListB> list;
  private Context context;
  /**
   * Shared by every outer row and, through the enclosing instance, by each inner
   * FollowJokesItemAdapter.
   */
  private ImagePresenter imagePresenter;
  private OnItemClickListener onItemClickListener;

  public FollowJokesAdapter(Context content, List<FollowJokesListB> list,
      OnItemClickListener onItemClickListener) {
    this.context = content;
    this.list = list;
    this.onItemClickListener = onItemClickListener;
    imagePresenter = new ImagePresenter(0);
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public Object getItem(int i) {
    return list.get(i);
  }

  @Override public long getItemId(int i) {
    // The id is just the position, so ids change whenever entries are inserted or removed.
    return i;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Child views are inflated and looked up only when the ListView supplies no recycled row. The
    // holder is stored as the view's tag so later binds skip the findViewById calls.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(context).inflate(R.layout.item_follow_jokes, parent, false);
      holder.recyclerView = convertView.findViewById(R.id.rv_follow);
      holder.avatar = convertView.findViewById(R.id.civ_avatar);
      holder.name = convertView.findViewById(R.id.tv_name);
      holder.tip = convertView.findViewById(R.id.tv_tip);
      holder.time = convertView.findViewById(R.id.tv_time);
      holder.moreDsc = convertView.findViewById(R.id.tv_more_dsc);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    FollowJokesListB followJokesListB = list.get(position);
    // Every bind installs a new layout manager and a new inner adapter. This way a recycled row
    // never shows the sub-items of the entry it held before.
    holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    FollowJokesItemAdapter followJokesItemAdapter = new FollowJokesItemAdapter(followJokesListB);
    holder.recyclerView.setAdapter(followJokesItemAdapter);
    // Turning off nested scrolling keeps the inner list from scrolling by itself inside the outer
    // list row.
    holder.recyclerView.setNestedScrollingEnabled(false);

    // Avatar, name and tip are written only when non-empty. With an empty value the view keeps
    // whatever a recycled row last showed there.
    if (!BaseUtils.isEmptyStr(followJokesListB.getAvatar_small_url())) {
      this.imagePresenter.displayImageUseCacheDefaultImage(followJokesListB.getAvatar_small_url(),
          holder.avatar, R.drawable.avatar_default_round);
    }
    if (!BaseUtils.isEmptyStr(followJokesListB.getNickname())) {
      holder.name.setText(followJokesListB.getNickname());
    }
    if (!BaseUtils.isEmptyStr(followJokesListB.getTip_text())) {
      holder.tip.setText(followJokesListB.getTip_text());
    }
    // The time is rewritten on every bind from the entry's created_at value, unlike the optional
    // fields above.
    holder.time.setText(BaseUtils.contrastTimer(followJokesListB.getCreated_at()));

    // The "more" link is shown only when it has text. Otherwise it is set to GONE so a recycled
    // row does not display a previous entry's link.
    if (!BaseUtils.isEmptyStr(followJokesListB.getMore_dsc_text())) {
      holder.moreDsc.setText(followJokesListB.getMore_dsc_text());
      holder.moreDsc.setVisibility(View.VISIBLE);
      holder.moreDsc.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The clicked view is passed along with the outer row position, so the listener can tell
          // a "more" click from an avatar click.
          onItemClickListener.onItemClick(view, position);
        }
      });
    } else {
      holder.moreDsc.setVisibility(View.GONE);
    }

    holder.avatar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onItemClickListener.onItemClick(view, position);
      }
    });

    return convertView;
  }

  /**
   * Caches the header views and the nested RecyclerView of one outer row.
   */
  class ViewHolder {
    RecyclerView recyclerView;
    CircleImageView avatar;
    TextView name;
    TextView tip;
    TextView time;
    TextView moreDsc;
  }

  /**
   * A non-static inner class, so it can use the outer adapter's ImagePresenter. It lists the
   * sub-items of a single outer entry.
   */
  public class FollowJokesItemAdapter
      extends RecyclerView.Adapter<FollowJokesItemAdapter.ItemViewHolder> {
    private List<FollowJokesItemB> followJokesItemBList;
    private FollowJokesListB followJokesListB;

    public FollowJokesItemAdapter(FollowJokesListB followJokesListB) {
      this.followJokesListB = followJokesListB;
      // A null sub-item list is replaced with an empty one, so getItemCount returns 0 instead of
      // failing.
      this.followJokesItemBList = followJokesListB.getList();
      if (followJokesItemBList == null) {
        this.followJokesItemBList = new ArrayList<FollowJokesItemB>();
      }
    }

    @Override public int getItemCount() {
      return followJokesItemBList.size();
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, final int position) {
      final FollowJokesItemB followJokesItemB = followJokesItemBList.get(position);
      // The type comes from the parent entry, so every sub-item of one entry is drawn and routed
      // the same way.
      final String interact_type = followJokesListB.getInteract_type();

      if (!BaseUtils.isEmptyStr(followJokesItemB.getAvatar_small_url())) {
        imagePresenter.displayImageWithCacheable(followJokesItemB.getAvatar_small_url(), holder.avatar);
      }
      if (!BaseUtils.isEmptyStr(followJokesItemB.getTitle())) {
        holder.name.setText(followJokesItemB.getTitle());
      }

      // For "feed_topic" the description is hidden and post and browse counts are shown. Any other
      // type, including null, shows the description and hides the counts.
      if (interact_type != null && interact_type.equals("feed_topic")) {
        holder.content.setVisibility(View.GONE);
        holder.feedNum.setVisibility(View.VISIBLE);
        holder.browseNum.setVisibility(View.VISIBLE);
        if (!BaseUtils.isEmptyStr(followJokesItemB.getFeed_num())) {
          // The counts are strings, each prefixed with a fixed label; an empty count leaves the
          // previous text in place.
          holder.feedNum.setText("发帖：" + followJokesItemB.getFeed_num());
        }
        if (!BaseUtils.isEmptyStr(followJokesItemB.getBrowse_num())) {
          holder.browseNum.setText("浏览：" + followJokesItemB.getBrowse_num());
        }
      } else {
        holder.content.setVisibility(View.VISIBLE);
        holder.feedNum.setVisibility(View.GONE);
        holder.browseNum.setVisibility(View.GONE);
        if (!BaseUtils.isEmptyStr(followJokesItemB.getDesc())) {
          holder.content.setText(followJokesItemB.getDesc());
        }
      }

      // Clicks are dispatched on the parent type. "user" opens user details with the item's user
      // id. "feed_topic" opens TopicMainActivity with the topic id and the item title as its name.
      // "feed" opens FeedsDetailsActivity with the feed id. Any other value does nothing.
      holder.contentLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // A switch on a null String throws NullPointerException, so a missing type must return
          // here first.
          if (interact_type == null) {
            return;
          }
          switch (interact_type) {
            case "user":
              UserForm user = new UserForm();
              user.user_id = followJokesItemB.getUser_id();
              BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(user);
              break;
            case "feed_topic":
              MessageForm messageFom = new MessageForm();
              messageFom.setTopicId(followJokesItemB.getFeed_topic_id());
              messageFom.setTopicName(followJokesItemB.getTitle());
              // Topic navigation goes through the app controller, while the user and feed cases
              // use the current function router.
              ControllerFactory.getAppController().goTo(TopicMainActivity.class, messageFom);
              break;
            case "feed":
              MessageForm messageForm = new MessageForm();
              messageForm.setFeedId(followJokesItemB.getFeed_id());
              BaseControllerFactory.getCurrentFunctionRouterImpl()
                  .goTo(FeedsDetailsActivity.class, messageForm);
              break;
          }
        }
      });
    }

    @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with the parent's context rather than the outer adapter's stored context.
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_follow_jokes_content, parent, false);
      return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
      RelativeLayout contentLayout;
      CircleImageView avatar;
      TextView name;
      TextView content;
      TextView feedNum;
      TextView browseNum;

      public ItemViewHolder(View view) {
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
}
