/*
 * Null-safe emptiness checks and a helper that returns a path's last segment.
 */
package td;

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
        // Null and empty paths come back unchanged. a/b/c.mp4 gives c.mp4, a name without a slash
        // is returned whole, and a/ gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
