package com.applovin.mediation;

/** Stand-in for AppLovin MAX's reward: none is ever given. */
public interface MaxReward {
}
