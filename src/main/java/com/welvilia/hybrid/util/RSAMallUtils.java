package com.welvilia.hybrid.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of data sent to the mall server (RSA/ECB/PKCS1Padding in blocks, Base64 out).
 */
public class RSAMallUtils {
    /**
     * X.509 public key, Base64. The real server's key is unknown: this is the public half of a key
     * pair made for the backend stand-in, whose private half is stubs/server/rsa-private-key.txt.
     */
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArCxWNzpRoVzgdox8LhTUzJXA2k2eRo8rb72Zk9Ab4rmV15KXLqqXqsexd4EKh2eE0ff60OV4lgg4D1TcxhTsnhoMXnP70l5PlbSLL8wW4qJjrQADvwcaZTgJx29ltu393EKImq8bOT9AWBzMnW1MqGHgvdc+UvaHh2czc0xw7TSI623Opie3yOMfryebizb8lx2KGe7cs0qtb+bXB5qE8yKKEARuPA6ZEnzU9ig8Vz3UcuM6cAD+UUPAN543gYGme18Gwh3GJzBmEhhinsH2o/bHy+S4wvtt/tNZ/hhY8xBEDSDsVUgTJSbeL5XiwX+1gTeV92PyGsDpsChBAItjlwIDAQAB";

    public static PublicKey getPublicKey(String key) {
        try {
            // Expects a Base64 X.509 key; bad Base64 or a bad key both surface as
            // IllegalArgumentException.
            byte[] encoded = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad RSA public key", e);
        }
    }

    /**
     * Encrypts the UTF-8 bytes of data block by block (each at most the key size less the 11 bytes
     * of PKCS#1 padding) and returns the joined cipher blocks in Base64.
     */
    public static String RSAEncode(PublicKey key, String data) {
        try {
            // A key that is not an RSAPublicKey fails on the cast below, and the failure is
            // wrapped like any other.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A 2048-bit key gives 256 - 11 = 245 bytes per block, and each block encrypts to 256
            // bytes. So 600 input bytes make 3 blocks and 768 bytes before Base64.
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            byte[] plain = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Empty data runs no block and returns an empty string.
            for (int offset = 0; offset < plain.length; offset += block) {
                out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
            }
            // NO_WRAP gives one line with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
