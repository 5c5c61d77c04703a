/*
 * Stand-in for the native library librenralio.so behind {@link A} (its methods a, b, c, d and p),
 * which is not in the tree. It holds none of the app's keys: it encrypts and decrypts with keys of
 * its own, which the server stand-in shares. a/b: AES-128/CBC/PKCS5 with a random IV put in front of
 * the ciphertext, Base64. c/d: RSA/ECB/PKCS1 in blocks (a block holds at most 245 bytes of a 2048-bit
 * key), Base64. p: the stand-in's public key as PEM. A null input gives null; input that does not
 * decrypt gives "".
 */
package com.renralio.mainlib;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LibRenralio {
    private static final byte[] AES_KEY = hex("be1e04969ca501da8354d5f64b6f50dd");
    private static final String RSA_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArzmIBMkgEqtoRu8FpibCQu8/UCqiTtXbmURc5Lg7xroSidVtczGUiq6R"
            + "XewiL8XkO9MVePmS5OiRgxmFItZyoJ4je5iKuKTicGx7FnWy14ou1LUVvxIxXUVrAT+cRh7J7+9Q9QMppBJF5+jg9Dkn977RjWl2"
            + "keV1JcorflMIqf/RLQCBV2uSsXUnnL0c9Uc1ZSRBWhI89NCElDcGJxZuUF/kw3scwwT1vYZg/eOTQPAyC6dyJ5kyYPnK8A75mhzR"
            + "EHbuoF/gz/BBrpc4Tj8X4mmOMGGNdZ+k43C9jfxDqA0CwXNUlmMu9keRSoNMIDAShZ+DHPttITydpD64qNsP0wIDAQAB";
    private static final String RSA_PRIVATE = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCvOYgEySASq2hG7wWmJsJC7z9QKqJO1duZRFzkuDvGuhKJ1W1z"
            + "MZSKrpFd7CIvxeQ70xV4+ZLk6JGDGYUi1nKgniN7mIq4pOJwbHsWdbLXii7UtRW/EjFdRWsBP5xGHsnv71D1AymkEkXn6OD0OSf3"
            + "vtGNaXaR5XUlyit+Uwip/9EtAIFXa5KxdSecvRz1RzVlJEFaEjz00ISUNwYnFm5QX+TDexzDBPW9hmD945NA8DILp3InmTJg+crw"
            + "DvmaHNEQdu6gX+DP8EGulzhOPxfiaY4wYY11n6TjcL2N/EOoDQLBc1SWYy72R5FKg0wgMBKFn4Mc+20hPJ2kPrio2w/TAgMBAAEC"
            + "ggEAA8DekNpYEAj7lQK7YxQ9zAjrmRrYsDSfiBhxSaBH/i6ahWOnfQoJAwbQlqufYy5A1dE54AYEkgJd/5S/3SpXzpNPR5n8ZWPO"
            + "ypa1n5pffYN4aQEErruZMsTGZoKcz9m1Uf4/2d0P+sjowMTPG3F6ptwVCWDtc8bvq/gOgh24N/VO7PLJDXKzcXxShBFMlYK/SHft"
            + "jRTK6J4dZCfeod+tOQpaOydH2eHpDsfqEEOtTkvk5vIPc1kZ9Wva41qwTsuD5tc4oI5LoQuuOqPcU+KjRx8aEhZBCO8XnXYNCb++"
            + "VZ5Fa2QyOg9pP7FhZesKi1vKP0JPBs07+/Ov39NMZb5xBQKBgQDogDZhCXl6Co3KVgL+N1S6E/aUlGpHJSEvIh82D3x+BCvh8Xtv"
            + "9qaj5B8gxJvdRROsA1t8eEbJJHfis62Ut2UAv1uZ3euHqtgMguHUeQG/DQ06qWDr9rtGlPR2qrbMal2jYpouvQ7IBtk3Bh9/Tvf7"
            + "GmOJJN1fYl4xRLvRLo50bQKBgQDA71eTLYAkeKCrhyIRGY1PitNneXWCfH672d4qZ/b7/WFmJLnsG4ZbsSsKVbbn7KDjANt2wAdQ"
            + "nSkiN8bwFqGPg89qUYc/035mScA3O2WOu9J1iHaAwjB2pEEpp+SWkiiDFT7pkDWeUpwy8eoVQxIsE8DNbGI72SCmolgpVOJtPwKB"
            + "gAZ0AI5i7+82OcdC6eRabsyXX0GyeNyuqCQhw1IBzgfFX95ukGmEJA3qd/611kmm8CvXEAP9ZqGQlI9DQ28cQ/5oUUeNBEuIr2Rx"
            + "gYkfLrA50YMuTlVeTMZhvgNJK7eywBSX2QWxE6bzobXIQrmK3JEoo1icIFTUax7c9IWS0DtlAoGBAMAaD9KljV/DFAd2J79q977p"
            + "dZEj6JMiLnYQehszJULGiYJQsyaaSW9munox2kqW26LrKZnVnfLwaRJ/Av/vKLJjBdTQlKBCjyp96HuWEorKDMWmOIf/0o1vAsrd"
            + "NseNg/Tw5JFeW2Tm0EwRf4foHmHw0Ro4/p6klNQV9T5CHKm1AoGAcvuQfQM+VavNJZFyOejDNUjaksOQk7lex+W3RrwCPKtxhQgk"
            + "KNr0MrlI7zMlQR9Ip95V3sIjT48VaOIKwxaWNK7VXJZgZ6k420jUFVspiAuSpdG4+jdDJqs0fOMAcWPvHgz9RhnAN2MF+RlNsCwU"
            + "7kLNlmRjuULlVLTUqpExVSI=";
    private static final int RSA_PLAIN_BLOCK = 245;
    private static final int RSA_CIPHER_BLOCK = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LibRenralio() {
    }

    /** AES-encrypts the text. */
    public static String a(String password) {
        if (password == null) return null;
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what {@link #a} made. */
    public static String b(String secretStr) {
        if (secretStr == null) return null;
        try {
            byte[] in = Base64.getDecoder().decode(secretStr.trim());
            if (in.length < 32) return "";
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** RSA-encrypts the text with the stand-in's public key. */
    public static String c(String token) {
        if (token == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey());
            return Base64.getEncoder().encodeToString(
                    blocks(cipher, token.getBytes(StandardCharsets.UTF_8), RSA_PLAIN_BLOCK));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what {@link #c} made, with the stand-in's private key. */
    public static String d(String tokenDec) {
        if (tokenDec == null) return null;
        try {
            byte[] in = Base64.getDecoder().decode(tokenDec.trim());
            if (in.length == 0 || in.length % RSA_CIPHER_BLOCK != 0) return "";
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            return new String(blocks(cipher, in, RSA_CIPHER_BLOCK), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The stand-in's public key, PEM-framed. */
    public static String p(String ip) {
        StringBuilder pem = new StringBuilder("-----BEGIN PUBLIC KEY-----\n");
        for (int i = 0; i < RSA_PUBLIC.length(); i += 64) {
            pem.append(RSA_PUBLIC, i, Math.min(RSA_PUBLIC.length(), i + 64)).append('\n');
        }
        return pem.append("-----END PUBLIC KEY-----").toString();
    }

    private static byte[] blocks(Cipher cipher, byte[] in, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += size) {
            out.write(cipher.doFinal(in, off, Math.min(size, in.length - off)));
        }
        return out.toByteArray();
    }

    private static PublicKey publicKey() throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_PUBLIC)));
    }

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE)));
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
