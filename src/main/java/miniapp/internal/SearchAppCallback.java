/*
 * Converts a mini-app search RPC response into MiniApp beans for a MiniCallback. A zero result
 * with a list maps each MiniAppBaseInfo, including its category tree when present, and posts the
 * list to the UI thread through a SearchResultTask. A null list, a nonzero server result or a
 * transport failure goes to CallbackUtil.notifyFailure instead. Server results map to the same
 * negative codes that CheckUpdateCallback uses.
 */
package miniapp.internal;

import Protocol.MMiniApp.MiniAppBaseInfo;
import Protocol.MMiniApp.SCQueryMiniApp;
import Protocol.MMiniApp.categoryItem;
import Protocol.MMiniApp.categoryList;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniAppSubCategory;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchAppCallback implements RpcRequest.RequestCallback<SCQueryMiniApp> {
    public final MiniCallback callback;

    public SearchAppCallback(MiniCallback miniCallback) {
        this.callback = miniCallback;
    }

    @Override
    public void onSuccess(NetResponse<SCQueryMiniApp> netResponse) {
        int errorCode;
        SCQueryMiniApp queryMiniApp = netResponse.data;
        int result = queryMiniApp.result;
        if (result == 0) {
            // Only a null list fails, with -11003. An empty list passes and posts an empty result
            // list.
            if (queryMiniApp.miniAppList == null) {
                QMLog.eFormat("MiniAppSearchRequestRPC", "search, miniAppList is null", new Object[0]);
                CallbackUtil.notifyFailure(this.callback, -11003, StringUtil.getString(R.string.mini_server_response_null));
                return;
            }
            ArrayList apps = new ArrayList();
            Iterator<MiniAppBaseInfo> it = queryMiniApp.miniAppList.iterator();
            while (it.hasNext()) {
                MiniAppBaseInfo baseInfo = it.next();
                // Apps with a category list use the MiniApp constructor that takes categories.
                // Apps without one use the shorter constructor.
                if (baseInfo.ctList != null) {
                    ArrayList categories = new ArrayList();
                    for (categoryList ctItem : baseInfo.ctList) {
                        MiniAppCategory miniAppCategory = new MiniAppCategory();
                        miniAppCategory.categoryId = ctItem.id;
                        miniAppCategory.firstCategory = ctItem.name;
                        // Each category keeps its sub-items in two forms. One is
                        // MiniAppSubCategory objects carrying the parent id. The other is a String
                        // array of names in the same order, so sub-items A and B give
                        // secondaryCategories {"A", "B"}.
                        ArrayList subCategories = new ArrayList();
                        ArrayList subCategoryNames = new ArrayList();
                        for (categoryItem subItem : ctItem.subItems) {
                            subCategories.add(new MiniAppSubCategory(ctItem.id, subItem.id, subItem.name));
                            subCategoryNames.add(subItem.name);
                        }
                        miniAppCategory.subCategories = subCategories;
                        miniAppCategory.secondaryCategories = (String[]) subCategoryNames.toArray(new String[0]);
                        categories.add(miniAppCategory);
                    }
                    // engineType is converted through the launcher model's MiniAppBaseInfo, which
                    // is a different class from the protocol MiniAppBaseInfo iterated here.
                    apps.add(new MiniApp(baseInfo.appId, 0, baseInfo.onlineVersion, baseInfo.name, baseInfo.iconUrl, baseInfo.appIntro, "", 0, baseInfo.appCategory, categories, com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo.engineType(baseInfo.engineType)));
                } else {
                    apps.add(new MiniApp(baseInfo.appId, 0, baseInfo.onlineVersion, baseInfo.name, baseInfo.iconUrl, baseInfo.appIntro, "", 0, baseInfo.appCategory, com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo.engineType(baseInfo.engineType)));
                }
            }
            MiniCallback miniCallback = this.callback;
            // With a null callback the mapping still runs, but nothing is posted.
            if (miniCallback != null) {
                ThreadManager.getUIHandler().post(new SearchResultTask(miniCallback, apps));
            }
        } else {
            QMLog.eFormat("MiniAppSearchRequestRPC", "search, resp error, result={}", new Object[]{Integer.valueOf(result)});
            String errorMsg;
            int errorResult = queryMiniApp.result;
            // 5001 gives -11008 and 5002 gives -11007. Any other result, such as 9, gives -11002
            // with "(9)" appended to the code-error text.
            if (errorResult == 5001) {
                errorMsg = StringUtil.getString(R.string.mini_server_res_litmit);
                errorCode = -11008;
            } else if (errorResult == 5002) {
                errorMsg = StringUtil.getString(R.string.mini_server_mau_litmit);
                errorCode = -11007;
            } else {
                errorCode = -11002;
                StringBuilder builder = new StringBuilder();
                errorMsg = StringResHelper.appendString(R.string.mini_server_code_error, builder, "(").append(queryMiniApp.result).append(")").toString();
            }
            CallbackUtil.notifyFailure(this.callback, errorCode, errorMsg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the code is logged, and both the code and the message are forwarded.
        QMLog.eFormat("MiniAppSearchRequestRPC", "search, retCode.errorCode={}", new Object[]{Integer.valueOf(code)});
        CallbackUtil.notifyFailure(this.callback, code, msg);
    }
}
