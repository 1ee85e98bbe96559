// Stand-in of the mini-program SDK's mini-game runtime loader (outside code not served by Maven): a type only.
package com.tencent.tmfmini.minigame;

public class GameRuntimeLoader {
}
