// Stand-in of the mini-program SDK's registry reader (outside code not served by Maven): reads the generated scope classes.
package com.tencent.tmfmini.sdk.core;

import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The generated registries are classes in com.tencent.tmfmini.sdk.core.generated named
 * *ProxyServiceScope (static Map PROXY_SERVICES: proxy type to implementation class) and
 * *JsPluginScope (static Map EVENT_HANDLERS: JS event name to plugin class). This finds them on the
 * class path and merges their maps, scopes in name order; for an event that two plugins claim,
 * the secondary one (@JsPlugin(secondary = true)) wins.
 */
public final class ScopeRegistry {

    private static final String TAG = "ScopeRegistry";
    private static final String PACKAGE = "com.tencent.tmfmini.sdk.core.generated";

    private ScopeRegistry() {
    }

    public static Map<Object, Object> proxyServices() {
        return merge("ProxyServiceScope", "PROXY_SERVICES");
    }

    public static Map<Object, Object> eventHandlers() {
        return merge("JsPluginScope", "EVENT_HANDLERS");
    }

    private static Map<Object, Object> merge(String suffix, String field) {
        Map<Object, Object> merged = new LinkedHashMap<>();
        for (String name : scopeNames(suffix)) {
            try {
                Object map = Class.forName(name).getField(field).get(null);
                if (map instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                        // A secondary plugin (the host's) keeps its events against the SDK's own.
                        if (!isSecondary(merged.get(entry.getKey())) || isSecondary(entry.getValue())) {
                            merged.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Throwable e) {
                QMLog.w(TAG, "scope " + name + " not readable: " + e);
            }
        }
        return merged;
    }

    private static boolean isSecondary(Object type) {
        if (!(type instanceof Class)) {
            return false;
        }
        JsPlugin plugin = ((Class<?>) type).getAnnotation(JsPlugin.class);
        return plugin != null && plugin.secondary();
    }

    private static TreeSet<String> scopeNames(String suffix) {
        TreeSet<String> names = new TreeSet<>();
        String path = PACKAGE.replace('.', '/');
        try {
            ClassLoader loader = ScopeRegistry.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                for (String file : list(roots.nextElement(), path)) {
                    if (file.endsWith(suffix + ".class") && file.indexOf('$') < 0) {
                        names.add(PACKAGE + "." + file.substring(0, file.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
            QMLog.w(TAG, "scan failed: " + e);
        }
        return names;
    }

    private static List<String> list(URL url, String path) throws Exception {
        List<String> files = new ArrayList<>();
        if ("file".equals(url.getProtocol())) {
            String[] children = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
            if (children != null) {
                for (String child : children) {
                    files.add(child);
                }
            }
        } else if ("jar".equals(url.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                        files.add(name.substring(path.length() + 1));
                    }
                }
            }
        }
        return files;
    }
}
