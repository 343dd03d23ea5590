/*
 * Little-endian helpers for four-byte integers, plus joining of byte arrays.
 */
package tts.core;

/**
 * @desc 字节转换相关的工具类
 */

public class ByteUtils {
    /**
     * 将byte4个字节转成 int（小端存储）
     */
    public static int readIntLe(byte[] buffer, int offset) {
        // Each byte is masked before shifting to stop sign extension; bytes 01 02 00 00 give
        // 0x0201, which is 513.
        return buffer[offset] & 0xFF | (buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16 | (buffer[offset + 3] & 0xFF) << 24;
    }

    /**
     * 两个byte数组合并成一个
     */
    private static byte[] concat(byte[] data1, byte[] data2) {
        // A null side is ignored and the other array is returned as it is, which lets concatAll
        // start from null.
        if (data1 == null && data2 == null) {
            return null;
        } else if (data1 == null) {
            return data2;
        } else if (data2 == null) {
            return data1;
        }
        byte[] result = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, result, 0, data1.length);
        System.arraycopy(data2, 0, result, data1.length, data2.length);
        return result;
    }

    /**
     * 多个byte数组合并成一个
     */
    public static byte[] concatAll(byte[]... data) {
        // Folds left, copying the growing result once per argument; empty varargs give null.
        if (data == null) {
            return null;
        }
        byte[] result = null;
        for (int i = 0; i < data.length; i++) {
            result = concat(result, data[i]);
        }
        return result;
    }
    /**
     * 将int型的数据转换为byte数组，4个字节来存储（小端存储）
     */
    public static byte[] intToBytes(int intValue) {
        byte[] result = new byte[4];
        // The lowest byte goes to index 0, so 513 becomes 01 02 00 00, the inverse of readIntLe.
        result[3] = (byte) ((intValue >> 24) & 0xFF);
        result[2] = (byte) ((intValue >> 16) & 0xFF);
        result[1] = (byte) ((intValue >> 8) & 0xFF);
        result[0] = (byte) (intValue & 0xFF);
        return result;
    }
}
