/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore, an EC KeyPairGenerator
 * and an AES KeyGenerator, all sharing the static ENTRIES map. Each generator takes an alias from
 * the KeyGenParameterSpec passed to its initialize or engineInit. It makes the key with ordinary
 * JDK or "BC" provider code and puts it into ENTRIES under that alias. Store then answers every
 * lookup from the same map, so a key made through a generator is found through the KeyStore. An
 * entry stays until engineDeleteEntry removes it. install must run before the app asks for any of
 * these services.
 */
package ro.ralbenex.biometric;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test stand-in for the device's "AndroidKeyStore" (Robolectric has none): keeps the app's AES key
 * and EC key pair in memory, made by the JDK, under the aliases the app asks for.
 */
public final class SoftKeyStore extends Provider {

    /** alias -> {key, certificate or null} */
    static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

    private SoftKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory keystore for tests");
        // Each Service overrides newInstance to build its SPI directly, rather than leaving
        // Provider to load the named class by reflection.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "EC", PairGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new PairGenerator();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new AesGenerator();
            }
        });
    }

    /**
     * Adds the provider only when none of that name is registered, so a repeated call adds
     * nothing. Security.addProvider places the provider last in the preference order.
     */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new SoftKeyStore());
        }
    }

    /**
     * Wraps a public key in an X.509-typed Certificate whose encoding is simply the key's own
     * encoding. Both verify methods return without checking anything, and getPublicKey returns the
     * wrapped key.
     */
    static Certificate certificate(PublicKey key) {
        return new Certificate("X.509") {
            @Override public byte[] getEncoded() { return key.getEncoded(); }
            @Override public void verify(PublicKey k) { }
            @Override public void verify(PublicKey k, String p) { }
            @Override public String toString() { return "certificate of " + key; }
            @Override public PublicKey getPublicKey() { return key; }
        };
    }

    /**
     * Every answer comes from ENTRIES, whose values are {key, certificate or null}. An AES entry
     * has no certificate, so its certificate and chain come back null. Adding entries from
     * outside, and storing to a stream, throw UnsupportedOperationException. engineLoad ignores
     * its arguments, so loading with null succeeds. Creation dates are always the current time.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { Object[] e = ENTRIES.get(alias); return e == null ? null : (Key) e[0]; }
        @Override public Certificate engineGetCertificate(String alias) { Object[] e = ENTRIES.get(alias); return e == null ? null : (Certificate) e[1]; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { Certificate c = engineGetCertificate(alias); return c == null ? null : new Certificate[]{c}; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class PairGenerator extends KeyPairGeneratorSpi {
        private String alias;

        @Override public void initialize(int keysize, SecureRandom random) { }
        /**
         * The spec must be a KeyGenParameterSpec, or the cast throws ClassCastException. The
         * key-size initialize keeps nothing and leaves alias null, and ConcurrentHashMap.put then
         * throws NullPointerException.
         */
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) { alias = ((KeyGenParameterSpec) params).getKeystoreAlias(); }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Each call makes a fresh secp256r1 pair with the "BC" provider and replaces any
                // entry under the alias. The private key is stored with a certificate holding the
                // public key. Any failure, such as that provider being absent, is rethrown as
                // IllegalStateException.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair pair = generator.generateKeyPair();
                ENTRIES.put(alias, new Object[]{pair.getPrivate(), certificate(pair.getPublic())});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(SecureRandom random) { }
        /**
         * As in PairGenerator, only this init records an alias. Without it, the put in
         * engineGenerateKey throws NullPointerException.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { alias = ((KeyGenParameterSpec) params).getKeystoreAlias(); }
        @Override protected void engineInit(int keysize, SecureRandom random) { }

        @Override
        protected SecretKey engineGenerateKey() {
            // Thirty-two random bytes make a 256-bit AES key whatever size was requested. Its
            // entry carries no certificate.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            ENTRIES.put(alias, new Object[]{key, null});
            return key;
        }
    }
}
