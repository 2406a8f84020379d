// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter calls.
package com.ksc.ad.sdk;

import java.util.Map;

public interface IKsyunAdInitResultListener {
    void onSuccess(Map<String, String> map);

    void onFailure(int code, String msg);
}
