/*
 * Two engine kinds, mini program or mini game, read by SearchOptions.engineType.
 */
package com.tencent.tmf.mini.api.bean;

public enum MiniEngineType {
    /**
     * 小程序
     */
    MiniApp,
    /**
     * 小游戏
     */
    MiniGame,
}
