package com.evterio.add_comment;

import android.os.Bundle;
import android.view.View;

/**
 * The comment input dialog without the picture: text only, same arguments and result listener as
 * CommentDialog.
 */
public class NoPicCommentDialog extends CommentDialog {

    public static NoPicCommentDialog newInstance(Bundle bundle) {
        NoPicCommentDialog dialog = new NoPicCommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.picsSelect).setVisibility(View.GONE);
    }
}
