package com.applovin.sdk;

/** Stand-in for AppLovin's SDK configuration: nothing configured. */
public class AppLovinSdkConfiguration {
}
