package com.applovin.mediation;

/** Stand-in for AppLovin MAX's error: the one the stand-ins report, "no fill". */
public class MaxError {
    public static final int NO_FILL = 204;

    public int getCode() {
        return NO_FILL;
    }
}
