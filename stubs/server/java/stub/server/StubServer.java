/* Stand-in for the app's cloud server (the API gateway with its account, vehicle, dealer and payment services, the
   news host and the static web pages) and, through MQTT, for the scooters behind it. Plain JDK HttpServer on
   127.0.0.1; every endpoint of com.lorvedor.scooter.base.APIService answers {"code","msg","data"} computed from the
   in-memory State (seeded from stub/server/data.json). Not a product: a test fixture for the app. */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器替身：new StubServer().mqtt("tcp://127.0.0.1:1883").start(0)
 */
public class StubServer {

    /** 处理一个请求：返回 data（成功，code 8001）、Reply（原样回复），或抛出 ApiError（拒绝） */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final State state;
    private final Mqtt mqtt = new Mqtt();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final AccountApi accountApi;
    private final ScooterApi scooterApi;
    private final CommandApi commandApi;
    private final ServiceApi serviceApi;
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    public StubServer() {
        state = State.load();
        accountApi = new AccountApi(state, mqtt);
        scooterApi = new ScooterApi(state, mqtt);
        commandApi = new CommandApi(state, mqtt);
        serviceApi = new ServiceApi(state, mqtt);
        accountApi.register(this);
        scooterApi.register(this);
        commandApi.register(this);
        serviceApi.register(this);
        new ContentApi(state, mqtt).register(this);
    }

    /** 发布车辆状态用的 MQTT broker，如 tcp://127.0.0.1:1883；不设时不发布 */
    public StubServer mqtt(String brokerUri) {
        mqtt.broker(brokerUri);
        return this;
    }

    /**
     * 在 127.0.0.1 上监听，port 为 0 时任选空闲端口；返回实际端口
     */
    public synchronized int start(int port) {
        if (http != null) {
            return this.port;
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        mqtt.start();
        this.port = http.getAddress().getPort();
        System.out.println("[stub-server] listening on http://127.0.0.1:" + this.port
                + (mqtt.broker() == null ? " (no MQTT broker)" : " (MQTT " + mqtt.broker() + ")"));
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        mqtt.stop();
    }

    /** 最近发给该手机号的短信验证码，没有发过时为 null */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.SmsCode c = state.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** 该手机号账号登记的推送 client id（clientId/set），没有时为 null */
    public String clientId(String phone) {
        synchronized (state) {
            State.Account a = state.byPhone(phone);
            return a == null ? null : a.clientId;
        }
    }

    /** 该中控绑定的天猫精灵设备 id（bind/tmall/vcu），没有时为 null */
    public String tmallDeviceId(String vcuNo) {
        synchronized (state) {
            State.Vcu v = state.vcus.get(vcuNo);
            return v == null ? null : v.tmallDeviceId;
        }
    }

    /**
     * 车辆端触发一次报警（设防时被挪动或按下 SOS）：记报警、首页提示，并按车辆的 SOS 模式发 MQTT
     */
    public void triggerAlarm(String deviceNo) {
        synchronized (state) {
            commandApi.alarm(deviceNo);
        }
    }

    /** 账号成为该车车主并选中它，与绑定页的结果相同 */
    public void bindOwner(String phone, String deviceNo) {
        synchronized (state) {
            State.Account a = state.byPhone(phone);
            state.bind(state.scooters.get(deviceNo), a, 1, "", state.now());
            a.choose = deviceNo;
        }
    }

    /** 门店替身：把维修申请标为已修好（待评价） */
    public void finishRepair(int repairId) {
        synchronized (state) {
            serviceApi.finishRepair(repairId, "门店已完成维修");
        }
    }

    void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    void prefix(String method, String pathPrefix, Handler handler) {
        prefixes.put(method + " " + pathPrefix, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        path = java.net.URLDecoder.decode(path, "UTF-8");
        byte[] body = Req.readAll(ex.getRequestBody());
        Req req = new Req(method, path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, port);
        Handler h = routes.get(method + " " + path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if ((method + " " + path).startsWith(e.getKey())) {
                    h = e.getValue();
                    break;
                }
            }
        }
        Reply reply;
        String code;
        if (h == null) {
            boolean otherMethod = false;
            for (String key : routes.keySet()) {
                if (key.endsWith(" " + path)) {
                    otherMethod = true;
                }
            }
            reply = otherMethod ? new Reply(405, "text/plain;charset=UTF-8", "405 Method Not Allowed".getBytes(StandardCharsets.UTF_8))
                    : Reply.notFound();
            code = String.valueOf(reply.status);
        } else {
            try {
                Object result;
                synchronized (state) {
                    result = h.handle(req);
                }
                if (result instanceof Reply) {
                    reply = (Reply) result;
                    code = String.valueOf(reply.status);
                } else {
                    reply = Reply.json(envelope(Api.OK, "成功", result));
                    code = Api.OK;
                }
            } catch (ApiError e) {
                reply = Reply.json(envelope(e.code, e.getMessage(), null));
                code = e.code + " " + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace(System.out);
                reply = new Reply(500, "text/plain;charset=UTF-8", ("500 " + e).getBytes(StandardCharsets.UTF_8));
                code = "500";
            }
        }
        System.out.println("[stub-server] " + method + " /" + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    String envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", gson.toJsonTree(data));
        return gson.toJson(o);
    }

    /**
     * 用法：StubServer [端口，默认 9051] [MQTT broker，如 tcp://127.0.0.1:1883，默认不发布]
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9051;
        StubServer server = new StubServer();
        if (args.length > 1) {
            server.mqtt(args[1]);
        }
        int bound = server.start(port);
        System.out.println("[stub-server] StubServer ready on http://127.0.0.1:" + bound + "/  (Ctrl-C to stop)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
