package com.jalnotia.fakecallfromsantavideocallsammy;

/**
 * Counters shared by the home screen's buttons: which tap goes through an interstitial ad.
 */
public class santaFakeCall {
    public static int intercount = 0;
    public static int phoneintercount = 0;
}
