/*
 * Checks ChatCipher against the JDK's own crypto classes. The first test runs generateKeys, which
 * stores a key pair in Prefs, and then reads both keys back for the RSA round trip and for a
 * signature check done with java.security.Signature. The second test round-trips message text
 * through the hex cipher with a 16-digit key. Each test builds its own ChatCipher, and only the
 * first one needs generateKeys to run before Prefs are read.
 */
package com.taltatro.securemessengerr.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The key material and the two ciphers the chats rest on: the RSA pair that carries and signs the
 * session key, and the symmetric cipher of message bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCipherTest {

    @Test
    public void sessionKeyTravelsUnderTheGeneratedRsaPairAndIsSigned() throws Exception {
        ChatCipher cipher = new ChatCipher();
        cipher.generateKeys();
        String publicKey = Prefs.getSecPublicKey();
        String privateKey = Prefs.getPrivateKey();
        assertFalse(Validator.isBlank(publicKey));
        // The stored key is wrapped in PEM header and footer lines, with the END line following
        // the stored text directly; decodePublicKey must give an equal key for both the bare and
        // the armored form.
        String pem = "-----BEGIN PUBLIC KEY-----\n" + publicKey + "-----END PUBLIC KEY-----\n";
        assertEquals(ChatCipher.decodePublicKey(publicKey), ChatCipher.decodePublicKey(pem));

        // Only the round trip of the secret is checked, not what it contains.
        String secret = cipher.randomNumber("bob@chat.example");
        String encrypted = cipher.rsaEncrypt(secret, publicKey);
        assertNotEquals(secret, encrypted);
        assertEquals(secret, cipher.decryptRsa(encrypted, privateKey));

        // The signature is checked by the JDK rather than by ChatCipher, so sign must produce
        // SHA1withRSA over the secret's bytes in Base64 that Base64.decode reads with flag 0.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(ChatCipher.decodePublicKey(publicKey));
        verifier.update(secret.getBytes());
        assertTrue(verifier.verify(android.util.Base64.decode(cipher.sign(secret, privateKey), 0)));
    }

    @Test
    public void messageBodiesRoundTripOnlyWithTheSessionKey() throws Exception {
        ChatCipher cipher = new ChatCipher();
        // The text holds a literal "%2C" and a non-ASCII letter, so decryption must return it
        // exactly, with no URL decoding and no loss of the accented character.
        String text = "Meet at 10%2C gate B \u00e9";
        String hex = cipher.encryptWithCipher(text, "1000000123456789");
        // The output must be lowercase hex, and encrypting the same text with the same key twice
        // must give different output.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertNotEquals(hex, cipher.encryptWithCipher(text, "1000000123456789"));
        assertEquals(text, cipher.decryptHex(hex, "1000000123456789"));
        try {
            // A wrong key may either throw or decrypt to some other text, and the test accepts
            // both outcomes.
            assertNotEquals(text, cipher.decryptHex(hex, "1000000999999999"));
        } catch (Exception expected) {
            // a wrong key fails the padding check
        }
        try {
            // Three hex digits cannot form whole bytes, so decryptHex must throw.
            cipher.decryptHex("abc", "1000000123456789");
            fail("odd-length hex is refused");
        } catch (Exception expected) {
        }
    }
}
