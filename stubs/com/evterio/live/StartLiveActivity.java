// Stand-in of the anchor's broadcasting screen (Router's live:// scheme, the Mine tab's "我要直播"), which needs a camera, a stream-push SDK and a media server and is not rebuilt.
package com.evterio.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the entry's title (the activity's label) and says that broadcasting is not available. */
public class StartLiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getTitle());
        TextView message = new TextView(this);
        message.setText("此处不支持直播推流");
        root.addView(title);
        root.addView(message);
        setContentView(root);
    }
}
