package com.lorvedor.scooter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.model.impl.LoginModelImpl;
import com.lorvedor.scooter.model.impl.VerifyCodeModelImpl;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The models' HTTP layer: RetrofitUtils pointed at this machine by "scooter.server", the {code, msg, data}
 * envelope parsed into BaseObjectBean and sorted by code, and the verify-code request's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private HttpServer server;
    /**
     * Body sent for every request; set it before the call, because the handler reads it only when
     * a request arrives.
     */
    private String reply;
    /**
     * Each entry reads "path?rawQuery ts=Timestamp", appended from the server's handler.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Callback outcomes in arrival order, as "ok …", "failed …", "logout" or "authority".
     */
    private final List<String> results = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back through getAddress() when the
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // A request without a query records the literal "null" after "?", because getRawQuery
            // returns null and string concatenation prints it.
            requests.add(uri.getPath() + "?" + uri.getRawQuery() + " ts=" + exchange.getRequestHeaders().getFirst("Timestamp"));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count rather than the character count, since the
            // replies contain non-ASCII text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points RetrofitUtils at this server for the calls the tests make.
        System.setProperty(RetrofitUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once and frees its port.
        server.stop(0);
    }

    /**
     * A User payload is reduced to its token so a login compares as "ok t-1"; any other payload is
     * added through its toString.
     */
    private <T> OnObjectHttpCallBack<T> record() {
        return new OnObjectHttpCallBack<T>() {
            @Override
            public void onSuccessful(T t) {
                results.add("ok " + (t instanceof User ? ((User) t).getToken() : t));
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed " + msg);
            }

            @Override
            public void toLogout() {
                results.add("logout");
            }

            @Override
            public void onAuthority() {
                results.add("authority");
            }
        };
    }

    private void visitorLogin(String json) {
        reply = json;
        // Counting from the current size lets several logins run in one test, each waiting only
        // for its own outcome.
        int before = results.size();
        new LoginModelImpl().loginByVisitor(context, record());
        // Polls for up to 10000 ms; a timeout makes the assertion fail instead of hanging the
        // test.
        assertTrue(Waits.until(() -> results.size() > before, 10000));
    }

    @Test
    public void envelopeIsParsedAndSortedByCode() {
        visitorLogin("{\"code\":\"8001\",\"msg\":\"成功\",\"data\":{\"token\":\"t-1\"}}");
        visitorLogin("{\"code\":\"401\",\"msg\":\"无权限\"}");
        visitorLogin("{\"code\":\"405\",\"msg\":\"已在别处登录\"}");
        visitorLogin("{\"code\":\"406\",\"msg\":\"已注销\"}");
        visitorLogin("{\"code\":\"5001\",\"msg\":\"密码错误\"}");
        // Trace: 8001 with data reaches onSuccessful; 401 reaches onAuthority; 405 and 406 both
        // reach toLogout; any other code, here 5001, reaches onFailed with its msg.
        assertEquals(List.of("ok t-1", "authority", "logout", "logout", "failed 密码错误"), results);
        // the placeholder host of the model was replaced by the server set in scooter.server
        assertTrue(requests.get(0).startsWith("/challenger/auth/app/tiyan/get"));
    }

    @Test
    public void serverErrorsBecomeMessages() {
        // With the server stopped the connection fails, and the layer reports that as the
        // connect_timeout string through onFailed.
        server.stop(0);
        new LoginModelImpl().loginByVisitor(context, record());
        assertTrue(Waits.until(() -> !results.isEmpty(), 10000));
        assertEquals("failed " + context.getString(com.lorvedor.scooter.R.string.connect_timeout), results.get(0));
    }

    @Test
    public void verifyCodeRequestIsSigned() {
        reply = "{\"code\":\"8001\",\"msg\":\"已发送\"}";
        new VerifyCodeModelImpl().getVerifyCode(context, "13800000000", this.<BaseObjectBean>record());
        assertTrue(Waits.until(() -> !results.isEmpty(), 10000));
        String request = requests.get(0);
        // The timestamp the client sent is taken from the recorded header, so the expected
        // signature is computed from the same value.
        String ts = request.substring(request.indexOf("ts=") + 3);
        // The signature is built as upper(md5(upper(md5(phone + ts)) + salt)), and it must come
        // directly after phone in the query.
        String inner = DigestUtils.md5Hex("13800000000" + ts).toUpperCase();
        String sign = DigestUtils.md5Hex(inner + "SIGN_SALT_PLACEHOLDER").toUpperCase();
        assertTrue(request, request.startsWith("/challenger/auth/app/getcodeByPhone?phone=13800000000&sign=" + sign));
    }
}
