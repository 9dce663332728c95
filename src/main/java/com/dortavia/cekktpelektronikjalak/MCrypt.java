/*
 * Encrypts text with AES in CBC mode under a fixed key and IV, padding it by hand with zero bytes
 * to whole blocks, and turns cipher bytes into lowercase hex. In the tests the lookup server
 * decrypts that hex with the same key and IV.
 */
package com.dortavia.cekktpelektronikjalak;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {
    private String iv = "fedcba9876543210";
    private String secretKey = "0123456789abcdef";

    public byte[] encrypt(String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        // mcrypt pads with zero bytes up to whole blocks
        data = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        // NoPadding is used because the padding is done above; doFinal throws on input that is not
        // a multiple of 16 bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // The & 0xff stops negative bytes from sign-extending, so byte -1 prints as "ff" and each
        // byte always gives two hex digits.
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
