/*
 * AppLovin SDK initialization callback that only logs a fixed message; it never reads the possibly
 * null configuration argument.
 */
package me.alvanor.voicerecorder.activity

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import unnamed.Logger

object SdkInitListener : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        Logger.log("onInitializationFinished")
    }
}
