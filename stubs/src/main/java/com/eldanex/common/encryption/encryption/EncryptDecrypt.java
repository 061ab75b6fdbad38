/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.encryption.encryption;

import com.eldanex.common.encryption.common.EncryptionException;

/**
 * The stand-in's configuration files (e.g. TEAMS_HOME/servers/MFT_SEC_Srv.cfg) hold their text
 * Base64-encoded on one line; this is no cipher, it only keeps the files' one-line shape.
 */
public final class EncryptDecrypt {
    private EncryptDecrypt() {
    }

    public static String decryptString(String text) throws EncryptionException {
        try {
            return new String(java.util.Base64.getDecoder().decode(text.trim()), "UTF-8");
        } catch (IllegalArgumentException | NullPointerException | java.io.UnsupportedEncodingException e) {
            throw new EncryptionException("Not a stand-in configuration text");
        }
    }
}
