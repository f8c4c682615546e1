/*
 * Blocking HTTP GET helpers that read a whole response body as UTF-8 text and can pick one regex
 * group out of it.
 */
package helper.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFetcher {
    /** GET url 的页面，返回 regex 第一处匹配的第 1 组，没有匹配时为 null。 */
    public static String fetchMatch(String url, String regex) throws IOException {
        // DOTALL lets . match across line breaks; regex needs at least one group, or group(1)
        // throws.
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(fetch(url));
        return matcher.find() ? matcher.group(1) : null;
    }

    /** GET url，返回 UTF-8 文本。 */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HTTP error statuses make getInputStream throw IOException; finally disconnects in every
        // case.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // All chunks are collected before decoding, so a multi-byte character split across two
            // reads still decodes correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
