package miniapp.internal;

import android.app.Activity;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showActionSheet: the page's "itemList" in the SDK's ActionSheetDialog; the tapped row answers
 * {"tapIndex"}, cancel fails the call. The share events have no handler (the tree holds no share
 * proxy of the SDK): the runtime answers them.
 */
@JsPlugin
public class ShareJsPlugin extends BaseJsPlugin {

    @JsEvent("showActionSheet")
    public void showActionSheet(final RequestEvent event) throws JSONException {
        final JSONArray itemList = new JSONObject(event.jsonParams).optJSONArray("itemList");
        final Activity activity = mMiniAppContext.getAttachedActivity();
        activity.runOnUiThread(() -> {
            final ActionSheetDialog sheet = ActionSheetDialog.create(activity);
            for (int i = 0; itemList != null && i < itemList.length(); i++) {
                sheet.addItem(itemList.optString(i), 0);
            }
            sheet.cancelText = activity.getString(R.string.mini_sdk_cancel);
            sheet.setRootClickEnabled(true);
            sheet.itemClickListener = (root, idx) -> {
                sheet.dismiss();
                try {
                    event.ok(new JSONObject().put("tapIndex", idx));
                } catch (JSONException e) {
                    event.fail(e.getMessage());
                }
            };
            sheet.dismissListener = () -> event.fail("cancel");
            sheet.show();
        });
    }
}
