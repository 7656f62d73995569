// Stand-in for AndroidVideoCache's HeaderInjector (com.danikula:videocache, not served): extra request
// headers sent to the origin for a URL.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
