/*
 * Provides RSA key generation, Base64 key encoding and decoding, PKCS#1 encryption and decryption,
 * SHA1withRSA signing, and hex-string wrappers around CipherHelper. Keys travel as Base64 strings.
 * generateKeys stores an X.509 public key and a PKCS#8 private key through Prefs. rsaEncrypt,
 * decryptRsa and sign turn those strings back into key objects with decodePublicKey and
 * decodePrivateKey on every call. Apart from encryptedBytes, which rsaEncrypt overwrites on each
 * call, instances keep no state between calls.
 */
package com.taltatro.securemessengerr.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ChatCipher {
    private String logTag = "crypto";

    /**
     * Character.digit accepts 0-9, a-f and A-F, so 'B' gives 11. Any other character yields -1,
     * which becomes an exception naming the character and its index.
     */
    protected static int hexDigitValue(char c, int i) throws Exception {
        int digit = Character.digit(c, 16);
        if (digit != -1) {
            return digit;
        }
        throw new Exception("Illegal hexadecimal character " + c + " at index " + i);
    }

    /**
     * Expects Base64 ciphertext as produced by rsaEncrypt. The plaintext bytes are decoded with
     * the platform default charset, the same charset getBytes() uses on the encrypting side.
     */
    private String rsaDecrypt(String message, PrivateKey privateKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] encryptionMessage = base64Decode(message);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decryptedBytes = cipher.doFinal(encryptionMessage);
        return new String(decryptedBytes);

    }

    /**
     * Gets the PKCS#8 DER form through KeyFactory and Base64-encodes it, which is the form
     * decodePrivateKey reads back.
     */
    public static String encodePrivateKey(PrivateKey privateKey) throws GeneralSecurityException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec keySpec = keyFactory.getKeySpec(
                privateKey, PKCS8EncodedKeySpec.class);
        byte[] data = keySpec.getEncoded();
        String base64 = toBase64String(data);
        // Clears the intermediate DER bytes once the Base64 copy exists.
        Arrays.fill(data, (byte) 0);
        return base64;
    }

    /**
     * X.509 SubjectPublicKeyInfo DER in Base64, the form decodePublicKey reads back.
     */
    public static String encodePublicKey(PublicKey publicKey) throws GeneralSecurityException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = keyFactory.getKeySpec(
                publicKey, X509EncodedKeySpec.class);
        byte[] data = keySpec.getEncoded();
        return toBase64String(data);
    }

    /**
     * Base64.DEFAULT breaks the output into 76-character lines ending in a newline. The decoder
     * skips that whitespace, so these strings round-trip through base64Decode.
     */
    private static String toBase64String(byte[] bytes) {
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    /**
     * Requires an even number of characters, so "0aFF" yields {0x0A, (byte)0xFF} and "abc" throws
     * before any byte is written.
     */
    public static byte[] hexToBytes(char[] hexData) throws Exception {
        int count = hexData.length;
        if ((count & 1) != 0) {
            throw new Exception("Odd number of characters.");
        }
        byte[] byteData = new byte[(count >> 1)];
        int i = 0;
        // two hex digits make one byte
        for (int j = 0; j < count; j++) {
            int next = j + 1;
            // j is advanced inside the body as well as by j++, so each pass consumes two
            // characters: the high nibble is shifted left by 4 and the low nibble is ORed in. For
            // "1f", 1<<4 = 16 and 16|15 = 31.
            int digit = hexDigitValue(hexData[j], j) << 4;
            j = next;
            digit |= hexDigitValue(hexData[next], next);
            next = i + 1;
            byteData[i] = (byte) (digit & 255);
            i = next;
        }
        return byteData;
    }

    /**
     * Input must be Base64 of PKCS#8 DER, as produced by encodePrivateKey. Malformed key bytes
     * surface from generatePrivate as a GeneralSecurityException.
     */
    public static PrivateKey decodePrivateKey(String keyInFormat) throws GeneralSecurityException {
        byte[] data = base64Decode(keyInFormat);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(data);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priV = keyFactory.generatePrivate(keySpec);
        Arrays.fill(data, (byte) 0);
        return priV;
    }

    public static PublicKey decodePublicKey(String keyInFormat) throws GeneralSecurityException {
        // PEM-wrapped text is accepted: removing the header and footer leaves only Base64 and line
        // breaks, which base64Decode skips.
        if (keyInFormat.contains("-----BEGIN PUBLIC KEY-----")) {
            keyInFormat = keyInFormat.replace("-----BEGIN PUBLIC KEY-----", "");
        }
        if (keyInFormat.contains("-----END PUBLIC KEY-----")) {
            keyInFormat = keyInFormat.replace("-----END PUBLIC KEY-----", "");
        }
        byte[] data = base64Decode(keyInFormat);
        X509EncodedKeySpec keySpec=new X509EncodedKeySpec(data);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    private static byte[] base64Decode(String str) {
        return android.util.Base64.decode(str,android.util.Base64.DEFAULT);
    }

    /**
     * Ciphertext of the most recent rsaEncrypt call, shared by every caller of this instance.
     */
    byte[] encryptedBytes;

    /**
     * Uses PKCS#1 v1.5 on the message's default-charset bytes. With a 2048-bit key from
     * generateKeys the plaintext may be at most 245 bytes (256 minus 11 bytes of padding), and
     * longer input makes doFinal throw.
     */
    public String rsaEncrypt(String message, String publicKey) throws GeneralSecurityException {
        PublicKey key = decodePublicKey(publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, key);

        encryptedBytes = cipher.doFinal(message.getBytes());

        String encrypted = toBase64String(encryptedBytes);
        System.out.println("EEncrypted?????" + encrypted);
        return encrypted;
    }

    /**
     * Every failure, from decoding the key through unpadding, is logged and returned as an empty
     * string. An empty result therefore means either an empty plaintext or a failure.
     */
    public String decryptRsa(String data,String keyStr) {

        try {
            return rsaDecrypt(data, decodePrivateKey(keyStr));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        } catch (NoSuchPaddingException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        } catch (InvalidKeyException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        } catch (IllegalBlockSizeException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        } catch (BadPaddingException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        } catch (GeneralSecurityException e) {
            LogUtil.error(">>>", e.toString());
            return "";
        }
    }

    /**
     * The bytes CipherHelper decrypts with keyStr are turned into text by bytesToHex and parsed
     * back by hexToBytes, which throws unless that text has an even number of hex digits. The
     * final bytes are read as UTF-8. Unlike encryptWithCipher, failures here propagate to the
     * caller.
     */
    public String decryptHex(String data,String keyStr) throws Exception {
        CipherHelper helper = new CipherHelper(data);

        byte[] decryptedData = helper.decrypt(keyStr);
        String input = CipherHelper.bytesToHex(decryptedData);
        byte[] decrypted = hexToBytes(input.toCharArray());
        return new String(decrypted, "UTF-8");
    }

    /**
     * Creates a fresh 2048-bit pair and saves both halves through Prefs in the Base64 formats the
     * decode methods accept. Errors are only logged. If generation throws, nothing is saved. If
     * encoding the private key throws, the public key has already been saved.
     */
    public void generateKeys() {

        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048, new SecureRandom());
            KeyPair kp = kpg.generateKeyPair();
            PublicKey pub = kp.getPublic();
            PrivateKey pvt = kp.getPrivate();

            // getEncoded returns the same X.509 DER as encodePublicKey, and here it only feeds the
            // debug log.
            byte[] test = pub.getEncoded();
            String pubkey = new String(Base64.encode(test, Base64.DEFAULT));

            Prefs.setSecPublicKey(encodePublicKey(pub));
            Prefs.setPrivateKey(encodePrivateKey(pvt));
            LogUtil.debug(logTag, "generateKeys: "+pubkey);

        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(">>>", e.toString());
        } catch (NoSuchProviderException e) {
            LogUtil.error(">>>", e.toString());
        } catch (GeneralSecurityException e) {
            LogUtil.error(">>>", e.toString());
        }

    }

    /**
     * The Base64 flag 0 equals Base64.DEFAULT, so the signature carries line breaks like the other
     * encodings here. A 2048-bit key yields a 256-byte signature.
     */
    public String sign(String text, String privateKey) throws GeneralSecurityException {
        PrivateKey priv = decodePrivateKey(privateKey);
        Signature signature = Signature.getInstance("SHA1withRSA");

        signature.initSign(priv);
        signature.update(text.getBytes());

        byte[] signedData = signature.sign();
        return new String(Base64.encode(signedData, 0));
    }

    public String randomNumber(String data) {
        SecureRandom r = new SecureRandom();
        // nextInt(1147483648) returns 0 to 1147483647, so the result lies between 1000000000000000
        // and 1000001147483647 and always has 16 digits.
        long rand = (long)(1000000000000000L +r.nextInt(1147483648));
        return rand+"";
    }

    /**
     * Returns the CipherHelper ciphertext as hex, or logs the exception and returns an empty
     * string when encryption throws.
     */
    public String encryptWithCipher(String data, String keyStr) {
        CipherHelper helper= new CipherHelper(data);

        try {
            byte[] encrypted = helper.encrypt(keyStr);
            LogUtil.debug(logTag,CipherHelper.bytesToHex(encrypted));
            return CipherHelper.bytesToHex(encrypted);

        }catch (Exception e){
            LogUtil.error(">>>", e.toString());
        }
        return "";
    }

}
