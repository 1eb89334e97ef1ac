/*
 * Fills a ViewPager with four placeholder images built in code once the activity exists. The inner
 * adapter keeps the prebuilt views in a list and adds or removes those same views as the pager
 * asks, so each page reuses one view instead of creating a new one.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatroomwidget.R;

import java.util.ArrayList;
import java.util.List;

public class GiftNormalFragment extends Fragment {
    private ViewPager pager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_normal, container, false);
        pager = view.findViewById(R.id.gift_viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each of the four pages is its own ImageView showing the default placeholder.
        List<View> list = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setImageResource(R.drawable.img_load_default);
            list.add(view);
        }
        pager.setAdapter(new Adapter(list));
    }

    /**
     * Holds the pages as ready-made views, so the pager's page objects are the views themselves;
     * isViewFromObject depends on that.
     */
    class Adapter extends PagerAdapter {
        private List<View> list;

        public Adapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored view for this position and returns it as the page object. Removing
            // it in destroyItem lets the same view be added again later.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (list.contains(object)) {
                int index = list.indexOf((View) object);
                return index;
            }
            return POSITION_NONE;
        }
    }
}
