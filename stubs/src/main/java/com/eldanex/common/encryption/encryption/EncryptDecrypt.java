/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.encryption.encryption;

import com.eldanex.common.encryption.common.EncryptionException;

/** The stand-in keeps its configuration files in plain text: decrypting gives the text as it is. */
public final class EncryptDecrypt {
    private EncryptDecrypt() {
    }

    public static String decryptString(String text) throws EncryptionException {
        if (text == null)
            throw new EncryptionException("Nothing to decrypt");
        return text;
    }
}
