/* Stand-in for the cloud's vehicle command service and for the scooters that carry the commands out: one-key start,
   anti-theft alarm, remote lock, seat lock, light / sound / controller / meter / security / SOS settings, and the
   health check with its report. Each accepted command changes the scooter's stored state, and the scooter's answer
   goes back to the app over MQTT ({"message":{...}} on columbia/limadw/downlink/<deviceNo>). */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommandApi extends Api {

    private static final String[] METER = {"meterColor", "meterBrightness"};
    private static final String[] LIGHT = {"lightAtmosphere", "lightAtmosphereColor", "lightAutomatic", "lightOffDelay",
            "lightOffDelayTime", "lightBrake"};
    private static final String[] SOUND = {"soundSceneMode", "soundUnlock", "soundLock", "soundAlarm", "soundTurnLight",
            "soundAlarmVolume", "soundWarnVolume"};
    private static final String[] CONTROLLER = {"controllerAbs", "controllerSpeedUp", "controllerShift"};
    private static final String[] SECURITY = {"securityAlarmSensitivity"};

    CommandApi(State s, Mqtt mqtt) {
        super(s, mqtt);
    }

    @Override
    void register(StubServer server) {
        server.on("GET", "columbia/app/command/setVehicleLock", this::setVehicleLock);
        server.on("GET", "columbia/app/command/getVehicleLockStatus", this::vehicleLockStatus);
        server.on("GET", "columbia/app/command/setAlarmLock", this::setAlarmLock);
        server.on("GET", "columbia/app/command/getAlarmLockStatus", this::alarmLockStatus);
        server.on("GET", "columbia/app/command/remoteControl", this::remoteControl);
        server.on("GET", "columbia/app/command/setSeatLock", this::seatLock);
        server.on("GET", "columbia/app/v1/setSosAlarmMode", this::sosMode);
        server.on("GET", "columbia/app/command/setLight", this::setLight);
        server.on("GET", "columbia/app/command/setSound", this::setSound);
        server.on("GET", "columbia/app/command/setController", this::setController);
        server.on("GET", "columbia/app/command/setMeter", this::setMeter);
        server.on("GET", "columbia/app/command/setSecurity", this::setSecurity);
        server.on("GET", "columbia/app/command/getVehicleSetting", this::vehicleSetting);
        server.on("GET", "columbia/app/v1/getAllSetting", this::allSettings);
        server.on("GET", "columbia/app/command/vehicleMedical", this::medical);
        server.on("GET", "columbia/app/v1/getMedicalReport", this::report);
        // 测试用：车辆端触发一次报警（不是 APP 的接口）
        server.on("POST", "stub/alarm", r -> {
            alarm(r.need("deviceNo"));
            return null;
        });
        // 测试用：车辆端报告一个故障项，如 s03（不是 APP 的接口），下次体检时计入报告
        server.on("POST", "stub/fault", r -> {
            s.scooters.get(r.need("deviceNo")).faults.add(r.need("item"));
            return null;
        });
    }

    /** 能下发命令的车：正式用户、已绑定、智能服务未到期、车辆在线 */
    private State.Scooter target(Req r) {
        member(r);
        State.Scooter c = scooter(r, "deviceNo");
        if (c.serviceEnd <= s.now()) {
            throw new ApiError(FAIL, "智能服务已到期，请续费后使用远程控制");
        }
        if (c.gsmSignal == 0) {
            throw new ApiError(FAIL, "车辆不在线，请稍后再试");
        }
        return c;
    }

    private void checkRemote(State.Scooter c) {
        if (c.remoteStatus == 0 && c.equType != 2) {
            throw new ApiError(FAIL, "请先关闭远程控制锁");
        }
    }

    private static int status(Req r, String name, int min, int max) {
        int v = r.needInt(name);
        if (v < min || v > max) {
            throw new ApiError(FAIL, "参数 " + name + " 超出范围");
        }
        return v;
    }

    // ---------- lock, alarm, remote, seat ----------

    /** 一键启动：1 启动，0 熄火 */
    private Object setVehicleLock(Req r) {
        State.Scooter c = target(r);
        int status = status(r, "status", 0, 1);
        checkRemote(c);
        if (status == 1) {
            if (c.isAlarm != 0) {
                throw new ApiError(FAIL, "请先关闭防盗报警");
            }
            if (c.batteryType == 0) {
                throw new ApiError(FAIL, "电池未连接，无法启动");
            }
        }
        c.isDeviceLock = status;
        c.gmtGsm = s.now();
        mqtt.device(c.deviceNo, statusMessage(c));
        return null;
    }

    private Object vehicleLockStatus(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        mqtt.device(c.deviceNo, statusMessage(c));
        return map("isDeviceLock", c.isDeviceLock);
    }

    /** 防盗报警：1 设防，0 撤防（同时解除已触发的报警） */
    private Object setAlarmLock(Req r) {
        State.Scooter c = target(r);
        int status = status(r, "status", 0, 1);
        checkRemote(c);
        if (status == 1 && c.isDeviceLock == 1) {
            throw new ApiError(FAIL, "请先关闭一键启动");
        }
        c.isAlarm = status;
        c.gmtGsm = s.now();
        mqtt.device(c.deviceNo, statusMessage(c));
        return null;
    }

    private Object alarmLockStatus(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        mqtt.device(c.deviceNo, statusMessage(c));
        return map("isAlarm", c.isAlarm);
    }

    /** 远程控制锁（车主）：1 打开远程控制，0 锁住远程控制并熄火 */
    private Object remoteControl(Req r) {
        State.Scooter c = target(r);
        ownScooter(r, "deviceNo");
        int status = status(r, "status", 0, 1);
        c.remoteStatus = status;
        if (status == 0) {
            c.isDeviceLock = 0;
        }
        c.gmtGsm = s.now();
        mqtt.device(c.deviceNo, statusMessage(c));
        return null;
    }

    /** 打开座桶锁，一段时间后自动落锁 */
    private Object seatLock(Req r) {
        State.Scooter c = target(r);
        checkRemote(c);
        if (c.isAlarm != 0) {
            throw new ApiError(FAIL, "请先关闭防盗报警");
        }
        c.seatOpenedAt = s.now();
        Map<String, Object> m = statusMessage(c);
        m.put("isSeatLock", 0);
        mqtt.device(c.deviceNo, m);
        return null;
    }

    // ---------- settings ----------

    /** SOS 模式：1 关闭，2 默认，3 默认+震动，4 默认+声音，5 全部 */
    private Object sosMode(Req r) {
        State.Scooter c = target(r);
        int mode = status(r, "mode", 1, 5);
        c.settings.put("sosAlarmMode", mode);
        c.settingsModified = s.now();
        // sosAlarmMode 这个键在 APP 里表示"发生了 SOS 报警"，这里只回报车辆状态
        mqtt.device(c.deviceNo, statusMessage(c));
        return null;
    }

    /** 改灯光、声音、控制器、仪表须先一键启动 */
    private State.Scooter started(Req r) {
        State.Scooter c = target(r);
        if (c.isDeviceLock != 1) {
            throw new ApiError(FAIL, "开启一键启动才能进行车辆设置哦");
        }
        return c;
    }

    private Object setLight(Req r) {
        State.Scooter c = started(r);
        int atmosphere = status(r, "l1", 0, 3);
        String color = r.q("l2");
        int automatic = status(r, "l3", 0, 1);
        int offDelay = status(r, "l4", 0, 1);
        int delayTime = r.needInt("l5");
        int brake = status(r, "l6", 0, 1);
        if (delayTime != 1 && delayTime != 2 && delayTime != 4 && delayTime != 8) {
            throw new ApiError(FAIL, "关灯延时只能为 1、2、4、8");
        }
        Map<String, Object> m = c.settings;
        // 该车型没有的项（-1）保持不变
        if (!Integer.valueOf(-1).equals(m.get("lightAtmosphere"))) {
            m.put("lightAtmosphere", atmosphere);
        }
        if (!"-1".equals(m.get("lightAtmosphereColor")) && color != null) {
            String hex = color.replace("#", "");
            if (hex.matches("[0-9A-Fa-f]{8}")) {
                hex = hex.substring(2);
            }
            if (hex.matches("[0-9A-Fa-f]{6}")) {
                m.put("lightAtmosphereColor", hex.toUpperCase());
            }
        }
        m.put("lightAutomatic", automatic);
        m.put("lightOffDelay", offDelay);
        m.put("lightOffDelayTime", delayTime);
        m.put("lightBrake", brake);
        return changed(c, LIGHT);
    }

    private Object setSound(Req r) {
        State.Scooter c = started(r);
        Map<String, Object> m = c.settings;
        m.put("soundSceneMode", status(r, "s1", 1, 3));
        m.put("soundUnlock", status(r, "s2", 1, 3));
        m.put("soundLock", status(r, "s3", 1, 3));
        m.put("soundAlarm", status(r, "s4", 1, 3));
        m.put("soundTurnLight", status(r, "s5", 1, 3));
        m.put("soundAlarmVolume", status(r, "s6", 0, 100));
        m.put("soundWarnVolume", status(r, "s7", 0, 100));
        return changed(c, SOUND);
    }

    private Object setController(Req r) {
        State.Scooter c = started(r);
        Map<String, Object> m = c.settings;
        m.put("controllerAbs", status(r, "c1", 1, 3));
        m.put("controllerSpeedUp", status(r, "c2", 1, 2));
        m.put("controllerShift", status(r, "c3", 1, 2));
        return changed(c, CONTROLLER);
    }

    private Object setMeter(Req r) {
        State.Scooter c = started(r);
        c.settings.put("meterColor", status(r, "color", 0, 3));
        c.settings.put("meterBrightness", status(r, "brightness", 0, 100));
        return changed(c, METER);
    }

    private Object setSecurity(Req r) {
        State.Scooter c = target(r);
        c.settings.put("securityAlarmSensitivity", status(r, "s1", 0, 2));
        return changed(c, SECURITY);
    }

    private Object changed(State.Scooter c, String[] group) {
        c.settingsModified = s.now();
        mqtt.device(c.deviceNo, group(c, group));
        return null;
    }

    private Map<String, Object> group(State.Scooter c, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceNo", c.deviceNo);
        for (String k : keys) {
            m.put(k, c.settings.get(k));
        }
        if (keys == SECURITY) {
            m.put("isDeviceLock", c.isDeviceLock);
        }
        return m;
    }

    /** 让车辆上报一组设置：1 仪表，2 灯光，3 声音，4 控制器，5 防盗 */
    private Object vehicleSetting(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        int type = status(r, "type", 1, 5);
        String[][] groups = {METER, LIGHT, SOUND, CONTROLLER, SECURITY};
        Map<String, Object> m = group(c, groups[type - 1]);
        if (c.gsmSignal != 0) {
            mqtt.device(c.deviceNo, m);
        }
        return m;
    }

    private Object allSettings(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("id", c.id);
        setting.put("deviceNo", c.deviceNo);
        setting.putAll(c.settings);
        setting.put("gmtModify", c.settingsModified);
        return map("setting", setting);
    }

    // ---------- health check ----------

    /**
     * 体检：按车辆当前状态算出完整报告（保存，getMedicalReport 取）并把简易结果经 MQTT 发回
     */
    private Object medical(Req r) {
        member(r);
        State.Scooter c = scooter(r, "deviceNo");
        if (c.gsmSignal == 0) {
            throw new ApiError(FAIL, "车辆不在线，无法体检");
        }
        c.report = computeReport(c);
        Map<String, Object> simple = map("deviceNo", c.deviceNo, "isExpired", c.serviceEnd <= s.now(),
                "gprs", c.gsmSignal > 0, "gps", c.gpsSignal > 0, "mainBattery", c.batteryType != 0,
                "spareBattery", c.vcuRemainingBattery >= 20);
        mqtt.device(c.deviceNo, simple);
        return null;
    }

    private Object report(Req r) {
        State.Scooter c = scooter(r, "deviceNo");
        return map("bumpDvcMedical", c.report);
    }

    /** 每项 1 正常、2 异常、11 该车型不支持；某系统有一项异常时该系统为 2 */
    private Map<String, Object> computeReport(State.Scooter c) {
        boolean bluetooth = c.bluetoothMac != null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.nextId());
        m.put("deviceNo", c.deviceNo);
        m.put("gmtMedical", s.now());
        int[] p = new int[7];
        for (int i = 0; i < 7; i++) {
            p[i] = fault(c, "p0" + (i + 1));
        }
        int[] e = new int[10];
        e[0] = c.batteryType == 0 ? 2 : fault(c, "e01");
        e[1] = c.batteryType != 0 && c.remainingBattery < 10 ? 2 : fault(c, "e02");
        e[2] = c.temperature > 55 ? 2 : fault(c, "e03");
        e[3] = fault(c, "e04");
        e[4] = fault(c, "e05");
        e[5] = c.batteryType != 0 && c.remainingBattery < 5 ? 2 : fault(c, "e06");
        e[6] = c.vcuRemainingBattery < 10 ? 2 : fault(c, "e07");
        e[7] = c.vcuRemainingBattery < 20 ? 2 : fault(c, "e08");
        e[8] = fault(c, "e09");
        e[9] = c.batteryType == 0 ? 2 : fault(c, "e10");
        int[] sec = new int[6];
        for (int i = 0; i < 6; i++) {
            sec[i] = fault(c, "s0" + (i + 1));
        }
        if (c.equType == 2) {
            sec[5] = 11; // 无轮动检测
        }
        int[] com = new int[4];
        com[0] = c.gsmSignal == 0 ? 2 : fault(c, "c01");
        com[1] = c.gpsSignal == 0 ? 2 : fault(c, "c02");
        com[2] = bluetooth ? fault(c, "c03") : 11;
        com[3] = fault(c, "c04");
        m.put("power", worst(p));
        m.put("electricSource", worst(e));
        m.put("security", worst(sec));
        m.put("communication", worst(com));
        put(m, "p", p);
        put(m, "e", e);
        put(m, "s", sec);
        put(m, "c", com);
        return m;
    }

    private static int fault(State.Scooter c, String item) {
        return c.faults.contains(item) ? 2 : 1;
    }

    private static int worst(int[] items) {
        for (int v : items) {
            if (v == 2) {
                return 2;
            }
        }
        return 1;
    }

    private static void put(Map<String, Object> m, String prefix, int[] items) {
        for (int i = 0; i < items.length; i++) {
            m.put(String.format("%s%02d", prefix, i + 1), items[i]);
        }
    }

    // ---------- alarms from the scooter ----------

    /**
     * 车辆端的一次报警：设防时变为"已触发"（isAlarm 2），记报警与首页提示；SOS 模式不为 1（关闭）时
     * 向每个绑定用户的 downlink/sos/<userId> 发 {"message":{"sosAlarmMode":模式,...}}
     */
    void alarm(String deviceNo) {
        State.Scooter c = s.scooters.get(deviceNo);
        if (c == null) {
            throw new ApiError(FAIL, "设备不存在");
        }
        boolean armed = c.isAlarm != 0;
        State.Alarm a = new State.Alarm();
        a.id = s.nextId();
        a.deviceNo = c.deviceNo;
        a.type = armed ? 2 : 1;
        a.title = armed ? "震动报警" : "异常移动";
        a.content = armed ? "车辆在设防状态下检测到震动" : "车辆未设防时检测到移动";
        a.gmtCreat = s.now();
        s.alarms.add(a);
        if (!armed) {
            return;
        }
        c.isAlarm = 2;
        mqtt.device(c.deviceNo, statusMessage(c));
        int mode = (Integer) c.settings.get("sosAlarmMode");
        if (mode == 1) {
            return;
        }
        List<Integer> users = new ArrayList<>();
        for (State.Binding b : s.bindingsOfScooter(c.deviceNo)) {
            State.Account u = s.accounts.get(b.userId);
            if (u != null && !u.tiyan) {
                users.add(u.id);
            }
        }
        for (int userId : users) {
            mqtt.sos(userId, map("deviceNo", c.deviceNo, "sosAlarmMode", mode, "isAlarm", c.isAlarm,
                    "title", a.title, "content", a.content, "gmtCreat", a.gmtCreat));
        }
    }
}
