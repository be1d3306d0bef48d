// Stand-in for the device's "AndroidKeyStore" (and its "AndroidKeyStoreBCWorkaround" cipher provider):
// RSA key pairs generated from a KeyGenParameterSpec and kept in memory under their alias.
// Call install() once before use (a device has these providers installed already).
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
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
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Unlike the device store, whose private keys cannot be read out, pairs here are software RSA
 * keys, and only RSA pair generation and one RSA cipher are registered.
 */
public final class AndroidKeyStoreProvider extends Provider {
   static final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

   public AndroidKeyStoreProvider() {
      super("AndroidKeyStore", "1.0", "In-memory device key store");
      put("KeyStore.AndroidKeyStore", Store.class.getName());
      put("KeyPairGenerator.RSA", Generator.class.getName());
   }

   public static synchronized void install() {
      if (Security.getProvider("AndroidKeyStore") == null) {
         Security.addProvider(new AndroidKeyStoreProvider());
         Provider ciphers = new Provider("AndroidKeyStoreBCWorkaround", "1.0", "Ciphers for device keys") {
         };
         ciphers.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
         Security.addProvider(ciphers);
      }
   }

   /** The self-describing certificate of a stored pair: it carries the public key. */
   static final class KeyCertificate extends Certificate {
      private final PublicKey publicKey;

      KeyCertificate(PublicKey publicKey) {
         super("X.509");
         this.publicKey = publicKey;
      }

      /**
       * Returns the public key's encoding, while the device store returns a self-signed X.509
       * certificate whose getEncoded gives certificate bytes.
       */
      @Override
      public byte[] getEncoded() {
         return publicKey.getEncoded();
      }

      /**
       * Accepts any key without checking a signature, unlike a real certificate, which throws on a
       * mismatch.
       */
      @Override
      public void verify(PublicKey key) {
      }

      @Override
      public void verify(PublicKey key, String sigProvider) {
      }

      @Override
      public String toString() {
         return "KeyCertificate[" + publicKey.getAlgorithm() + "]";
      }

      @Override
      public PublicKey getPublicKey() {
         return publicKey;
      }
   }

   public static final class Store extends KeyStoreSpi {
      @Override
      public Key engineGetKey(String alias, char[] password) {
         KeyPair pair = keys.get(alias);
         return pair == null ? null : pair.getPrivate();
      }

      @Override
      public Certificate[] engineGetCertificateChain(String alias) {
         Certificate certificate = engineGetCertificate(alias);
         return certificate == null ? null : new Certificate[] {certificate};
      }

      @Override
      public Certificate engineGetCertificate(String alias) {
         KeyPair pair = keys.get(alias);
         return pair == null ? null : new KeyCertificate(pair.getPublic());
      }

      @Override
      public Date engineGetCreationDate(String alias) {
         // The device store gives the entry's creation date; this gives null.
         return null;
      }

      @Override
      public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
         // The device store can import key and certificate entries; here each set call throws.
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineSetCertificateEntry(String alias, Certificate cert) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineDeleteEntry(String alias) {
         keys.remove(alias);
      }

      @Override
      public Enumeration<String> engineAliases() {
         return Collections.enumeration(keys.keySet());
      }

      @Override
      public boolean engineContainsAlias(String alias) {
         return keys.containsKey(alias);
      }

      @Override
      public int engineSize() {
         return keys.size();
      }

      @Override
      public boolean engineIsKeyEntry(String alias) {
         return keys.containsKey(alias);
      }

      @Override
      public boolean engineIsCertificateEntry(String alias) {
         return false;
      }

      @Override
      public String engineGetCertificateAlias(Certificate cert) {
         return null;
      }

      @Override
      public void engineStore(java.io.OutputStream stream, char[] password) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineLoad(java.io.InputStream stream, char[] password) {
      }
   }

   public static final class Generator extends KeyPairGeneratorSpi {
      private KeyGenParameterSpec spec;

      @Override
      public void initialize(int keySize, SecureRandom random) {
         throw new UnsupportedOperationException("Use a KeyGenParameterSpec");
      }

      @Override
      public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
         if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
         }
         spec = (KeyGenParameterSpec) params;
      }

      @Override
      public KeyPair generateKeyPair() {
         try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
            KeyPair pair = generator.generateKeyPair();
            // Only key size and alias are used from the spec; the device store also records and
            // enforces purposes, paddings, digests and the certificate's subject and validity.
            keys.put(spec.getKeystoreAlias(), pair);
            return pair;
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      }
   }

   public static final class RsaCipher extends CipherSpi {
      private final Cipher delegate;

      public RsaCipher() throws Exception {
         delegate = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
      }

      @Override
      protected void engineSetMode(String mode) {
      }

      @Override
      protected void engineSetPadding(String padding) {
      }

      @Override
      protected int engineGetBlockSize() {
         return delegate.getBlockSize();
      }

      @Override
      protected int engineGetOutputSize(int inputLen) {
         return delegate.getOutputSize(inputLen);
      }

      @Override
      protected byte[] engineGetIV() {
         return delegate.getIV();
      }

      @Override
      protected AlgorithmParameters engineGetParameters() {
         return delegate.getParameters();
      }

      @Override
      protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
         delegate.init(opmode, key, random);
      }

      @Override
      protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
         delegate.init(opmode, key, random);
      }

      @Override
      protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
         delegate.init(opmode, key, random);
      }

      @Override
      protected byte[] engineUpdate(byte[] input, int offset, int len) {
         return delegate.update(input, offset, len);
      }

      @Override
      protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
         return delegate.update(input, offset, len, output, outputOffset);
      }

      @Override
      protected byte[] engineDoFinal(byte[] input, int offset, int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
         return delegate.doFinal(input, offset, len);
      }

      @Override
      protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
            throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
         return delegate.doFinal(input, offset, len, output, outputOffset);
      }

      @Override
      protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type) throws java.security.InvalidKeyException, java.security.NoSuchAlgorithmException {
         return delegate.unwrap(wrappedKey, algorithm, type);
      }
   }
}
