/*
 * Hosts FeedsTopicFragment in layout_content and leaves the picking, the result and the closing to
 * that fragment.
 */
package com.app.jokes.activity;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.jokes.fragment.FeedsTopicFragment;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;

/**
 * Picks the topic of a new feed (WriteJokesActivity, request code 19902): hosts FeedsTopicFragment,
 * which sets result 19902 with topic_id and topic_name and closes this screen.
 */
public class TopicTableActivity extends YWBaseActivity {

    /**
     * No presenter of its own, because every request belongs to the hosted fragment.
     */
    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topictable);
        super.onCreateContent(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_content, new FeedsTopicFragment()).commitAllowingStateLoss();
    }
}
