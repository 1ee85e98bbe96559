/*
 * Carries what an authorization prompt needs: the mini app's id, name and icon, the requested
 * scope, and its title and description.
 */
package com.tencent.tmf.mini.api.bean;

import android.view.View;

public class MiniAuthInfo {
    public String appId;
    public String miniAppName;
    public String miniIconUrl;
    public String scopeName;
    public String authTitle;
    public String authDesc;

    public MiniAuthInfo(String appId, String name, String iconUrl, String scopeName, String authTitle, String authDesc) {
        this.appId = appId;
        this.miniAppName = name;
        this.miniIconUrl = iconUrl;
        this.scopeName = scopeName;
        this.authTitle = authTitle;
        this.authDesc = authDesc;
    }


    /**
     * The constructor leaves both listeners null, so callers assign them afterwards.
     */
    public View.OnClickListener grantListener;
    public View.OnClickListener refuseListener;
}
