/* Stand-in for the cloud server's database and for the scooters' own memory: accounts, tokens, SMS codes, scooters
   and VCUs with their live state and settings, bindings (owner and child accounts), rides, alarms, messages, stores,
   evaluations, repairs, feedback, orders, pictures, news, adverts and app releases. All in memory, seeded once from
   the class-path file stub/server/data.json; every answer is computed from what is held here. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class State {

    static final long MINUTE = 60_000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    final long started = System.currentTimeMillis();
    final Random random = new SecureRandom();
    JsonObject config = new JsonObject();

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** 有效 token -> 用户 id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** 失效的 token -> 拒绝时回复的 code 与 msg */
    final Map<String, String[]> revoked = new HashMap<>();
    /** 手机号 -> 最近一次发出的验证码 */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, Scooter> scooters = new LinkedHashMap<>();
    final Map<String, Vcu> vcus = new LinkedHashMap<>();
    final List<Binding> bindings = new ArrayList<>();
    final List<Ride> rides = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Store> stores = new LinkedHashMap<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final Map<Integer, Repair> repairs = new LinkedHashMap<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<Integer, Plan> plans = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Image> images = new HashMap<>();
    final Map<Integer, News> news = new LinkedHashMap<>();
    final List<Advert> adverts = new ArrayList<>();
    final List<Release> releases = new ArrayList<>();
    /** 最新固件，按部件名（motorController、light、meter、alarm、vcu、bms） */
    final Map<String, Firmware> firmware = new LinkedHashMap<>();

    private int nextId = 1000;

    int nextId() {
        return ++nextId;
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---------- model ----------

    static final class Account {
        int id;
        String phone;
        String pwdMd5;
        String realName;
        String idCard;
        String logo;
        String birth;
        int sex = -1;
        boolean tiyan;
        boolean cancelled;
        /** 当前选中车辆的设备号 */
        String choose;
        String clientId;
        String clientType;
        String appType;
        long gmtCreate;
        /** 最后一次查看消息的时间，判断是否有新消息 */
        long readTime;
        final Map<String, Integer> push = new LinkedHashMap<>();
        final Set<Integer> collectedStores = new LinkedHashSet<>();
        final List<Integer> collectedNews = new ArrayList<>();

        Account() {
            push.put("dvc", 1);
            push.put("notify", 1);
            push.put("activity", 1);
            push.put("other", 1);
        }
    }

    static final class SmsCode {
        String code;
        long expires;
        boolean used;
    }

    static final class Scooter {
        int id;
        String deviceNo;
        String identifier;
        String vcuNo;
        String motorNo;
        String model;
        String imageName;
        String bluetoothMac;
        int equType;
        int batteryType;
        String batteryCapacity;
        String batteryVoltage;
        int remainingBattery;
        int fullRangeKm;
        int cycle;
        int temperature;
        int vcuRemainingBattery;
        int isCharge;
        int isDeviceLock;
        int isAlarm;
        int remoteStatus;
        long seatOpenedAt;
        double lat;
        double lng;
        long gmtGps;
        long gmtGsm;
        int gpsSignal;
        int gsmSignal;
        String province;
        String city;
        long serviceEnd;
        long odometerMeters;
        final Set<String> faults = new HashSet<>();
        final Map<String, String> firmware = new LinkedHashMap<>();
        final Map<String, Object> settings = new LinkedHashMap<>();
        long settingsModified;
        /** 最近一次完整体检的结果（Report.BumpDvcMedicalBean 的字段），未体检时为 null */
        Map<String, Object> report;
    }

    static final class Vcu {
        String vcuNo;
        String model;
        int equType;
        /** 装在哪台车上，没有时为 null */
        String deviceNo;
        /** 天猫精灵绑定得到的设备 id */
        String tmallDeviceId;
    }

    static final class Binding {
        int id;
        String deviceNo;
        int userId;
        int isOwner;
        String nickName;
        String province;
        String city;
        long gmtBind;
    }

    static final class Ride {
        int id;
        String deviceNo;
        long gmtStart;
        long gmtEnd;
        int ridingMileage;
        int ridingTime;
        double highestSpeed;
        String addressStart;
        String addressEnd;
        final List<double[]> points = new ArrayList<>();
    }

    /** 车辆报警记录（dvcNorice） */
    static final class Alarm {
        int id;
        String deviceNo;
        int type;
        String title;
        String content;
        long gmtCreat;
    }

    /** 首页提示（noticefirst/get），按车辆；key 标明由哪种车况产生 */
    static final class Notice {
        int noticeId;
        String deviceNo;
        String key;
        int type;
        String title;
        String content;
        long gmtCreat;
        final Set<Integer> dismissedBy = new HashSet<>();
    }

    /** 消息中心的消息；userId 为 null 时发给所有人 */
    static final class Message {
        int id;
        Integer userId;
        int type;
        String title;
        String content;
        int isurl;
        String imageName;
        long gmtCreat;
    }

    static final class Store {
        int id;
        int userBaseId;
        String storeName;
        String dealerName;
        int dealerId;
        String storeContacts;
        String storeTelephone;
        String serveTelephone;
        String loginName;
        String province;
        String city;
        String area;
        String address;
        int state = 1;
        long gmtCreat;
        String businessTime;
        double lat;
        double lng;
        int serverCount;
        final List<String> items = new ArrayList<>();
    }

    static final class Evaluation {
        int id;
        int repairApplyId;
        int storeId;
        int score;
        String evaluateDescribe;
        String come;
        int state = 1;
        long gmtCreat;
        String loginName;
    }

    static final class Repair {
        int id;
        int userId;
        String deviceNo;
        String carModel;
        String configurationNo;
        int serverStoreId;
        String telephone;
        long arriveTime;
        String issueDescribe;
        String issueImg;
        int state;
        long appointTime;
        long finishTime;
        int score;
        String come = "APP";
        String serverDescribe;
        String evaluateDescribe;
        int evaluateState;
        long evaluateTime;
    }

    static final class Feedback {
        int id;
        int userId;
        int type;
        String content;
        String img;
        long gmtCreat;
    }

    static final class Plan {
        int id;
        String serviceName;
        int flowTime;
        int price;
        long gmtEnd;
    }

    static final class Order {
        String orderNo;
        int userId;
        String deviceNo;
        int planId;
        int amount;
        String channel;
        String state = "WAIT_PAY";
        long gmtCreate;
    }

    static final class Image {
        String name;
        String contentType;
        byte[] data;
        Integer ownerId;
    }

    static final class News {
        int id;
        String title;
        String content;
        String imageName;
        long gmtCreat;
    }

    static final class Advert {
        int id;
        String imageName;
        int state;
        long gmtDate;
        long motifyDate;
    }

    static final class Release {
        String platform;
        int versionCode;
        String versionName;
        String fileName;
        String notes;
        byte[] data;
    }

    static final class Firmware {
        int id;
        int type;
        String name;
        String version;
        String remark;
        long regTime;
    }

    // ---------- seed ----------

    static State load() {
        State s = new State();
        InputStream in = State.class.getResourceAsStream("/stub/server/data.json");
        if (in == null) {
            throw new IllegalStateException("stub/server/data.json not found on the class path");
        }
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.seed(root);
        return s;
    }

    private void seed(JsonObject root) {
        if (root.has("config")) {
            config = root.getAsJsonObject("config");
        }
        for (JsonElement e : arr(root, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsInt();
            a.phone = str(o, "phone");
            a.pwdMd5 = md5Upper(str(o, "password"));
            a.realName = str(o, "realName");
            a.idCard = str(o, "idCard");
            a.birth = str(o, "birth");
            a.sex = o.has("sex") ? o.get("sex").getAsInt() : -1;
            a.gmtCreate = started - integer(o, "daysAgo", 0) * DAY;
            for (JsonElement id : arr(o, "collectedStores")) {
                a.collectedStores.add(id.getAsInt());
            }
            for (JsonElement id : arr(o, "collectedNews")) {
                a.collectedNews.add(id.getAsInt());
            }
            accounts.put(a.id, a);
            nextId = Math.max(nextId, a.id);
        }
        nextId = Math.max(nextId, 20000);

        for (JsonElement e : arr(root, "vcus")) {
            JsonObject o = e.getAsJsonObject();
            Vcu v = new Vcu();
            v.vcuNo = str(o, "vcuNo");
            v.model = str(o, "model");
            v.equType = integer(o, "equType", 1);
            vcus.put(v.vcuNo, v);
        }

        for (JsonElement e : arr(root, "firmware")) {
            JsonObject o = e.getAsJsonObject();
            Firmware f = new Firmware();
            f.id = o.get("id").getAsInt();
            f.type = o.get("type").getAsInt();
            f.name = str(o, "name");
            f.version = str(o, "version");
            f.remark = str(o, "remark");
            f.regTime = started - integer(o, "daysAgo", 0) * DAY;
            firmware.put(f.name, f);
        }

        int scooterId = 0;
        for (JsonElement e : arr(root, "scooters")) {
            JsonObject o = e.getAsJsonObject();
            Scooter c = new Scooter();
            c.id = ++scooterId;
            c.deviceNo = str(o, "deviceNo");
            c.identifier = str(o, "identifier");
            c.vcuNo = str(o, "vcuNo");
            c.motorNo = str(o, "motorNo");
            c.model = str(o, "model");
            c.equType = integer(o, "equType", 1);
            c.bluetoothMac = str(o, "bluetoothMac");
            c.batteryType = integer(o, "batteryType", 1);
            c.batteryCapacity = str(o, "batteryCapacity");
            c.batteryVoltage = str(o, "batteryVoltage");
            c.remainingBattery = integer(o, "remainingBattery", 100);
            c.fullRangeKm = integer(o, "fullRangeKm", 60);
            c.cycle = integer(o, "cycle", 0);
            c.temperature = integer(o, "temperature", 25);
            c.vcuRemainingBattery = integer(o, "vcuRemainingBattery", 100);
            c.isCharge = integer(o, "isCharge", 0);
            c.isDeviceLock = integer(o, "isDeviceLock", 0);
            c.isAlarm = integer(o, "isAlarm", 0);
            c.remoteStatus = integer(o, "remoteStatus", 1);
            c.gpsSignal = integer(o, "gpsSignal", 1);
            c.gsmSignal = integer(o, "gsmSignal", 4);
            c.lat = o.get("lat").getAsDouble();
            c.lng = o.get("lng").getAsDouble();
            c.gmtGps = started - 2 * MINUTE;
            c.gmtGsm = started - MINUTE;
            c.province = str(o, "province");
            c.city = str(o, "city");
            c.serviceEnd = started + integer(o, "serviceDays", 0) * DAY;
            c.odometerMeters = integer(o, "odometerKm", 0) * 1000L;
            for (JsonElement f : arr(o, "faults")) {
                c.faults.add(f.getAsString());
            }
            if (o.has("firmware")) {
                for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("firmware").entrySet()) {
                    c.firmware.put(f.getKey(), f.getValue().getAsString());
                }
            }
            defaultSettings(c);
            c.imageName = "scooter-" + c.deviceNo + ".png";
            putImage(c.imageName, png(480, 320, color(o, "color", 0xBB0327)), null);
            scooters.put(c.deviceNo, c);
            if (c.vcuNo != null) {
                Vcu v = new Vcu();
                v.vcuNo = c.vcuNo;
                v.model = c.model;
                v.equType = c.equType;
                v.deviceNo = c.deviceNo;
                vcus.put(v.vcuNo, v);
            }
            if (o.has("owner") && !o.get("owner").isJsonNull()) {
                bind(c, accounts.get(o.get("owner").getAsInt()), 1, str(o, "nickName"), started - 150 * DAY);
                for (JsonElement child : arr(o, "children")) {
                    bind(c, accounts.get(child.getAsInt()), 0, null, started - 30 * DAY);
                }
            }
        }
        for (Account a : accounts.values()) {
            a.choose = firstScooterOf(a.id);
        }

        for (JsonElement e : arr(root, "rides")) {
            JsonObject o = e.getAsJsonObject();
            Ride r = new Ride();
            r.id = nextId();
            r.deviceNo = str(o, "deviceNo");
            String[] hm = str(o, "start").split(":");
            long minutes = integer(o, "minutes", 10);
            r.gmtStart = dayStart(started - integer(o, "daysAgo", 0) * DAY)
                    + Integer.parseInt(hm[0]) * HOUR + Integer.parseInt(hm[1]) * MINUTE;
            r.gmtEnd = r.gmtStart + minutes * MINUTE;
            if (r.gmtEnd > started) { // moved before the start, yet on its own day (just after midnight)
                r.gmtStart = Math.max(dayStart(started), started - (minutes + 1) * MINUTE);
                r.gmtEnd = r.gmtStart + minutes * MINUTE;
            }
            for (JsonElement p : arr(o, "points")) {
                JsonArray xy = p.getAsJsonArray();
                r.points.add(new double[]{xy.get(0).getAsDouble(), xy.get(1).getAsDouble()});
            }
            r.ridingMileage = (int) Math.round(pathMeters(r.points));
            r.ridingTime = (int) (r.gmtEnd - r.gmtStart);
            r.highestSpeed = o.has("highestSpeed") ? o.get("highestSpeed").getAsDouble() : 0;
            r.addressStart = str(o, "from");
            r.addressEnd = str(o, "to");
            rides.add(r);
        }

        for (JsonElement e : arr(root, "alarms")) {
            JsonObject o = e.getAsJsonObject();
            Alarm a = new Alarm();
            a.id = nextId();
            a.deviceNo = str(o, "deviceNo");
            a.type = integer(o, "type", 1);
            a.title = str(o, "title");
            a.content = str(o, "content");
            a.gmtCreat = started - integer(o, "minutesAgo", 0) * MINUTE;
            alarms.add(a);
        }

        int colorStep = 0;
        for (JsonElement e : arr(root, "messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = nextId();
            m.type = integer(o, "type", 0);
            m.title = str(o, "title");
            m.content = str(o, "content");
            m.isurl = integer(o, "isurl", 1); // 0: content 是地址，1: content 是 HTML 文本（MessageDetailActivity）
            if (o.has("image")) {
                m.imageName = "message-" + str(o, "image") + ".png";
                putImage(m.imageName, png(640, 280, 0x3060A0 + 0x151515 * (colorStep++ % 5)), null);
            }
            m.gmtCreat = started - integer(o, "daysAgo", 0) * DAY;
            messages.add(m);
        }

        for (JsonElement e : arr(root, "plans")) {
            JsonObject o = e.getAsJsonObject();
            Plan p = new Plan();
            p.id = o.get("id").getAsInt();
            p.serviceName = str(o, "serviceName");
            p.flowTime = integer(o, "flowTime", 30);
            p.price = integer(o, "price", 0);
            int ahead = integer(o, "daysAhead", 0);
            p.gmtEnd = ahead == 0 ? 0 : dayStart(started + ahead * DAY) + DAY - 1000;
            plans.put(p.id, p);
        }

        for (JsonElement e : arr(root, "stores")) {
            JsonObject o = e.getAsJsonObject();
            Store st = new Store();
            st.id = o.get("id").getAsInt();
            st.userBaseId = 500 + st.id;
            st.storeName = str(o, "storeName");
            st.dealerName = str(o, "dealerName");
            st.dealerId = integer(o, "dealerId", 0);
            st.storeContacts = str(o, "storeContacts");
            st.storeTelephone = str(o, "storeTelephone");
            st.serveTelephone = str(o, "serveTelephone");
            st.loginName = "store" + st.id;
            st.province = str(o, "province");
            st.city = str(o, "city");
            st.area = str(o, "area");
            st.address = str(o, "address");
            st.businessTime = str(o, "businessTime");
            st.lat = o.get("lat").getAsDouble();
            st.lng = o.get("lng").getAsDouble();
            st.serverCount = integer(o, "serverCount", 0);
            st.gmtCreat = started - 365 * DAY;
            for (JsonElement item : arr(o, "items")) {
                st.items.add(item.getAsString());
            }
            stores.put(st.id, st);
        }

        for (JsonElement e : arr(root, "evaluations")) {
            JsonObject o = e.getAsJsonObject();
            Evaluation ev = new Evaluation();
            ev.id = nextId();
            ev.storeId = o.get("storeId").getAsInt();
            ev.score = integer(o, "score", 5);
            ev.evaluateDescribe = str(o, "evaluateDescribe");
            ev.come = "APP";
            ev.loginName = str(o, "loginName");
            ev.gmtCreat = started - integer(o, "daysAgo", 0) * DAY;
            evaluations.add(ev);
        }

        colorStep = 0;
        for (JsonElement e : arr(root, "news")) {
            JsonObject o = e.getAsJsonObject();
            News n = new News();
            n.id = o.get("id").getAsInt();
            n.title = str(o, "title");
            n.content = str(o, "content");
            n.gmtCreat = started - integer(o, "daysAgo", 0) * DAY;
            n.imageName = "news-" + n.id + ".png";
            putImage(n.imageName, png(320, 200, 0x208060 + 0x0F1F2F * (colorStep++ % 6)), null);
            news.put(n.id, n);
        }

        for (JsonElement e : arr(root, "adverts")) {
            JsonObject o = e.getAsJsonObject();
            Advert a = new Advert();
            a.id = o.get("id").getAsInt();
            a.state = integer(o, "state", 0);
            a.gmtDate = started - integer(o, "daysAgo", 0) * DAY;
            a.motifyDate = a.gmtDate;
            a.imageName = "advert-" + a.id + ".png";
            putImage(a.imageName, png(720, 1280, color(o, "color", 0xBB0327)), null);
            adverts.add(a);
        }

        for (JsonElement e : arr(root, "appVersions")) {
            JsonObject o = e.getAsJsonObject();
            Release r = new Release();
            r.platform = str(o, "platform");
            r.versionCode = integer(o, "versionCode", 1);
            r.versionName = str(o, "versionName");
            r.fileName = str(o, "file");
            r.notes = str(o, "notes");
            r.data = apk(r);
            releases.add(r);
        }
    }

    /** ScooterSettings.SettingBean 的各项；该车型没有的项为 -1（界面隐藏该行） */
    void defaultSettings(Scooter c) {
        Map<String, Object> m = c.settings;
        m.put("meterColor", 0);
        m.put("meterBrightness", 60);
        boolean atmosphere = c.equType == 1;
        m.put("lightAtmosphere", atmosphere ? 0 : -1);
        m.put("lightAtmosphereColor", atmosphere ? "FFFFFF" : "-1");
        m.put("lightAutomatic", 0);
        m.put("lightOffDelay", 0);
        m.put("lightOffDelayTime", 1);
        m.put("lightBrake", 0);
        m.put("soundSceneMode", 1);
        m.put("soundUnlock", 1);
        m.put("soundLock", 1);
        m.put("soundAlarm", 1);
        m.put("soundTurnLight", 1);
        m.put("soundAlarmVolume", 50);
        m.put("soundWarnVolume", 40);
        m.put("controllerAbs", 2);
        m.put("controllerShift", 1);
        m.put("securityAlarmSensitivity", 1);
        m.put("controllerSpeedUp", 1);
        m.put("sosAlarmMode", 2);
        c.settingsModified = started - 10 * DAY;
    }

    Binding bind(Scooter c, Account a, int isOwner, String nickName, long when) {
        Binding b = new Binding();
        b.id = nextId();
        b.deviceNo = c.deviceNo;
        b.userId = a.id;
        b.isOwner = isOwner;
        b.nickName = nickName == null ? "" : nickName;
        b.province = c.province;
        b.city = c.city;
        b.gmtBind = when;
        bindings.add(b);
        return b;
    }

    // ---------- look-ups ----------

    Binding binding(int userId, String deviceNo) {
        for (Binding b : bindings) {
            if (b.userId == userId && b.deviceNo.equals(deviceNo)) {
                return b;
            }
        }
        return null;
    }

    Binding owner(String deviceNo) {
        for (Binding b : bindings) {
            if (b.isOwner == 1 && b.deviceNo.equals(deviceNo)) {
                return b;
            }
        }
        return null;
    }

    List<Binding> bindingsOf(int userId) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.userId == userId) {
                list.add(b);
            }
        }
        list.sort((x, y) -> x.isOwner != y.isOwner ? y.isOwner - x.isOwner : Long.compare(x.gmtBind, y.gmtBind));
        return list;
    }

    List<Binding> bindingsOfScooter(String deviceNo) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.deviceNo.equals(deviceNo)) {
                list.add(b);
            }
        }
        return list;
    }

    String firstScooterOf(int userId) {
        List<Binding> list = bindingsOf(userId);
        return list.isEmpty() ? null : list.get(0).deviceNo;
    }

    /** 按设备号、车辆标识（车架号）或中控号找车 */
    Scooter findScooter(String key) {
        if (key == null) {
            return null;
        }
        Scooter c = scooters.get(key);
        if (c != null) {
            return c;
        }
        for (Scooter s : scooters.values()) {
            if (key.equalsIgnoreCase(s.identifier) || key.equalsIgnoreCase(s.deviceNo)
                    || (s.vcuNo != null && key.equalsIgnoreCase(s.vcuNo))) {
                return s;
            }
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.cancelled && !a.tiyan && phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    void putImage(String name, byte[] data, Integer ownerId) {
        Image img = new Image();
        img.name = name;
        img.data = data;
        img.contentType = contentTypeOf(data);
        img.ownerId = ownerId;
        images.put(name, img);
    }

    // ---------- tokens and codes ----------

    String issueToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        String token = sb.toString();
        tokens.put(token, a.id);
        return token;
    }

    /** 作废该用户所有 token，之后用它们请求时回复 code/msg */
    void revokeAll(int userId, String code, String msg) {
        List<String> gone = new ArrayList<>();
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == userId) {
                gone.add(e.getKey());
            }
        }
        for (String t : gone) {
            tokens.remove(t);
            revoked.put(t, new String[]{code, msg});
        }
    }

    String newSmsCode(String phone) {
        SmsCode c = new SmsCode();
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        c.expires = now() + cfgInt("smsCodeMinutes", 10) * MINUTE;
        smsCodes.put(phone, c);
        return c.code;
    }

    /** 校验并用掉验证码；不对时拒绝 */
    void useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (code == null) {
            throw new ApiError(Api.FAIL, "请输入验证码");
        }
        if (c == null || c.used || !c.code.equals(code)) {
            throw new ApiError(Api.FAIL, "验证码错误");
        }
        if (c.expires < now()) {
            throw new ApiError(Api.FAIL, "验证码已过期，请重新获取");
        }
        c.used = true;
    }

    // ---------- config ----------

    int cfgInt(String key, int def) {
        return config.has(key) ? config.get(key).getAsInt() : def;
    }

    String cfgStr(String key, String def) {
        return config.has(key) ? config.get(key).getAsString() : def;
    }

    // ---------- helpers ----------

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static double meters(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double pathMeters(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            sum += meters(a[0], a[1], b[0], b[1]);
        }
        return sum;
    }

    static String md5Upper(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String contentTypeOf(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8 && (d[2] & 0xff) == 0xFF) {
            return "image/jpeg";
        }
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
            return "image/gif";
        }
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "image/webp";
        }
        if (d.length > 2 && d[0] == 'B' && d[1] == 'M') {
            return "image/bmp";
        }
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int integer(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static int color(JsonObject o, String key, int def) {
        String v = str(o, key);
        return v == null ? def : Integer.parseInt(v, 16);
    }

    /** 一张纯色带浅色横条的 PNG 图片（RGB，8 位） */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int light = blend(rgb, 0xFFFFFF, 0.35);
            for (int y = 0; y < h; y++) {
                raw.write(0);
                boolean band = y > h * 2 / 5 && y < h * 3 / 5;
                int c = band ? light : rgb;
                for (int x = 0; x < w; x++) {
                    raw.write((c >> 16) & 0xff);
                    raw.write((c >> 8) & 0xff);
                    raw.write(c & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dos = new DeflaterOutputStream(z, new Deflater(Deflater.BEST_COMPRESSION))) {
                dos.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int blend(int a, int b, double t) {
        int r = (int) (((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = (int) (((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = (int) ((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    /** 安装包：一个 zip（APK 的格式），里面是版本说明 */
    private static byte[] apk(Release r) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\r\nCreated-By: stub.server\r\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("assets/release.txt"));
                zip.write(("platform=" + r.platform + "\nversionCode=" + r.versionCode + "\nversionName=" + r.versionName
                        + "\nnotes=" + (r.notes == null ? "" : r.notes) + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
