package com.tencent.tmf.mini.api.bean;

/**
 * Options of the SDK's own log file (MiniInitConfig.Builder.enableXLog). This build writes its log
 * through QMLog only, so the options carry no settings.
 */
public class XLogOptions {
}
