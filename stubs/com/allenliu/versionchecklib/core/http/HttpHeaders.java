// Stand-in for CheckVersionLib's HttpHeaders (com.github.AlexLiuSheng:CheckVersionLib), which no registry
// serves: the request headers of the version check, a sorted name -> value map.
package com.allenliu.versionchecklib.core.http;

import java.util.TreeMap;

public class HttpHeaders extends TreeMap<String, String> {
}
