/*
 * Icon values accepted by MaterialIconView.setIcon; one is defined.
 */
package com.example.threelibrary.materialiconlib;

/**
 * Names of the Material Design icons the app shows through MaterialIconView.
 */
public class MaterialIcons {

    public enum IconValue {
        ACCOUNT_CARD_DETAILS
    }
}
