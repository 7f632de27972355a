package td;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 取路径最后一段作文件名
     */
    public static String getFileName(String path) {
        if (isEmpty(path)) {
            return path;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * bytes md5
     */
    public static String bytesDigest(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * file md5
     */
    public static String fileDigest(File file) {
        byte buffer[] = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte b[]) {
        StringBuilder sb = new StringBuilder();
        for (byte bt : b) {
            sb.append(String.format("%02x", bt & 0xff));
        }
        return sb.toString();
    }
}
