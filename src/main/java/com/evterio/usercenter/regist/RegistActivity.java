/*
 * Hosts the shared form fragment for three flows: sign-up, finding a lost password and changing a
 * password. launch() stores the flow type in the intent, and onCreate reads it back to choose the
 * title and to pass it into the fragment.
 */
package com.evterio.usercenter.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class RegistActivity extends BaseActivity {

	public static String REGISTTYPE = "REGISTTYPE";
	public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
	public static String UPDATEPASSWORDTYPE = "UPDATEPASSWORDTYPE";

	private static final String TYPE = "type";

	public static void launch(Context context, String type) {
		Intent intent = new Intent(context, RegistActivity.class);
		intent.putExtra(TYPE, type);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activitycommon_layout);
		initTitle();
		// Only on a fresh start, because after recreation the fragment manager restores the
		// existing fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, RegistFragment.newInstance(getIntent().getStringExtra(TYPE)))
					.commit();
		}
	}

	private void initTitle() {
		String type = getIntent().getStringExtra(TYPE);
		if (type.equals(REGISTTYPE)) {
			setTitle("注册新用户");
		} else if (type.equals(FINDPASSWORDTYPE)) {
			setTitle("找回密码");
		} else {
			setTitle("修改密码");
		}
	}

}
