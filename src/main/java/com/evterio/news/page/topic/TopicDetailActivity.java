/*
 * Hosts a topic detail screen in a single fragment container and chooses the fragment from the
 * launch extras. The short launch form sends only the id and type, so the sub-topic count falls
 * back to 0 and TopicDetailFragment is used. The long form with a non-zero count passes author,
 * company, title, description and image on to TopicDetailFragmentNew.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String SUB_TOPIC_SIZE = "SUB_TOPIC_SIZE";

    public static void launch(Context context, String topicId, boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    /**
     * cbId is stored under the company id key and later passed to TopicDetailFragmentNew as its
     * company id.
     */
    public static void launch(Context context,String topicId,String userName,String userId,String cbId,String title,
                              String desc,String image,boolean isTopic,int subTopicSize) {
        Intent intent = new Intent(context,TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_USER_NAME, userName);
        intent.putExtra(TOPIC_USER_ID, userId);
        intent.putExtra(TOPIC_COMPANY_ID, cbId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, image);
        intent.putExtra(IS_TOPIC, isTopic);
        intent.putExtra(SUB_TOPIC_SIZE, subTopicSize);
        context.startActivity(intent);
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String topicUserName = getIntent().getStringExtra(TOPIC_USER_NAME);
        String topicUserId = getIntent().getStringExtra(TOPIC_USER_ID);
        String topicCompanyId = getIntent().getStringExtra(TOPIC_COMPANY_ID);
        String topicTitle = getIntent().getStringExtra(TOPIC_TITLE);
        String topicDesc = getIntent().getStringExtra(TOPIC_DESC);
        String topicImage = getIntent().getStringExtra(TOPIC_IMAGE);

        // A missing IS_TOPIC extra is treated as true.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        int subTopicSize = getIntent().getIntExtra(SUB_TOPIC_SIZE, 0);
        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        // A count of zero, the default when the extra is absent, selects the simpler fragment; any
        // other value, negative included, selects TopicDetailFragmentNew.
        if (subTopicSize == 0) {
            Fragment fragment = TopicDetailFragment.newInstance(topicId, isTopic);
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    fragment).commitAllowingStateLoss();
        } else {
            Fragment fragment = TopicDetailFragmentNew.newInstance(topicId,topicUserName,topicUserId,topicCompanyId,
                    topicTitle,topicDesc,topicImage,isTopic);
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    fragment).commitAllowingStateLoss();
        }
    }

}
