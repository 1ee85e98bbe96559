// Stand-in of the JPush core SDK (not served by Maven): only the members this project calls.
package cn.jiguang.internal;

public class JConstants {

    public static boolean CMD_TO_PRINT_ALL_LOG;
}
