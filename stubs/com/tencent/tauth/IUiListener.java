// Stand-in of the QQ open SDK (not served): the outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();
}
