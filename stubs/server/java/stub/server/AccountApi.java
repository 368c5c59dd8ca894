/* Stand-in for the cloud's account service: visitor accounts, login (password as upper-case hex MD5), token refresh,
   signed SMS-code requests (the code is printed to the log and kept for lastSmsCode), sign-up, password reset and
   change, phone change, account cancellation, profile edits, push client id and push switches. */
package stub.server;

import java.util.Map;

final class AccountApi extends Api {

    /** 签名用的盐，与 VerifyCodeModelImpl 相同 */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    AccountApi(State s, Mqtt mqtt) {
        super(s, mqtt);
    }

    @Override
    void register(StubServer server) {
        server.on("GET", "challenger/auth/app/tiyan/get", this::visitor);
        server.on("POST", "token/refresh", this::refresh);
        server.on("POST", "auth/login/app", this::login);
        server.on("GET", "challenger/auth/app/getcodeByPhone", this::sendCode);
        server.on("POST", "auth/signIn/app", this::signUp);
        server.on("POST", "auth/app/forgetPassword", this::resetPassword);
        server.on("GET", "app/loginOut", this::logout);
        server.on("POST", "challenger/app/changePassword", this::changePassword);
        server.on("POST", "challenger/app/changePhone", this::changePhone);
        server.on("POST", "challenger/app/user/logoff", this::logoff);
        server.on("POST", "challenger/app/editInfo", this::editInfo);
        server.on("GET", "challenger/app/clientId/set", this::clientId);
        server.on("POST", "challenger/app/pushSet", this::pushSet);
        server.on("GET", "challenger/app/noticeSet/get", this::pushGet);
    }

    /** 游客：新建一个体验账号，看体验车 */
    private Object visitor(Req r) {
        String demo = s.cfgStr("visitorScooter", null);
        State.Scooter c = demo == null ? null : s.scooters.get(demo);
        if (c == null) {
            throw new ApiError(FAIL, "暂无体验车辆");
        }
        State.Account a = new State.Account();
        a.id = s.nextId();
        a.tiyan = true;
        a.gmtCreate = s.now();
        s.accounts.put(a.id, a);
        s.bind(c, a, 0, "体验车", s.now());
        a.choose = c.deviceNo;
        return userJson(a, s.issueToken(a));
    }

    private Object refresh(Req r) {
        String old = token(r);
        State.Account a = userByToken(old);
        s.tokens.remove(old);
        fixChoose(a);
        return userJson(a, s.issueToken(a));
    }

    private Object login(Req r) {
        String phone = r.str("phone");
        String pwd = r.str("password");
        if (phone == null || pwd == null) {
            throw new ApiError(FAIL, "请输入手机号和密码");
        }
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "手机号格式不正确");
        }
        State.Account a = s.byPhone(phone);
        if (a == null) {
            throw new ApiError(FAIL, "该手机号未注册");
        }
        if (!a.pwdMd5.equalsIgnoreCase(pwd)) {
            throw new ApiError(FAIL, "密码错误");
        }
        // 同一账号只保留一处登录
        s.revokeAll(a.id, KICKED, "您的账号已在其他设备登录");
        a.clientId = r.str("clientId");
        a.appType = r.str("appType");
        fixChoose(a);
        return userJson(a, s.issueToken(a));
    }

    /** 验证码：Timestamp 头 + sign = MD5(MD5(phone + timestamp) + 盐)，均为大写十六进制 */
    private Object sendCode(Req r) {
        String phone = r.q("phone");
        String sign = r.q("sign");
        String ts = r.header("Timestamp");
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "手机号格式不正确");
        }
        if (ts == null || sign == null) {
            throw new ApiError(FAIL, "请求签名缺失");
        }
        long stamp;
        try {
            stamp = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "时间戳格式错误");
        }
        if (Math.abs(s.now() - stamp) > s.cfgInt("signWindowMinutes", 30) * State.MINUTE) {
            throw new ApiError(FAIL, "请求已过期，请校准手机时间");
        }
        String expected = State.md5Upper(State.md5Upper(phone + ts) + SIGN_SALT);
        if (!expected.equalsIgnoreCase(sign)) {
            throw new ApiError(FAIL, "签名错误");
        }
        String code = s.newSmsCode(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object signUp(Req r) {
        String phone = r.str("phone");
        String code = r.str("code");
        String pwd = r.str("password");
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "手机号格式不正确");
        }
        checkPasswordHash(pwd);
        if (s.byPhone(phone) != null) {
            throw new ApiError(FAIL, "该手机号已注册");
        }
        s.useSmsCode(phone, code);
        State.Account a = new State.Account();
        a.id = s.nextId();
        a.phone = phone;
        a.pwdMd5 = pwd.toUpperCase();
        a.gmtCreate = s.now();
        s.accounts.put(a.id, a);
        message(a.id, 0, "欢迎加入", "注册成功！绑定车辆后即可使用远程控制、定位和骑行数据等功能。");
        return userJson(a, s.issueToken(a));
    }

    private Object resetPassword(Req r) {
        String phone = r.str("phone");
        String code = r.str("code");
        String pwd = r.str("password");
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "手机号格式不正确");
        }
        checkPasswordHash(pwd);
        State.Account a = s.byPhone(phone);
        if (a == null) {
            throw new ApiError(FAIL, "该手机号未注册");
        }
        s.useSmsCode(phone, code);
        a.pwdMd5 = pwd.toUpperCase();
        s.revokeAll(a.id, KICKED, "密码已重置，请重新登录");
        fixChoose(a);
        return userJson(a, s.issueToken(a));
    }

    private Object logout(Req r) {
        State.Account a = user(r);
        s.tokens.remove(token(r));
        a.clientId = null;
        return null;
    }

    private Object changePassword(Req r) {
        State.Account a = member(r);
        String phone = r.str("phone");
        String oldPwd = r.str("oldPassword");
        String pwd = r.str("password");
        if (phone != null && !phone.equals(a.phone)) {
            throw new ApiError(FAIL, "手机号与当前账号不一致");
        }
        checkPasswordHash(pwd);
        if (oldPwd == null || !oldPwd.equalsIgnoreCase(a.pwdMd5)) {
            throw new ApiError(FAIL, "原密码错误");
        }
        if (pwd.equalsIgnoreCase(a.pwdMd5)) {
            throw new ApiError(FAIL, "新密码不能与原密码相同");
        }
        a.pwdMd5 = pwd.toUpperCase();
        s.revokeAll(a.id, KICKED, "密码已修改，请重新登录");
        return null;
    }

    private Object changePhone(Req r) {
        State.Account a = member(r);
        String oldPhone = r.str("oldphone");
        String pwd = r.str("password");
        String phone = r.str("phone");
        String code = r.str("code");
        if (oldPhone == null || !oldPhone.equals(a.phone)) {
            throw new ApiError(FAIL, "原手机号与当前账号不一致");
        }
        if (pwd == null || !pwd.equalsIgnoreCase(a.pwdMd5)) {
            throw new ApiError(FAIL, "密码错误");
        }
        if (!isPhone(phone)) {
            throw new ApiError(FAIL, "新手机号格式不正确");
        }
        if (phone.equals(a.phone)) {
            throw new ApiError(FAIL, "新手机号不能与原手机号相同");
        }
        if (s.byPhone(phone) != null) {
            throw new ApiError(FAIL, "该手机号已注册");
        }
        s.useSmsCode(phone, code);
        a.phone = phone;
        s.revokeAll(a.id, KICKED, "手机号已更换，请重新登录");
        return null;
    }

    private Object logoff(Req r) {
        State.Account a = member(r);
        s.useSmsCode(a.phone, r.str("code"));
        for (State.Binding b : s.bindingsOf(a.id)) {
            ScooterApi.unbind(this, b);
        }
        a.cancelled = true;
        a.clientId = null;
        s.revokeAll(a.id, DISABLED, "该账号已注销");
        System.out.println("[stub-server] account " + a.id + " (" + a.phone + ") cancelled");
        return null;
    }

    private Object editInfo(Req r) {
        State.Account a = member(r);
        boolean changed = false;
        String logo = r.str("logo");
        if (logo != null) {
            int at = logo.indexOf("/mars/image/");
            String name = at < 0 ? null : logo.substring(at + "/mars/image/".length());
            if (!logo.startsWith("http") || name == null || !s.images.containsKey(name)) {
                throw new ApiError(FAIL, "头像地址无效，请重新上传");
            }
            a.logo = logo;
            changed = true;
        }
        String realName = r.str("realName");
        if (realName != null) {
            if (realName.length() < 2 || realName.length() > 20) {
                throw new ApiError(FAIL, "姓名长度应为2-20个字");
            }
            a.realName = realName;
            changed = true;
        }
        String idCard = r.str("idCard");
        if (idCard != null) {
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw new ApiError(FAIL, "身份证号格式不正确");
            }
            a.idCard = idCard.toUpperCase();
            changed = true;
        }
        String sex = r.str("sex");
        if (sex != null) {
            if (!sex.equals("0") && !sex.equals("1")) {
                throw new ApiError(FAIL, "性别参数错误");
            }
            a.sex = Integer.parseInt(sex);
            changed = true;
        }
        String birth = r.str("birth");
        if (birth != null) {
            long t;
            try {
                t = Long.parseLong(birth);
            } catch (NumberFormatException e) {
                throw new ApiError(FAIL, "生日格式错误");
            }
            if (t > s.now()) {
                throw new ApiError(FAIL, "生日不能晚于今天");
            }
            a.birth = birth;
            changed = true;
        }
        if (!changed) {
            throw new ApiError(FAIL, "没有要修改的信息");
        }
        return null;
    }

    private Object clientId(Req r) {
        State.Account a = user(r);
        String cid = r.need("clientId");
        a.clientId = cid;
        a.clientType = r.q("type");
        return null;
    }

    private Object pushSet(Req r) {
        State.Account a = member(r);
        Map<String, Integer> changes = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.json().entrySet()) {
            if (!a.push.containsKey(e.getKey())) {
                throw new ApiError(FAIL, "不支持的设置项 " + e.getKey());
            }
            int v = r.needInteger(e.getKey());
            if (v != 0 && v != 1) {
                throw new ApiError(FAIL, "设置值只能为 0 或 1");
            }
            changes.put(e.getKey(), v);
        }
        if (changes.isEmpty()) {
            throw new ApiError(FAIL, "没有要修改的设置");
        }
        a.push.putAll(changes);
        return null;
    }

    private Object pushGet(Req r) {
        State.Account a = user(r);
        return map("dvc", a.push.get("dvc"), "notify", a.push.get("notify"),
                "activity", a.push.get("activity"), "other", a.push.get("other"));
    }

    /** 选中车辆已不再绑定时换成第一辆 */
    private void fixChoose(State.Account a) {
        if (a.choose == null || s.binding(a.id, a.choose) == null) {
            a.choose = s.firstScooterOf(a.id);
        }
    }

    /** 客户端发来的密码是 MD5 的十六进制 */
    private static void checkPasswordHash(String pwd) {
        if (pwd == null) {
            throw new ApiError(FAIL, "请输入密码");
        }
        if (!pwd.matches("[0-9A-Fa-f]{32}")) {
            throw new ApiError(FAIL, "密码格式错误");
        }
        if (pwd.equalsIgnoreCase(State.md5Upper(""))) {
            throw new ApiError(FAIL, "密码不能为空");
        }
    }
}
