// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter calls.
package com.ksc.ad.sdk;

public class KsyunAdSdkConfig {
    /** The stand-in serves every environment alike, so the setting is taken and not kept. */
    public void setSdkEnvironment(int sdkEnvironment) {
    }
}
