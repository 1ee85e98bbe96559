// Plain stand-in of a part of the mini-game engine (its manager, an engine that is not rebuilt): only what the SDK's install listener calls.
package miniapp.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine installers by kind of base library (BaseLibInfo.baseLibType).
 */
public class EngineManager {

    public final Map<Integer, EngineInstaller> installers = new HashMap<>();
}
