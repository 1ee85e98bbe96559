/*
 * Stores the default toString of the most recently constructed instance in a shared static field;
 * passFlag returns its flag argument unchanged.
 */
package miniapp.internal;

import com.tencent.tmfmini.minigame.GameRuntimeLoader;

public class RuntimeInfoHolder {
    public static String infoString;

    public RuntimeInfoHolder(GameRuntimeLoader x){
        // 记录当前实例的字符串表示
        infoString=this.toString();
    }

    public static boolean passFlag(RuntimeInfoHolder holder, boolean flag) {
        return flag;
    }
}
