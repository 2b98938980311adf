/*
 * Produces a 64-character hex string from a salted SHA-256 digest; the same password and salt
 * always give the same string.
 */
package ro.ralbenex.util.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a password with a salt: the lowercase hex SHA-256 digest of salt followed by password.
 */
public final class PasswordHasher {

    private PasswordHasher() {
    }

    public static String hash(String password, String salt) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt.getBytes(StandardCharsets.UTF_8));
        byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps two with any
            // leading zero: byte 0x0A gives "10a" then "0a", and byte -1 gives "1ff" then "ff".
            builder.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
        }
        return builder.toString();
    }
}
