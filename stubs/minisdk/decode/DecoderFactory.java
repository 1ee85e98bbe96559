// Stand-in of the mini-program SDK's decoder factory (outside code not served by Maven): only the members this project calls.
package minisdk.decode;

import android.content.Context;

import com.tencent.qbar.QBar;

public final class DecoderFactory {

    private DecoderFactory() {
    }

    public static QBar create(Context context) {
        return new QBar();
    }
}
