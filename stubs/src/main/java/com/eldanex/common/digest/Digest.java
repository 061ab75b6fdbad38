/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.digest;

import java.security.MessageDigest;
import java.security.SecureRandom;

/** Unique digests: a digest of random bytes and the time, with the named algorithm. */
public class Digest {
    private static final SecureRandom random = new SecureRandom();

    public static byte[] generateUniqueDigest(String algorithm) throws TeamsDigestException {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] seed = new byte[32];
            random.nextBytes(seed);
            digest.update(seed);
            digest.update(Long.toString(System.nanoTime()).getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception e) {
            throw new TeamsDigestException("no digest " + algorithm, e);
        }
    }

    /** Hex text of a digest. */
    public static String toString(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
