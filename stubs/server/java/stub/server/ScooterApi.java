/* Stand-in for the cloud's vehicle platform (read side): the rider's scooter list and choice, live condition,
   location, battery and lock state as last reported by the scooter, binding and unbinding (owner, child accounts
   through the owner's share code, VCU-only binding by frame number, VCU swap), firmware (OTA) versions, network
   provisioning data (with the Taobao authorization page and token and the TOP gateway's Tmall Genie binding),
   rides and tracks, home notices, alarms and the message centre. */
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ScooterApi extends Api {

    ScooterApi(State s, Mqtt mqtt) {
        super(s, mqtt);
    }

    @Override
    void register(StubServer server) {
        // 车辆列表与选择
        server.on("GET", "columbia/app/v1/bindList", this::bindList);
        server.on("GET", "challenger/app/carSet", this::carSet);
        server.on("GET", "columbia/app/v2/getEquType", this::equType);
        server.on("GET", "columbia/app/v1/vehicleManegeDetail", this::detail);
        // 车况
        server.on("GET", "columbia/app/v1/vehicleCondition", this::condition);
        server.on("GET", "columbia/app/v1/location", this::condition);
        server.on("GET", "columbia/app/v1/battery", this::battery);
        server.on("GET", "columbia/app/v1/deviceLock", this::lockState);
        server.on("GET", "columbia/app/v1/dayRidingStatistics", this::dayStatistics);
        // 绑定
        server.on("GET", "columbia/app/v1/vcu", this::vcuCheck);
        server.on("POST", "columbia/app/v1/bind", this::bind);
        server.on("POST", "columbia/app/v1/dvc/after/bind", this::bindAfter);
        server.on("POST", "columbia/app/v1/bindCancel", this::unbind);
        server.on("GET", "columbia/app/v1/bindChild", this::children);
        server.on("POST", "columbia/app/v1/bindCancelChild", this::unbindChild);
        server.on("GET", "columbia/app/v1/checkBindBattery", this::isOwner);
        server.on("POST", "columbia/app/v1/changeNick", this::changeNick);
        server.on("GET", "columbia/app/v1/updateBatteryByDvcNo", this::updateBattery);
        server.on("GET", "columbia/app/v1/updateVcu", this::updateVcu);
        server.on("GET", "columbia/app/v1/getNetConfig", this::netConfig);
        server.on("POST", "columbia/app/v1/bind/tmall/vcu", this::tmallBind);
        server.on("POST", "columbia/app/V1/unbind/tmall/vcu", this::tmallUnbind);
        // 淘宝开放平台授权（授权页、换取会话）与 TOP 网关上的天猫精灵静态绑定
        server.on("GET", "authorize", this::taobaoAuthorize);
        server.on("POST", "token", this::taobaoToken);
        server.on("POST", "router/rest", this::topGateway);
        // 固件
        server.on("GET", "columbia/app/v1/checkOta", this::checkOta);
        server.on("POST", "columbia/app/v1/otaUpdate", this::otaUpdate);
        // 骑行
        server.on("GET", "columbia/app/v1/ridingData", this::ridingData);
        server.on("POST", "columbia/app/v1/historyListByTime", this::routes);
        server.on("GET", "columbia/app/v1/getTrack", this::track);
        server.on("POST", "columbia/app/v1/historyGpsListByTime", this::dayTrack);
        // 消息
        server.on("GET", "challenger/app/noticefirst/get", this::homeNotices);
        server.on("POST", "challenger/app/dvcNorice/delete", this::deleteNotice);
        server.on("GET", "challenger/app/newNorice", this::haveNew);
        server.on("POST", "challenger/app/dvcNorice", this::alarms);
        server.on("POST", "challenger/app/notice/page", this::messages);
    }

    // ---------- list, choice, details ----------

    private Object bindList(Req r) {
        State.Account a = user(r);
        List<Object> list = new ArrayList<>();
        for (State.Binding b : s.bindingsOf(a.id)) {
            State.Scooter c = s.scooters.get(b.deviceNo);
            list.add(map("id", b.id, "deviceNo", c.deviceNo, "userId", a.id, "isOwner", b.isOwner,
                    "identifier", c.identifier, "carModel", c.model, "nickName", b.nickName,
                    "vcuNo", c.vcuNo, "gmtBind", b.gmtBind));
        }
        return list;
    }

    private Object carSet(Req r) {
        State.Account a = user(r);
        State.Scooter c = scooter(r, "dvcNo");
        a.choose = c.deviceNo;
        return null;
    }

    /** 车型信息；绑定前按用户输入的编号（设备号、车辆标识或中控号）查 */
    private Object equType(Req r) {
        State.Account a = user(r);
        State.Scooter c = s.findScooter(r.need("dvcNo"));
        if (c == null) {
            throw new ApiError(FAIL, "设备不存在");
        }
        return info(c, s.binding(a.id, c.deviceNo));
    }

    private Object detail(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        return info(c, s.binding(user(r).id, c.deviceNo));
    }

    /** bean/ScooterInfo；未绑定时 isOwner 为 null、昵称为空 */
    private Map<String, Object> info(State.Scooter c, State.Binding b) {
        return map("identifier", c.identifier, "motorNo", c.motorNo, "vcuNo", c.vcuNo,
                "gmtGps", String.valueOf(c.gmtGps), "isOwner", b == null ? null : b.isOwner,
                "nickName", b == null ? "" : b.nickName,
                "vcuVersion", c.firmware.get("vcu"), "model", c.model, "deviceNo", c.deviceNo,
                "batteryCapacity", c.batteryCapacity, "batteryVoltage", c.batteryVoltage,
                "batteryType", c.batteryType == 0 ? null : String.valueOf(c.batteryType),
                "gmtGsm", String.valueOf(c.gmtGsm), "equType", c.equType);
    }

    // ---------- condition ----------

    /** bean/ScooterCondition（车况与定位接口共用） */
    private Object condition(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        return map("deviceNo", c.deviceNo, "bluetoothMac", c.bluetoothMac, "img", imageUrl(r, c.imageName),
                "remainingBattery", c.remainingBattery, "remainingMileage", rangeKm(c),
                "isDeviceLock", c.isDeviceLock, "isAlarm", c.isAlarm, "isSeatLock", seatLock(c),
                "remoteStatus", c.remoteStatus, "isCharge", c.isCharge,
                "longitude", String.valueOf(c.lng), "latitude", String.valueOf(c.lat),
                "gmtGps", c.gmtGps, "gpsSignal", c.gpsSignal, "gsmSignal", c.gsmSignal,
                "batteryType", c.batteryType);
    }

    /** bean/BatteryInfo；remainingChargeTime 为充满还需的秒数 */
    private Object battery(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        int chargeSeconds = c.isCharge == 1 && c.batteryType != 0 ? (100 - c.remainingBattery) * 72 : 0;
        return map("id", c.id, "deviceNo", c.deviceNo, "type", c.batteryType,
                "remainingBattery", c.remainingBattery, "remainingMileage", rangeKm(c), "cycle", c.cycle,
                "vcuRemainingBattery", c.vcuRemainingBattery, "remainingChargeTime", chargeSeconds,
                "isCharge", c.isCharge, "temperature", c.temperature);
    }

    private Object lockState(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        return map("isDeviceLock", c.isDeviceLock, "isAlarm", c.isAlarm, "remoteStatus", c.remoteStatus);
    }

    private Object dayStatistics(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        long from = State.dayStart(s.now());
        long mileage = 0;
        long time = 0;
        for (State.Ride ride : s.rides) {
            if (ride.deviceNo.equals(c.deviceNo) && ride.gmtStart >= from && ride.gmtStart < from + State.DAY) {
                mileage += ride.ridingMileage;
                time += ride.ridingTime;
            }
        }
        return map("ridingMileage", mileage, "ridingTime", time);
    }

    // ---------- binding ----------

    /** 输入的编号是否为车辆（dvc）、是否为中控（vcu）、该中控是否已装在车上（vcuBindDvc） */
    private Object vcuCheck(Req r) {
        user(r);
        String key = r.need("identifier");
        State.Scooter c = s.findScooter(key);
        State.Vcu v = null;
        for (State.Vcu x : s.vcus.values()) {
            if (x.vcuNo.equalsIgnoreCase(key)) {
                v = x;
            }
        }
        return map("dvc", c != null, "vcu", v != null, "vcuBindDvc", v != null && v.deviceNo != null);
    }

    /**
     * 绑定：车没有车主时成为车主（需电池信息）；有车主时须带车主的分享码（ownerId + Timestamp 头）成为子账号
     */
    private Object bind(Req r) {
        State.Account a = member(r);
        State.Scooter c = s.findScooter(r.needStr("deviceNo"));
        if (c == null) {
            throw new ApiError(FAIL, "设备不存在");
        }
        if (s.binding(a.id, c.deviceNo) != null) {
            throw new ApiError(FAIL, "您已绑定该车辆");
        }
        State.Binding owner = s.owner(c.deviceNo);
        String ownerId = r.str("ownerId");
        State.Binding b;
        if (ownerId != null) {
            if (owner == null || !ownerId.equals(String.valueOf(owner.userId))) {
                throw new ApiError(FAIL, "分享二维码已失效，请车主重新分享");
            }
            checkShareStamp(r.header("Timestamp"));
            int children = 0;
            for (State.Binding x : s.bindingsOfScooter(c.deviceNo)) {
                State.Account u = s.accounts.get(x.userId);
                if (x.isOwner == 0 && u != null && !u.tiyan) {
                    children++;
                }
            }
            if (children >= s.cfgInt("maxChildren", 5)) {
                throw new ApiError(FAIL, "该车辆的子账号数量已达上限");
            }
            b = s.bind(c, a, 0, null, s.now());
            message(owner.userId, 0, "子账号绑定通知",
                    "用户 " + mask(a.phone) + " 已通过您的分享二维码绑定车辆 " + c.identifier + "。");
        } else {
            if (owner != null) {
                throw new ApiError(FAIL, "该车辆已被绑定，请扫描车主分享的二维码");
            }
            battery(c, r.str("batteryCapacity"), r.str("batteryVoltage"), r.str("batteryType"), true);
            b = s.bind(c, a, 1, null, s.now());
        }
        b.province = r.str("province") == null ? c.province : r.str("province");
        b.city = r.str("city") == null ? c.city : r.str("city");
        a.choose = c.deviceNo;
        message(a.id, 0, "绑定成功", "您已成功绑定车辆 " + c.identifier + (b.isOwner == 1 ? "（车主）。" : "（子账号）。"));
        return map("dvcNo", c.deviceNo, "vcuNo", c.vcuNo);
    }

    /** 只有中控时：把中控装到车架号对应的车上（没有这辆车时新建），并成为车主 */
    private Object bindAfter(Req r) {
        State.Account a = member(r);
        String vcuNo = r.needStr("vcuNo");
        String frame = r.str("deviceNo");
        if (frame == null) {
            throw new ApiError(FAIL, "请输入车架号");
        }
        State.Vcu v = s.vcus.get(vcuNo);
        if (v == null) {
            throw new ApiError(FAIL, "中控不存在");
        }
        if (v.deviceNo != null) {
            throw new ApiError(FAIL, "该中控已绑定车辆");
        }
        if (!frame.matches("[0-9A-Za-z]{6,20}")) {
            throw new ApiError(FAIL, "车架号格式不正确");
        }
        State.Scooter c = s.findScooter(frame);
        if (c != null && c.vcuNo != null) {
            throw new ApiError(FAIL, "该车架号已绑定其他中控");
        }
        if (c != null && s.owner(c.deviceNo) != null) {
            throw new ApiError(FAIL, "该车辆已被绑定");
        }
        battery(null, r.str("batteryCapacity"), r.str("batteryVoltage"), r.str("batteryType"), true);
        if (c == null) {
            c = new State.Scooter();
            c.id = s.scooters.size() + 1;
            c.deviceNo = frame.toUpperCase(Locale.ROOT);
            c.identifier = c.deviceNo;
            c.model = v.model;
            c.equType = v.equType;
            c.motorNo = "";
            c.remainingBattery = 100;
            c.fullRangeKm = 60;
            c.temperature = 25;
            c.vcuRemainingBattery = 100;
            c.remoteStatus = 1;
            c.gpsSignal = 1;
            c.gsmSignal = 3;
            double[] pos = defaultPosition();
            c.lat = pos[0];
            c.lng = pos[1];
            c.gmtGps = s.now();
            c.gmtGsm = s.now();
            c.province = r.str("province");
            c.city = r.str("city");
            c.serviceEnd = s.now() + 365 * State.DAY;
            for (State.Firmware f : s.firmware.values()) {
                c.firmware.put(f.name, f.version);
            }
            s.defaultSettings(c);
            c.imageName = "scooter-" + c.deviceNo + ".png";
            s.putImage(c.imageName, State.png(480, 320, 0x555555), null);
            s.scooters.put(c.deviceNo, c);
        }
        c.vcuNo = v.vcuNo;
        v.deviceNo = c.deviceNo;
        battery(c, r.str("batteryCapacity"), r.str("batteryVoltage"), r.str("batteryType"), true);
        State.Binding b = s.bind(c, a, 1, null, s.now());
        b.province = r.str("province");
        b.city = r.str("city");
        a.choose = c.deviceNo;
        message(a.id, 0, "绑定成功", "中控 " + v.vcuNo + " 已与车架号 " + c.identifier + " 绑定。");
        return map("dvcNo", c.deviceNo, "vcuNo", c.vcuNo);
    }

    private Object unbind(Req r) {
        State.Account a = member(r);
        State.Scooter c = scooter(bodyAsQuery(r, "deviceNo"), "deviceNo");
        unbind(this, s.binding(a.id, c.deviceNo));
        return map("newChoose", a.choose == null ? "" : a.choose);
    }

    /** 车主看到自己与所有子账号；子账号只看到自己 */
    private Object children(Req r) {
        State.Account a = user(r);
        State.Scooter c = scooter(r, "dvcNo");
        State.Binding mine = s.binding(a.id, c.deviceNo);
        State.Binding owner = s.owner(c.deviceNo);
        State.Account ownerAccount = owner == null ? null : s.accounts.get(owner.userId);
        String ownerInfo = ownerAccount == null ? "" : mask(ownerAccount.phone);
        List<Object> child = new ArrayList<>();
        if (mine.isOwner == 1) {
            for (State.Binding b : s.bindingsOfScooter(c.deviceNo)) {
                State.Account u = s.accounts.get(b.userId);
                if (b.isOwner == 0 && u != null && !u.tiyan) {
                    child.add(accountEntry(b, c, u, ownerInfo));
                }
            }
        }
        return map("self", accountEntry(mine, c, a, ownerInfo), "child", child);
    }

    private Map<String, Object> accountEntry(State.Binding b, State.Scooter c, State.Account u, String ownerInfo) {
        return map("id", b.id, "deviceNo", c.deviceNo, "userId", u.id, "loginName", u.phone, "isOwner", b.isOwner,
                "ownerInfo", ownerInfo, "identifier", c.identifier, "carModel", c.model, "nickName", b.nickName,
                "gmtBind", b.gmtBind, "gmtUnbind", 0);
    }

    private Object unbindChild(Req r) {
        State.Account a = member(r);
        State.Scooter c = ownScooter(bodyAsQuery(r, "deviceNo"), "deviceNo");
        int userId = r.needInteger("userId");
        if (userId == a.id) {
            throw new ApiError(FAIL, "不能解绑自己");
        }
        State.Binding b = s.binding(userId, c.deviceNo);
        if (b == null || b.isOwner == 1) {
            throw new ApiError(FAIL, "该用户不是此车的子账号");
        }
        unbind(this, b);
        message(userId, 0, "解绑通知", "车主已解除您对车辆 " + c.identifier + " 的子账号绑定。");
        return null;
    }

    /** 1：自己是（或将成为）车主；0：车已有别的车主 */
    private Object isOwner(Req r) {
        State.Account a = user(r);
        State.Scooter c = s.findScooter(r.need("deviceNo"));
        if (c == null) {
            throw new ApiError(FAIL, "设备不存在");
        }
        State.Binding owner = s.owner(c.deviceNo);
        return owner == null || owner.userId == a.id ? 1 : 0;
    }

    private Object changeNick(Req r) {
        State.Account a = member(r);
        State.Scooter c = scooter(bodyAsQuery(r, "deviceNo"), "deviceNo");
        String nick = r.str("nickName");
        if (nick == null) {
            throw new ApiError(FAIL, "请输入车辆昵称");
        }
        if (nick.length() > 12) {
            throw new ApiError(FAIL, "车辆昵称不能超过12个字");
        }
        s.binding(a.id, c.deviceNo).nickName = nick;
        return null;
    }

    private Object updateBattery(Req r) {
        member(r);
        State.Scooter c = ownScooter(r, "deviceNo");
        int oldType = c.batteryType;
        // 应用每次只改其中一项，另两项传空
        battery(c, r.q("batteryCapacity"), r.q("batteryVoltage"), r.q("batteryType"), false);
        Map<String, Object> m = statusMessage(c);
        if (oldType != c.batteryType) {
            m.put("batteryType", c.batteryType);
        }
        mqtt.device(c.deviceNo, m);
        return null;
    }

    private Object updateVcu(Req r) {
        member(r);
        State.Scooter c = ownScooter(r, "deviceNo");
        String vcuNo = r.need("vcuNo");
        State.Vcu v = s.vcus.get(vcuNo);
        if (v == null) {
            throw new ApiError(FAIL, "中控不存在");
        }
        if (vcuNo.equals(c.vcuNo)) {
            throw new ApiError(FAIL, "新中控与当前中控相同");
        }
        if (v.deviceNo != null) {
            throw new ApiError(FAIL, "该中控已绑定其他车辆");
        }
        State.Vcu old = c.vcuNo == null ? null : s.vcus.get(c.vcuNo);
        if (old != null) {
            old.deviceNo = null;
            old.tmallDeviceId = null;
        }
        v.deviceNo = c.deviceNo;
        c.vcuNo = v.vcuNo;
        c.equType = v.equType;
        c.gmtGsm = s.now();
        return null;
    }

    /** 配网信息：设备名为中控号，签名由产品密钥算出 */
    private Object netConfig(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        if (c.vcuNo == null) {
            throw new ApiError(FAIL, "该车辆没有中控");
        }
        if (!c.vcuNo.startsWith("V1E004")) {
            throw new ApiError(FAIL, "该中控不支持配网");
        }
        String pk = s.cfgStr("netProductKey", "pk");
        String secret = s.cfgStr("netSecret", "secret");
        String dig = State.md5Upper(pk + c.vcuNo + secret);
        return map("dig", dig, "at", String.valueOf(s.now() / 1000), "idf", c.vcuNo, "pk", pk,
                "cn", c.model);
    }

    private Object tmallBind(Req r) {
        State.Account a = member(r);
        State.Vcu v = ownVcu(a, r.str("vcuNo"));
        String deviceId = r.str("deviceId");
        if (deviceId == null) {
            throw new ApiError(FAIL, "缺少设备id");
        }
        v.tmallDeviceId = deviceId;
        return null;
    }

    private Object tmallUnbind(Req r) {
        State.Account a = member(r);
        State.Vcu v = ownVcu(a, r.str("vcuNo"));
        if (v.tmallDeviceId == null) {
            throw new ApiError(FAIL, "该中控未绑定天猫精灵");
        }
        v.tmallDeviceId = null;
        return null;
    }

    /** 换出的淘宝会话；网关只认这些 */
    private final Set<String> taobaoSessions = new LinkedHashSet<>();

    /** 授权页发出、还没换过会话的授权码 -> "client_id redirect_uri" */
    private final Map<String, String> taobaoCodes = new LinkedHashMap<>();

    /** 淘宝 OAuth 授权页：同意带着新授权码回到 redirect_uri，取消不带授权码回去 */
    private Object taobaoAuthorize(Req r) {
        String redirect = r.q("redirect_uri");
        if (!"code".equals(r.q("response_type")) || !s.cfgStr("taobaoAppKey", "").equals(r.q("client_id")) || redirect == null) {
            return new Reply(400, "text/plain;charset=UTF-8", "invalid_request".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String code = State.md5Upper(redirect + s.random.nextLong()).substring(0, 16).toLowerCase(Locale.ROOT);
        taobaoCodes.put(code, r.q("client_id") + " " + redirect);
        String back = redirect + (redirect.contains("?") ? "&" : "?");
        return Reply.html(ContentApi.html("淘宝授权", "<p>应用请求用您的淘宝账号把车辆绑定到天猫精灵。</p>\n"
                + "<p><a id=\"agree\" href=\"" + ContentApi.esc(back + "code=" + code) + "\">同意授权</a></p>\n"
                + "<p><a id=\"cancel\" href=\"" + ContentApi.esc(back + "error=access_denied") + "\">取消</a></p>\n"));
    }

    /** 淘宝 OAuth：授权页发出的授权码换一次会话（access_token），会话由 client_id 和授权码算出 */
    private Object taobaoToken(Req r) {
        Map<String, String> f = r.form();
        String code = f.get("code");
        if (!"authorization_code".equals(f.get("grant_type")) || code == null
                || !s.cfgStr("taobaoAppSecret", "").equals(f.get("client_secret"))
                || !(f.get("client_id") + " " + f.get("redirect_uri")).equals(taobaoCodes.remove(code))) {
            return new Reply(400, "application/json;charset=UTF-8", ("{\"error\":\"invalid_grant\","
                    + "\"error_description\":\"code, client or redirect_uri not accepted\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String session = "tb" + State.md5Upper(f.get("client_id") + ":" + code).substring(0, 24).toLowerCase(Locale.ROOT);
        taobaoSessions.add(session);
        return Reply.json("{\"access_token\":\"" + session + "\",\"token_type\":\"Bearer\",\"expires_in\":86400}");
    }

    /** TOP 网关：天猫精灵按配网信息（product_key、identifier、digest）静态绑定设备，给出设备 id */
    private Object topGateway(Req r) {
        Map<String, String> f = r.form();
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        com.google.gson.JsonObject inner = new com.google.gson.JsonObject();
        String method = "alibaba.ailabs.tmallgenie.auth.device.qrcode.staticbind";
        if (!method.equals(f.get("method"))) {
            inner.addProperty("code", 22);
            inner.addProperty("msg", "Invalid method");
            out.add("error_response", inner);
        } else if (!taobaoSessions.contains(f.get("session"))) {
            inner.addProperty("code", 27);
            inner.addProperty("msg", "Invalid session");
            out.add("error_response", inner);
        } else {
            String pk = f.get("product_key");
            String idf = f.get("identifier");
            boolean genuine = pk != null && idf != null && pk.equals(s.cfgStr("netProductKey", "pk"))
                    && State.md5Upper(pk + idf + s.cfgStr("netSecret", "secret")).equals(f.get("digest"));
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            com.google.gson.JsonObject device = new com.google.gson.JsonObject();
            if (genuine) {
                device.addProperty("device_id", "TG" + State.md5Upper(pk + idf).substring(0, 16));
            }
            result.addProperty("code", genuine ? 200 : 400);
            result.addProperty("message", genuine ? "success" : "设备认证失败");
            result.add("result", device);
            inner.add("result", result);
            out.add(method.replace('.', '_') + "_response", inner);
        }
        return Reply.json(out.toString());
    }

    private State.Vcu ownVcu(State.Account a, String vcuNo) {
        State.Vcu v = vcuNo == null ? null : s.vcus.get(vcuNo);
        if (v == null) {
            throw new ApiError(FAIL, "中控不存在");
        }
        if (v.deviceNo == null || s.binding(a.id, v.deviceNo) == null) {
            throw new ApiError(FAIL, "您未绑定该中控所在的车辆");
        }
        return v;
    }

    // ---------- firmware ----------

    private Object checkOta(Req r) {
        State.Scooter c = scooter(r, "dvcNo");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String part : new String[]{"motorController", "light", "meter", "alarm", "vcu", "bms"}) {
            String current = c.firmware.get(part);
            State.Firmware f = s.firmware.get(part);
            Object up = f == null ? null : map("id", f.id, "type", f.type, "wareName", f.type,
                    "wareCom", part, "wareCode", String.valueOf(f.id), "oldWare", current, "carType", c.model,
                    "conCode", c.vcuNo, "url", r.baseUrl() + "/download/firmware/" + part + "-" + f.version + ".bin",
                    "version", f.version, "upType", 1, "regTime", f.regTime,
                    "remark", f.version.equals(current) ? "已是最新版本" : f.remark, "snNos", c.deviceNo);
            out.put(part, map("up", up, "version", current));
        }
        return out;
    }

    private Object otaUpdate(Req r) {
        member(r);
        State.Scooter c = ownScooter(r, "dvcNo");
        String version = r.need("version");
        int otaId = r.needInt("otaId");
        State.Firmware f = null;
        for (State.Firmware x : s.firmware.values()) {
            if (x.id == otaId) {
                f = x;
            }
        }
        if (f == null) {
            throw new ApiError(FAIL, "升级包不存在");
        }
        if (!f.version.equals(version)) {
            throw new ApiError(FAIL, "升级包版本不符");
        }
        if (version.equals(c.firmware.get(f.name))) {
            throw new ApiError(FAIL, "已是最新版本，无需升级");
        }
        if (c.gsmSignal == 0) {
            throw new ApiError(FAIL, "车辆不在线，无法升级");
        }
        c.firmware.put(f.name, version);
        message(user(r).id, 0, "固件升级", "车辆 " + c.identifier + " 的固件已升级到 " + version + "。");
        return null;
    }

    // ---------- rides ----------

    /** type 1：近30天按天；2：近30周按周（ISO 周）；3：近12个月按月 */
    private Object ridingData(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        int type = r.needInt("type");
        if (type < 1 || type > 3) {
            throw new ApiError(FAIL, "统计类型错误");
        }
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        cal.setTimeInMillis(State.dayStart(s.now()));
        if (type == 1) {
            cal.add(Calendar.DAY_OF_YEAR, -29);
        } else if (type == 2) {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (cal.getTimeInMillis() > s.now()) {
                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }
            cal.add(Calendar.WEEK_OF_YEAR, -29);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, -11);
        }
        long from = cal.getTimeInMillis();
        Map<Integer, long[]> buckets = new LinkedHashMap<>();
        Map<Integer, Double> highest = new LinkedHashMap<>();
        long mileage = 0;
        long time = 0;
        double high = 0;
        Set<Long> days = new LinkedHashSet<>();
        long total = c.odometerMeters;
        for (State.Ride ride : s.rides) {
            if (!ride.deviceNo.equals(c.deviceNo)) {
                continue;
            }
            total += ride.ridingMileage;
            if (ride.gmtStart < from || ride.gmtStart > s.now()) {
                continue;
            }
            Calendar rc = Calendar.getInstance();
            rc.setFirstDayOfWeek(Calendar.MONDAY);
            rc.setMinimalDaysInFirstWeek(4);
            rc.setTimeInMillis(ride.gmtStart);
            int key = type == 1 ? rc.get(Calendar.DAY_OF_YEAR) : type == 2 ? rc.get(Calendar.WEEK_OF_YEAR) : rc.get(Calendar.MONTH) + 1;
            long[] b = buckets.computeIfAbsent(key, k -> new long[2]);
            b[0] += ride.ridingMileage;
            b[1] += ride.ridingTime;
            highest.put(key, Math.max(highest.getOrDefault(key, 0.0), ride.highestSpeed));
            mileage += ride.ridingMileage;
            time += ride.ridingTime;
            high = Math.max(high, ride.highestSpeed);
            days.add(State.dayStart(ride.gmtStart));
        }
        List<Object> history = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : buckets.entrySet()) {
            history.add(map("time", e.getKey(), "ridingMileage", e.getValue()[0], "ridingTime", e.getValue()[1],
                    "highestSpeed", highest.get(e.getKey())));
        }
        double avg = time == 0 ? 0 : Math.round((mileage / 1000.0) / (time / 3_600_000.0) * 100) / 100.0;
        return map("mileage", mileage, "time", time, "avgSpeed", avg, "highSpeed", high,
                "totalMileage", total, "haveTime", days.size(), "history", history);
    }

    private Object routes(Req r) {
        State.Account a = user(r);
        State.Scooter c = scooter(bodyAsQuery(r, "deviceNo"), "deviceNo");
        long day = day(r.needStr("gmtDate"));
        State.Binding b = s.binding(a.id, c.deviceNo);
        List<Object> list = new ArrayList<>();
        for (State.Ride ride : newestFirst(s.rides, x -> x.gmtStart)) {
            if (ride.deviceNo.equals(c.deviceNo) && ride.gmtStart >= day && ride.gmtStart < day + State.DAY) {
                list.add(map("id", ride.id, "deviceNo", ride.deviceNo, "ridingMileage", ride.ridingMileage,
                        "ridingTime", ride.ridingTime, "highestSpeed", ride.highestSpeed,
                        "addressStart", ride.addressStart, "addressEnd", ride.addressEnd,
                        "gmtStart", ride.gmtStart, "gmtEnd", ride.gmtEnd, "isPermit", permitted(b, ride) ? 1 : 0));
            }
        }
        return list;
    }

    private Object track(Req r) {
        State.Account a = user(r);
        int id = r.needInt("id");
        for (State.Ride ride : s.rides) {
            if (ride.id == id) {
                State.Binding b = s.binding(a.id, ride.deviceNo);
                if (b == null) {
                    throw new ApiError(FAIL, "您未绑定该车辆");
                }
                if (!permitted(b, ride)) {
                    throw new ApiError(FAIL, "无权查看绑定前的轨迹");
                }
                return points(ride.points);
            }
        }
        throw new ApiError(FAIL, "轨迹不存在");
    }

    private Object dayTrack(Req r) {
        State.Account a = user(r);
        State.Scooter c = scooter(bodyAsQuery(r, "deviceNo"), "deviceNo");
        long day = day(r.needStr("gmtDate"));
        State.Binding b = s.binding(a.id, c.deviceNo);
        List<State.Ride> list = new ArrayList<>(s.rides);
        list.sort((x, y) -> Long.compare(x.gmtStart, y.gmtStart));
        List<double[]> pts = new ArrayList<>();
        for (State.Ride ride : list) {
            if (ride.deviceNo.equals(c.deviceNo) && ride.gmtStart >= day && ride.gmtStart < day + State.DAY
                    && permitted(b, ride)) {
                pts.addAll(ride.points);
            }
        }
        return points(pts);
    }

    /** 子账号只能看绑定之后的轨迹 */
    private static boolean permitted(State.Binding b, State.Ride ride) {
        return b.isOwner == 1 || ride.gmtStart >= b.gmtBind;
    }

    private static List<String> points(List<double[]> pts) {
        List<String> out = new ArrayList<>();
        for (double[] p : pts) {
            out.add(String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]));
        }
        return out;
    }

    private static long day(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            return State.dayStart(f.parse(date).getTime());
        } catch (ParseException e) {
            throw new ApiError(FAIL, "日期格式错误");
        }
    }

    // ---------- messages ----------

    /** 首页提示：由车况产生（电量低、电池拔出、服务将到期/已到期、防盗报警、固件可升级），用户删除后不再显示 */
    private Object homeNotices(Req r) {
        State.Account a = user(r);
        State.Scooter c = scooter(r, "deviceNo");
        refreshNotices(c);
        List<Object> list = new ArrayList<>();
        for (State.Notice n : newestFirst(s.notices, x -> x.gmtCreat)) {
            if (n.deviceNo.equals(c.deviceNo) && !n.dismissedBy.contains(a.id)) {
                list.add(map("noticeId", n.noticeId, "deviceNo", n.deviceNo, "type", n.type, "title", n.title,
                        "content", n.content, "gmtCreat", n.gmtCreat));
            }
        }
        return list;
    }

    void refreshNotices(State.Scooter c) {
        long now = s.now();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        notice(c, "battery-low", c.batteryType != 0 && c.remainingBattery < 20, 1, "电量不足",
                "剩余电量 " + c.remainingBattery + "%，请及时充电");
        notice(c, "battery-off", c.batteryType == 0, 2, "电池已拔出", "车辆主电池未连接，部分功能不可用");
        notice(c, "service-expiring", c.serviceEnd > now && c.serviceEnd - now <= 7 * State.DAY, 3,
                "智能服务即将到期", "智能服务将于 " + f.format(new Date(c.serviceEnd)) + " 到期，请及时续费");
        notice(c, "service-expired", c.serviceEnd <= now, 4, "智能服务已到期",
                "智能服务已于 " + f.format(new Date(c.serviceEnd)) + " 到期，续费后可继续使用定位与远程控制");
        notice(c, "alarm", c.isAlarm == 2, 5, "防盗报警", "车辆在设防状态下被移动，请及时查看");
        boolean outdated = false;
        for (State.Firmware fw : s.firmware.values()) {
            if (c.firmware.containsKey(fw.name) && !fw.version.equals(c.firmware.get(fw.name))) {
                outdated = true;
            }
        }
        notice(c, "ota", outdated, 6, "固件可升级", "车辆有新的固件版本，可在车辆管理中升级");
    }

    private void notice(State.Scooter c, String key, boolean active, int type, String title, String content) {
        State.Notice existing = null;
        for (State.Notice n : s.notices) {
            if (n.deviceNo.equals(c.deviceNo) && key.equals(n.key)) {
                existing = n;
            }
        }
        if (!active) {
            if (existing != null) {
                s.notices.remove(existing);
            }
            return;
        }
        if (existing == null) {
            existing = new State.Notice();
            existing.noticeId = s.nextId();
            existing.deviceNo = c.deviceNo;
            existing.key = key;
            existing.type = type;
            existing.gmtCreat = s.now();
            s.notices.add(existing);
        }
        existing.title = title;
        existing.content = content;
    }

    private Object deleteNotice(Req r) {
        State.Account a = user(r);
        int id = r.needInt("noticeId");
        for (State.Notice n : s.notices) {
            if (n.noticeId == id && s.binding(a.id, n.deviceNo) != null && !n.dismissedBy.contains(a.id)) {
                n.dismissedBy.add(a.id);
                return null;
            }
        }
        throw new ApiError(FAIL, "消息不存在");
    }

    /** 上次查看消息之后（到 readTime 为止）是否有新的消息或报警 */
    private Object haveNew(Req r) {
        State.Account a = user(r);
        String rt = r.q("readTime");
        long until;
        try {
            until = rt == null ? s.now() : Long.parseLong(rt);
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "参数 readTime 格式错误");
        }
        for (State.Message m : s.messages) {
            if ((m.userId == null || m.userId == a.id) && m.gmtCreat > a.readTime && m.gmtCreat <= until) {
                return true;
            }
        }
        for (State.Alarm al : s.alarms) {
            State.Binding b = s.binding(a.id, al.deviceNo);
            if (b != null && al.gmtCreat >= b.gmtBind && al.gmtCreat > a.readTime && al.gmtCreat <= until) {
                return true;
            }
        }
        return false;
    }

    /** 报警记录：用户绑定的所有车辆、绑定之后的报警 */
    private Object alarms(Req r) {
        State.Account a = user(r);
        List<Object> list = new ArrayList<>();
        for (State.Alarm al : newestFirst(s.alarms, x -> x.gmtCreat)) {
            State.Binding b = s.binding(a.id, al.deviceNo);
            if (b != null && al.gmtCreat >= b.gmtBind) {
                list.add(map("id", al.id, "deviceNo", al.deviceNo, "type", al.type, "title", al.title,
                        "content", al.content, "gmtCreat", al.gmtCreat));
            }
        }
        a.readTime = Math.max(a.readTime, s.now());
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    /** 消息中心：type 0 通知、1 活动、2 其他 */
    private Object messages(Req r) {
        State.Account a = user(r);
        Integer type = r.integer("type");
        List<Object> list = new ArrayList<>();
        for (State.Message m : newestFirst(s.messages, x -> x.gmtCreat)) {
            if ((m.userId == null || m.userId == a.id) && (type == null || m.type == type)) {
                list.add(map("id", m.id, "type", m.type, "title", m.title, "content", m.content, "isurl", m.isurl,
                        "imgUrl", imageUrl(r, m.imageName), "gmtCreat", m.gmtCreat));
            }
        }
        a.readTime = Math.max(a.readTime, s.now());
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    // ---------- shared ----------

    /**
     * 解除一条绑定；车主解绑时该车的子账号一并解除。受影响用户的选中车辆换成其余的第一辆
     */
    static void unbind(Api api, State.Binding b) {
        State s = api.s;
        List<State.Binding> gone = new ArrayList<>();
        gone.add(b);
        if (b.isOwner == 1) {
            for (State.Binding x : s.bindingsOfScooter(b.deviceNo)) {
                if (x != b) {
                    gone.add(x);
                }
            }
        }
        s.bindings.removeAll(gone);
        State.Scooter c = s.scooters.get(b.deviceNo);
        for (State.Binding x : gone) {
            State.Account u = s.accounts.get(x.userId);
            if (u == null) {
                continue;
            }
            if (b.deviceNo.equals(u.choose) || u.choose == null) {
                u.choose = s.firstScooterOf(u.id);
            }
            if (x != b && !u.tiyan) {
                api.message(u.id, 0, "解绑通知", "车主已解除车辆 " + c.identifier + " 的绑定，您的子账号绑定已同时解除。");
            }
        }
        if (b.isOwner == 1) {
            // 车辆回到出厂时的远程状态
            c.remoteStatus = 1;
        }
    }

    /** 电池信息：容量（AH）、电压（V）、类型（1 锂电池，2 铅酸电池） */
    static void battery(State.Scooter c, String capacity, String voltage, String type, boolean required) {
        if (required && (capacity == null || voltage == null || type == null)) {
            throw new ApiError(FAIL, "请选择电池电压/电池容量/电池类型");
        }
        int cap;
        int volt;
        int t;
        try {
            cap = capacity == null ? 0 : (int) Double.parseDouble(capacity);
            volt = voltage == null ? 0 : (int) Double.parseDouble(voltage);
            t = type == null ? 0 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "电池信息格式错误");
        }
        if (capacity != null && (cap < 5 || cap > 120)) {
            throw new ApiError(FAIL, "电池容量不正确");
        }
        if (voltage != null && volt != 36 && volt != 48 && volt != 60 && volt != 72) {
            throw new ApiError(FAIL, "电池电压不正确");
        }
        if (type != null && t != 1 && t != 2) {
            throw new ApiError(FAIL, "电池类型不正确");
        }
        if (c == null) {
            return;
        }
        if (capacity != null) {
            c.batteryCapacity = String.valueOf(cap);
        }
        if (voltage != null) {
            c.batteryVoltage = String.valueOf(volt);
        }
        if (type != null) {
            c.batteryType = t;
        }
        if (capacity != null && voltage != null) {
            // 续航约为 电池能量（Wh）/ 每公里 20Wh
            c.fullRangeKm = Math.max(10, cap * volt / 20);
        }
    }

    private void checkShareStamp(String stamp) {
        if (stamp == null) {
            throw new ApiError(FAIL, "分享二维码无效");
        }
        long t;
        try {
            t = Long.parseLong(stamp);
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "分享二维码无效");
        }
        if (t > s.now() + 5 * State.MINUTE || s.now() - t > s.cfgInt("shareCodeHours", 24) * State.HOUR) {
            throw new ApiError(FAIL, "分享二维码已过期，请车主重新分享");
        }
    }

    private double[] defaultPosition() {
        if (s.config.has("defaultPosition")) {
            com.google.gson.JsonObject p = s.config.getAsJsonObject("defaultPosition");
            return new double[]{p.get("lat").getAsDouble(), p.get("lng").getAsDouble()};
        }
        return new double[]{30.274084, 120.155070};
    }

    /** 请求体里的 deviceNo 当作查询参数，复用 scooter() 的检查 */
    private static Req bodyAsQuery(Req r, String key) {
        String v = r.str(key);
        if (v != null) {
            r.query.put(key, v);
        }
        return r;
    }
}
