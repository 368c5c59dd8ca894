/* Plumbing of the stand-in for the app's cloud server: a reply sent as is (web page, picture, APK, or JSON that
   carries its own envelope). */
package stub.server;

import java.nio.charset.StandardCharsets;

/**
 * 不走 {code, msg, data} 外壳的回复：网页、图片、安装包，或自带外壳的 JSON（资讯接口成功码为 "200"）
 */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    static Reply json(String json) {
        return new Reply(200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
    }
}
