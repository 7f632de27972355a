// Stand-in for the Baidu Mobads native ad data class (com.baidu.mobads.sdk.api.XAdNativeResponse);
// the stand-in manager never delivers one.
package com.baidu.mobads.sdk.api;

public abstract class XAdNativeResponse implements NativeResponse {
}
