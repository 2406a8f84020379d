// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter calls.
package com.ksc.ad.sdk;

public class KsyunAdSdkConfig {
    private int sdkEnvironment;

    public void setSdkEnvironment(int sdkEnvironment) {
        this.sdkEnvironment = sdkEnvironment;
    }
}
