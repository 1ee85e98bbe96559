package miniapp.internal;

import android.view.View;

/**
 * Takes taps on the sheet's title so they neither dismiss the sheet nor reach the rows below.
 */
public class ActionSheetTitleClickListener implements View.OnClickListener {

    public ActionSheetTitleClickListener(ActionSheetDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        // The title is not an action.
    }
}
