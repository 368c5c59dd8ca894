/* Stand-in for the cloud's service side: the paid intelligent service (expiry per scooter, plans, Alipay / WeChat
   Pay orders that are created and signed but never paid here, so the expiry stays), the dealer network (stores by
   distance, store details, collections, evaluations), repair requests and their life cycle, and user feedback. */
package stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ServiceApi extends Api {

    private KeyPair alipayKey;

    ServiceApi(State s, Mqtt mqtt) {
        super(s, mqtt);
    }

    @Override
    void register(StubServer server) {
        server.on("GET", "columbia/app/v1/getExpired", this::expired);
        server.on("POST", "columbia/app/v1/servingList", this::plans);
        server.on("POST", "challenger/app/fund/alipay/app", this::alipay);
        server.on("POST", "challenger/app/fund/wxpay/unifiedorder", this::wxpay);
        server.on("GET", "challenger/dealer/getStoreByGps", this::storesByGps);
        server.on("GET", "challenger/app/store/getCollect", this::collected);
        server.on("GET", "challenger/app/store/collect", this::collect);
        server.on("GET", "challenger/app/store/cancleCollect", this::cancelCollect);
        server.on("GET", "challenger/dealer/getStoreDetail", this::storeDetail);
        server.on("POST", "challenger/serverEvaluateByPage", this::evaluations);
        server.on("POST", "challenger/dealer/serverEvaluate", this::evaluate);
        server.on("POST", "challenger/dealer/applyRepair", this::applyRepair);
        server.on("POST", "challenger/dealer/repairApply", this::repairList);
        server.on("GET", "challenger/dealer/repairApplyDetail", this::repairDetail);
        server.on("POST", "challenger/dealer/handleRepairApply", this::handleRepair);
        server.on("POST", "challenger/app/feedback/add", this::addFeedback);
        server.on("POST", "challenger/app/feedback/getPage", this::feedbackPage);
        // 测试用：门店把维修标为已完成（不是 APP 的接口）
        server.on("POST", "stub/repair/finish", r -> {
            finishRepair(r.needInt("id"), r.q("serverDescribe") == null ? "门店已完成维修" : r.q("serverDescribe"));
            return null;
        });
    }

    // ---------- intelligent service ----------

    private Object expired(Req r) {
        State.Scooter c = scooter(r, "dvcNo");
        return map("expired", c.serviceEnd, "dvcNo", c.deviceNo);
    }

    private Object plans(Req r) {
        user(r);
        List<Object> list = new ArrayList<>();
        for (State.Plan p : s.plans.values()) {
            if (p.gmtEnd == 0 || p.gmtEnd > s.now()) {
                list.add(map("id", p.id, "serviceName", p.serviceName, "flowTime", p.flowTime, "price", p.price,
                        "gmtEnd", p.gmtEnd));
            }
        }
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    private State.Order order(Req r, int payType, String channel) {
        State.Account a = member(r);
        String deviceNo = r.needStr("deviceNo");
        r.query.put("deviceNo", deviceNo);
        State.Scooter c = scooter(r, "deviceNo");
        Integer type = r.integer("payType");
        if (type == null || type != payType || !channel.equals(r.str("payChannel"))) {
            throw new ApiError(FAIL, "支付方式错误");
        }
        State.Plan p = s.plans.get(r.needInteger("intelligentServingId"));
        if (p == null || (p.gmtEnd != 0 && p.gmtEnd <= s.now())) {
            throw new ApiError(FAIL, "套餐不存在或已下架");
        }
        State.Order o = new State.Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + s.nextId();
        o.userId = a.id;
        o.deviceNo = c.deviceNo;
        o.planId = p.id;
        o.amount = p.price;
        o.channel = channel;
        o.gmtCreate = s.now();
        s.orders.put(o.orderNo, o);
        System.out.println("[stub-server] order " + o.orderNo + " " + channel + " " + p.serviceName + " "
                + p.price + " fen for " + c.deviceNo + " (waiting for payment, never paid here)");
        return o;
    }

    /** 支付宝 APP 支付的订单串（RSA2 签名，密钥为本服务器启动时生成） */
    private Object alipay(Req r) throws Exception {
        State.Order o = order(r, 1, "ALIPAYAPP");
        State.Plan p = s.plans.get(o.planId);
        String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + yuan(o.amount)
                + "\",\"subject\":\"" + p.serviceName + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"30m\"}";
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", s.cfgStr("alipayAppId", "2021000000000001"));
        params.put("biz_content", biz);
        params.put("charset", "utf-8");
        params.put("format", "json");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", r.baseUrl() + "/challenger/app/fund/alipay/notify");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(o.gmtCreate)));
        params.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The key pair is generated once per process and never registered with Alipay, unlike a
        // real merchant key, so Alipay's own signature check would reject the returned order
        // string even though it is built in the alipay.trade.app.pay format.
        if (alipayKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            alipayKey = g.generateKeyPair();
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(alipayKey.getPrivate());
        sig.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(sig.sign());
        encoded.append("&sign=").append(URLEncoder.encode(sign, "UTF-8"));
        return map("body", encoded.toString());
    }

    /** 微信 APP 支付调起参数（MD5 签名） */
    private Object wxpay(Req r) {
        State.Order o = order(r, 3, "APP");
        String appid = s.cfgStr("wxAppId", "wx0000000000000000");
        String partnerid = s.cfgStr("wxMchId", "1900000109");
        // Real prepay ids come from WeChat Pay's unified order API; here one is made from the
        // order number without contacting WeChat Pay, so the app cannot complete a real payment
        // with these parameters.
        String prepayid = "wx" + o.orderNo;
        String noncestr = State.md5Upper(o.orderNo + s.random.nextLong()).substring(0, 32);
        long timestamp = o.gmtCreate / 1000;
        String plain = "appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + s.cfgStr("wxKey", "key");
        return map("appid", appid, "partnerid", partnerid, "prepayid", prepayid, "package", "Sign=WXPay",
                "noncestr", noncestr, "timestamp", timestamp, "sign", State.md5Upper(plain));
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    // ---------- stores ----------

    private Object storesByGps(Req r) {
        State.Account a = user(r);
        double[] at = position(r, true);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Store st : s.stores.values()) {
            if (st.state == 1) {
                list.add(storeJson(st, a, at));
            }
        }
        list.sort((x, y) -> Double.compare((Double) x.get("distance"), (Double) y.get("distance")));
        return list;
    }

    private Object collected(Req r) {
        State.Account a = member(r);
        double[] at = position(r, false);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : a.collectedStores) {
            State.Store st = s.stores.get(id);
            if (st != null) {
                list.add(storeJson(st, a, at));
            }
        }
        if (at != null) {
            list.sort((x, y) -> Double.compare((Double) x.get("distance"), (Double) y.get("distance")));
        }
        return list;
    }

    private Object collect(Req r) {
        State.Account a = member(r);
        State.Store st = store(r.needInt("storeId"));
        if (!a.collectedStores.add(st.id)) {
            throw new ApiError(FAIL, "已收藏该门店");
        }
        return null;
    }

    private Object cancelCollect(Req r) {
        State.Account a = member(r);
        State.Store st = store(r.needInt("storeId"));
        if (!a.collectedStores.remove(st.id)) {
            throw new ApiError(FAIL, "未收藏该门店");
        }
        return null;
    }

    /** 门店详情；距离按用户选中车辆的位置算 */
    private Object storeDetail(Req r) {
        State.Account a = user(r);
        State.Store st = store(r.needInt("storeId"));
        State.Scooter c = a.choose == null ? null : s.scooters.get(a.choose);
        double[] at = c == null ? null : new double[]{c.lng, c.lat};
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < st.items.size(); i++) {
            items.add(map("id", st.id * 100 + i + 1, "serverItemName", st.items.get(i), "gmtCreat", st.gmtCreat));
        }
        return map("store", storeJson(st, a, at), "serverTypeList", items);
    }

    private Object evaluations(Req r) {
        user(r);
        State.Store st = store(r.needInteger("serverStoreId"));
        List<Object> list = new ArrayList<>();
        for (State.Evaluation e : newestFirst(s.evaluations, x -> x.gmtCreat)) {
            if (e.storeId == st.id) {
                list.add(map("id", e.id, "repairApplyId", e.repairApplyId, "storeId", e.storeId, "score", e.score,
                        "evaluateDescribe", e.evaluateDescribe, "come", e.come, "state", e.state,
                        "gmtCreat", e.gmtCreat, "loginName", e.loginName));
            }
        }
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    /** 评价已修好（待评价）的维修 */
    private Object evaluate(Req r) {
        State.Account a = member(r);
        tick();
        State.Repair rp = s.repairs.get(r.needInteger("repairApplyId"));
        if (rp == null || rp.userId != a.id) {
            throw new ApiError(FAIL, "维修记录不存在");
        }
        if (rp.state != 4) {
            throw new ApiError(FAIL, rp.state == 1 ? "该维修已评价" : "维修尚未完成，暂不能评价");
        }
        int score = r.needInteger("score");
        if (score < 1 || score > 5) {
            throw new ApiError(FAIL, "评分应为1-5星");
        }
        String text = r.str("evaluateDescribe");
        if (text != null && text.length() > 200) {
            throw new ApiError(FAIL, "评价内容不能超过200字");
        }
        rp.state = 1;
        rp.score = score;
        rp.evaluateDescribe = text == null ? "" : text;
        rp.evaluateState = 1;
        rp.evaluateTime = s.now();
        State.Evaluation e = new State.Evaluation();
        e.id = s.nextId();
        e.repairApplyId = rp.id;
        e.storeId = rp.serverStoreId;
        e.score = score;
        e.evaluateDescribe = rp.evaluateDescribe;
        e.come = rp.come;
        e.gmtCreat = rp.evaluateTime;
        e.loginName = mask(a.phone);
        s.evaluations.add(e);
        return null;
    }

    private State.Store store(Integer id) {
        State.Store st = id == null ? null : s.stores.get(id);
        if (st == null || st.state != 1) {
            throw new ApiError(FAIL, "门店不存在");
        }
        return st;
    }

    /** 查询参数里的经纬度；required 为 false 时没有就返回 null */
    private static double[] position(Req r, boolean required) {
        String lng = r.q("lng");
        String lat = r.q("lat");
        if (lng == null || lat == null) {
            if (required) {
                throw new ApiError(FAIL, "无法获取您的位置");
            }
            return null;
        }
        try {
            double x = Double.parseDouble(lng);
            double y = Double.parseDouble(lat);
            if (Math.abs(x) > 180 || Math.abs(y) > 90) {
                throw new NumberFormatException();
            }
            return new double[]{x, y};
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "位置信息格式错误");
        }
    }

    /** bean/Stores；distance 为公里，两位小数 */
    private Map<String, Object> storeJson(State.Store st, State.Account a, double[] at) {
        int scoreCount = 0;
        int scoreSum = 0;
        for (State.Evaluation e : s.evaluations) {
            if (e.storeId == st.id) {
                scoreCount++;
                scoreSum += e.score;
            }
        }
        int done = 0;
        for (State.Repair rp : s.repairs.values()) {
            if (rp.serverStoreId == st.id && (rp.state == 1 || rp.state == 4)) {
                done++;
            }
        }
        double distance = at == null ? 0 : Math.round(State.meters(at[0], at[1], st.lng, st.lat) / 10.0) / 100.0;
        return map("id", st.id, "userBaseId", st.userBaseId, "storeName", st.storeName, "dealerName", st.dealerName,
                "dealerId", st.dealerId, "storeContacts", st.storeContacts, "storeTelephone", st.storeTelephone,
                "serveTelephone", st.serveTelephone, "loginName", st.loginName, "province", st.province,
                "city", st.city, "area", st.area, "address", st.address,
                "averageStore", scoreCount == 0 ? null : String.format(Locale.ROOT, "%.1f", scoreSum / (double) scoreCount),
                "state", st.state, "gmtCreat", st.gmtCreat, "businessTime", st.businessTime,
                "storeGpsLat", String.valueOf(st.lat), "storeGpsLng", String.valueOf(st.lng),
                "serverCount", st.serverCount + done, "scoreCount", scoreCount, "distance", distance,
                "serverItme", String.join("、", st.items), "collectState", a.collectedStores.contains(st.id) ? 1 : 0);
    }

    // ---------- repairs ----------

    private Object applyRepair(Req r) {
        State.Account a = member(r);
        r.query.put("deviceNo", r.needStr("deviceNo"));
        State.Scooter c = scooter(r, "deviceNo");
        State.Store st = store(r.needInteger("serverStoreId"));
        String phone = r.str("telephone");
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "请输入正确的联系电话");
        }
        String when = r.needStr("arriveTime");
        long arrive;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            f.setLenient(false);
            arrive = f.parse(when).getTime();
        } catch (ParseException e) {
            throw new ApiError(FAIL, "预约时间格式错误");
        }
        if (arrive < s.now()) {
            throw new ApiError(FAIL, "预约时间不能早于当前时间");
        }
        String issue = r.str("issueDescribe");
        if (issue == null) {
            throw new ApiError(FAIL, "请描述车辆问题");
        }
        if (issue.length() > 200) {
            throw new ApiError(FAIL, "问题描述不能超过200字");
        }
        String imgs = r.str("issueImg");
        if (imgs == null) {
            throw new ApiError(FAIL, "请添加至少一张问题图片");
        }
        checkImages(imgs);
        tick();
        for (State.Repair rp : s.repairs.values()) {
            if (rp.deviceNo.equals(c.deviceNo) && rp.state == 0) {
                throw new ApiError(FAIL, "该车辆已有待处理的维修申请");
            }
        }
        State.Repair rp = new State.Repair();
        rp.id = s.nextId();
        rp.userId = a.id;
        rp.deviceNo = c.deviceNo;
        rp.carModel = r.str("carModel") == null ? c.model : r.str("carModel");
        rp.configurationNo = r.str("configurationNo") == null ? c.identifier : r.str("configurationNo");
        rp.serverStoreId = st.id;
        rp.telephone = phone;
        rp.arriveTime = arrive;
        rp.issueDescribe = issue;
        rp.issueImg = imgs;
        rp.appointTime = s.now();
        s.repairs.put(rp.id, rp);
        message(a.id, 0, "报修已提交", "您在 " + st.storeName + " 的维修预约已提交，请按时到店。");
        return null;
    }

    private Object repairList(Req r) {
        State.Account a = user(r);
        tick();
        String deviceNo = r.str("deviceNo");
        List<Object> list = new ArrayList<>();
        for (State.Repair rp : newestFirst(new ArrayList<>(s.repairs.values()), x -> x.appointTime)) {
            if (rp.userId == a.id && (deviceNo == null || deviceNo.equals(rp.deviceNo))) {
                State.Store st = s.stores.get(rp.serverStoreId);
                list.add(map("id", rp.id, "deviceNo", rp.deviceNo, "carModel", rp.carModel,
                        "serverStoreId", rp.serverStoreId, "serverStoreName", st == null ? null : st.storeName,
                        "issueDescribe", rp.issueDescribe, "issueImg", rp.issueImg, "state", rp.state,
                        "appointTime", rp.appointTime, "arriveTime", rp.arriveTime, "finishTime", rp.finishTime));
            }
        }
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    private Object repairDetail(Req r) {
        State.Account a = user(r);
        tick();
        State.Repair rp = s.repairs.get(r.needInt("repairApplyId"));
        if (rp == null || rp.userId != a.id) {
            throw new ApiError(FAIL, "维修记录不存在");
        }
        State.Store st = s.stores.get(rp.serverStoreId);
        return map("id", rp.id, "loginName", a.phone, "deviceNo", rp.deviceNo, "carModel", rp.carModel,
                "configurationNo", rp.configurationNo, "dealerName", st == null ? null : st.dealerName,
                "serverStoreId", rp.serverStoreId, "serverStoreName", st == null ? null : st.storeName,
                "telephone", rp.telephone, "arriveTime", rp.arriveTime, "issueDescribe", rp.issueDescribe,
                "issueImg", rp.issueImg, "state", rp.state, "appointTime", rp.appointTime,
                "finishTime", rp.finishTime, "score", rp.score, "come", rp.come,
                "serverDescribe", rp.serverDescribe, "evaluateDescribe", rp.evaluateDescribe,
                "evaluateState", rp.evaluateState, "evaluateTime", rp.evaluateTime);
    }

    /** 用户只能取消（state 2）待处理的申请 */
    private Object handleRepair(Req r) {
        State.Account a = member(r);
        tick();
        State.Repair rp = s.repairs.get(r.needInteger("id"));
        if (rp == null || rp.userId != a.id) {
            throw new ApiError(FAIL, "维修记录不存在");
        }
        int state = r.needInteger("state");
        if (state != 2) {
            throw new ApiError(FAIL, "只能取消维修申请");
        }
        if (rp.state != 0) {
            throw new ApiError(FAIL, "当前状态不可取消");
        }
        rp.state = 2;
        rp.serverDescribe = r.str("serverDescribe") == null ? "用户取消" : r.str("serverDescribe");
        rp.finishTime = s.now();
        return null;
    }

    /** 门店完成维修：待处理 -> 待评价 */
    void finishRepair(int id, String describe) {
        State.Repair rp = s.repairs.get(id);
        if (rp == null) {
            throw new ApiError(FAIL, "维修记录不存在");
        }
        if (rp.state != 0) {
            throw new ApiError(FAIL, "当前状态不能完成");
        }
        rp.state = 4;
        rp.finishTime = Math.max(rp.appointTime, Math.min(s.now(), rp.arriveTime + 2 * State.HOUR));
        rp.serverDescribe = describe;
        State.Store st = s.stores.get(rp.serverStoreId);
        message(rp.userId, 0, "维修完成", "您在 " + (st == null ? "门店" : st.storeName) + " 的维修已完成，欢迎评价。");
    }

    /** 预约到店两小时后，门店视为已修好 */
    private void tick() {
        for (State.Repair rp : s.repairs.values()) {
            if (rp.state == 0 && rp.arriveTime + 2 * State.HOUR < s.now()) {
                finishRepair(rp.id, "门店已完成维修");
            }
        }
    }

    // ---------- feedback ----------

    private Object addFeedback(Req r) {
        State.Account a = member(r);
        String content = r.str("content");
        if (content == null) {
            throw new ApiError(FAIL, "请填写反馈内容");
        }
        if (content.length() > 500) {
            throw new ApiError(FAIL, "反馈内容不能超过500字");
        }
        Integer type = r.integer("type");
        if (type == null || type < 0) {
            throw new ApiError(FAIL, "请选择反馈类型");
        }
        String img = r.str("img");
        if (img != null) {
            checkImages(img);
        }
        State.Feedback f = new State.Feedback();
        f.id = s.nextId();
        f.userId = a.id;
        f.type = type;
        f.content = content;
        f.img = img == null ? "" : img;
        f.gmtCreat = s.now();
        s.feedbacks.add(f);
        return null;
    }

    private Object feedbackPage(Req r) {
        State.Account a = user(r);
        List<Object> list = new ArrayList<>();
        for (State.Feedback f : newestFirst(s.feedbacks, x -> x.gmtCreat)) {
            if (f.userId == a.id) {
                list.add(map("id", f.id, "type", f.type, "content", f.content, "img", f.img, "gmtCreat", f.gmtCreat));
            }
        }
        return page(list, r.integer("page"), r.integer("pageSize"));
    }

    /** 以逗号分隔的图片地址须都是本服务器上传过的图片 */
    private void checkImages(String csv) {
        for (String url : csv.split(",")) {
            url = url.trim();
            int at = url.indexOf("/mars/image/");
            if (url.isEmpty() || at < 0 || !s.images.containsKey(url.substring(at + "/mars/image/".length()))) {
                throw new ApiError(FAIL, "图片地址无效，请重新上传");
            }
        }
    }
}
