// Stand-in of the mini-program SDK's fragment base (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's pages that MiniActivity hosts.
 */
public class MiniBaseFragment extends Fragment {
}
