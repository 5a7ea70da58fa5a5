/*
 * Holds a shared integer code constant for intents.
 */
package com.welvilia.hybrid.config;

public class IntentCode {

        public static final int TO_TLPAY = 1001;
}
