/*
 * Draws text as a QR code bitmap sized to an ImageView. Separately, it computes a six-digit
 * time-based code from a hex seed and a hex time step using HMAC-SHA1. The QR path encodes
 * straight at the target pixel size and maps each matrix cell to a black or white pixel. The code
 * path pads the time to eight bytes, hashes it with the seed, and truncates the hash to six
 * digits.
 */
package com.elrolix.peoplesafety.verify.creatcode;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elrolix.peoplesafety.Utils.Lg;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QRcodeUtil {

    private static final String logTag = "QRcodeUtil";
    /**
     * 生成二维码图片
     */
    public static void setQrCodeImage(String contents, ImageView imageView) {
        // Uses the view's current measured size, so it must be called after layout; the bitmap
        // then matches the view pixel for pixel.
        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();
        Bitmap bitmap = createQrBitmap(contents, imageViewWidth, imageViewHeight);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQrBitmap(String contents, int imageViewWidth, int imageViewHeight) {

        // 配置参数
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE,
                    imageViewWidth, imageViewHeight,hintMap);
            // 二位矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[imageViewWidth * imageViewHeight];
            for (int y = 0; y < imageViewHeight; y++) {
                for (int x = 0; x < imageViewWidth; x++) {
                    // Row-major: pixel (x, y) sits at y * width + x, so (5, 2) in a 300-wide image
                    // is index 605. Set cells become 0, which is black in RGB_565, and all others
                    // become white.
                    if (matrix.get(x, y)) {
                        pixels[y * imageViewWidth + x] = 0;
                    } else {
                        pixels[y * imageViewWidth + x] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0,
                    imageViewWidth, imageViewWidth, imageViewHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // A null result means encoding failed; setQrCodeImage then passes null to setImageBitmap.
        return null;
    }

    /// 生成TOTP
    public static String generateTotp(String seed, String timeHex) {
        Lg.i(logTag,"---key===");
        Lg.i(logTag,"---time==="+timeHex);
        // Left-pads to 16 hex digits, which is 8 bytes: "1" becomes "0000000000000001".
        while (timeHex.length() < 16) {
            timeHex = "0" + timeHex;
        }
        byte[] msg = hexToBytes(timeHex);
        byte[] k = hexToBytes(seed);
        byte[] hash = hmac("HmacSHA1", k, msg);
        // put selected bytes into result int
        int offset = hash[hash.length - 1] & 0xf;
        // Masking the first byte with 0x7f clears the sign bit, so binary is never negative.
        int binary =
                ((hash[offset] & 0x7f) << 24) |
                        ((hash[offset + 1] & 0xff) << 16) |
                        ((hash[offset + 2] & 0xff) << 8) |
                        (hash[offset + 3] & 0xff);
        // Keeps the last six decimal digits; a remainder of 1234 is padded below to "001234".
        String result = Integer.toString(binary % POWERS_OF_TEN[6]);
        while (result.length() < 6) {
            result = "0" + result;
        }
        Lg.i(logTag,"---result===");
        return result;
    }


    private static final int[] POWERS_OF_TEN = {1, 10, 100, 1_000, 10_000, 100_000, 1_000_000, 10_000_000, 100_000_000};

    /** Converts a hex string into a byte array. */
    private static byte[] hexToBytes(String str) {
        // The "10" prefix keeps leading zero bytes and a positive sign; the leading 0x10 byte is
        // then dropped, so "00ff" becomes 0x1000ff, bytes 10 00 ff, and the result is 00 ff.
        BigInteger bigInt = new BigInteger("10" + str, 16);
        byte[] bytes = bigInt.toByteArray();
        byte[] goodBytes = new byte[bytes.length - 1];
        for (int i = 0; i < goodBytes.length; i++) {
            goodBytes[i] = bytes[i + 1];
        }
        return goodBytes;
    }

    /**
     * Wraps the checked security exceptions in an unchecked one, so generateTotp declares none.
     */
    private static byte[] hmac(String algorithm, byte[] keyBytes, byte[] text) {
        try {
            Mac hmac;
            hmac = Mac.getInstance(algorithm);
            SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
            hmac.init(macKey);
            return hmac.doFinal(text);
        } catch (GeneralSecurityException gse) {
            throw new UndeclaredThrowableException(gse);
        }
    }
}
