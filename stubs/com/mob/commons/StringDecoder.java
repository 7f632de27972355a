// Stand-in for MobTech's hidden-string decoder (com.mob.commons.StringDecoder), which no registry
// serves. It decodes nothing: the text comes back as it was given.
package com.mob.commons;

public class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
