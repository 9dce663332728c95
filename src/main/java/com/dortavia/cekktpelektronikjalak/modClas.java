/*
 * Shared helpers: a static interstitial ad slot, an alert whose one OK button only closes it, and
 * character masking.
 */
package com.dortavia.cekktpelektronikjalak;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

public class modClas {
    public static InterstitialAd interstitial;

    public void alertView(String message, Context context, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Replaces the characters at indices start to end-1, so maskString("BUDI SANTOSO", 2, 5, '*')
     * gives "BU***SANTOSO"; an end past the text's length makes setCharAt throw.
     */
    public static String maskString(String text, int start, int end, char mask) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = start; i < end; i++) sb.setCharAt(i, mask);
        return sb.toString();
    }
}
