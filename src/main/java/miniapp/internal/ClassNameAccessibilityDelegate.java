package miniapp.internal;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Makes accessibility services announce a view as the given class (e.g. a button).
 */
public class ClassNameAccessibilityDelegate extends View.AccessibilityDelegate {

    private final String className;

    public ClassNameAccessibilityDelegate(Object owner, String className) {
        this.className = className;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(className);
    }
}
