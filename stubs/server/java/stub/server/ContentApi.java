/* Stand-in for the cloud's content side: the splash advert, app version check and APK download, picture upload and
   the picture store, firmware package files, the static web pages the app opens (agreement, guide, battery_tips,
   service, bound_rule, ota_tips, privacy, tutorial, handbook) and the news host (article list and article pages). */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ContentApi extends Api {

    private static final int MAX_IMAGE = 5 * 1024 * 1024;
    private static final int NEWS_PAGE_SIZE = 10;

    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("agreement", "软件服务协议");
        PAGES.put("guide", "车辆使用指南");
        PAGES.put("battery_tips", "购买电池的温馨提示");
        PAGES.put("service", "线上服务说明");
        PAGES.put("bound_rule", "APP绑定车辆须知");
        PAGES.put("ota_tips", "OTA升级提示");
        PAGES.put("privacy", "隐私协议");
        PAGES.put("tutorial", "使用教程");
        PAGES.put("handbook", "车辆手册");
    }

    private StubServer server;

    ContentApi(State s, Mqtt mqtt) {
        super(s, mqtt);
    }

    @Override
    void register(StubServer server) {
        this.server = server;
        server.on("GET", "challenger/auth/app/getAd", this::advert);
        server.on("GET", "challenger/app/appversion/up", this::appVersion);
        server.on("POST", "zuul/mars/image/upload/challenger/applogo", this::upload);
        server.prefix("GET", "mars/image/", this::image);
        server.prefix("GET", "download/app/", this::apk);
        // MeFragment 下载 "mars/static" + srcUrl + "/"
        server.prefix("GET", "mars/static/app/", this::apk);
        server.prefix("GET", "download/firmware/", this::firmwareFile);
        server.prefix("GET", "mars/static/web/", this::webPage);
        server.prefix("GET", "mars/static/news/", this::newsPage);
        server.on("GET", "home/get_collect_news", this::news);
        // 资讯站首页（UrlCst.INFORMATION_URL）
        server.on("GET", "", this::newsList);
    }

    // ---------- advert, app version ----------

    /** 启动页广告：启用中的、最近修改的一条；没有时 data 为 null */
    private Object advert(Req r) {
        State.Advert best = null;
        for (State.Advert a : s.adverts) {
            if (a.state == 1 && (best == null || a.motifyDate > best.motifyDate)) {
                best = a;
            }
        }
        if (best == null) {
            return null;
        }
        return map("id", best.id, "advetUrl", imageUrl(r, best.imageName), "advetState", best.state,
                "gmtDate", best.gmtDate, "motifyDate", best.motifyDate);
    }

    /** 比较客户端的版本号与该平台的最新版本 */
    private Object appVersion(Req r) {
        user(r);
        String platform = r.need("appOpration");
        int code = r.needInt("vesionCode");
        State.Release latest = null;
        for (State.Release rel : s.releases) {
            if (rel.platform.equalsIgnoreCase(platform) && (latest == null || rel.versionCode > latest.versionCode)) {
                latest = rel;
            }
        }
        if (latest == null) {
            throw new ApiError(FAIL, "暂不支持该平台");
        }
        Map<String, Object> v = map("versionCode", latest.versionCode, "versionName", latest.versionName,
                "srcUrl", "/app/" + latest.fileName, "fileSize", (long) latest.data.length);
        boolean isNew = code >= latest.versionCode;
        return map("isNew", isNew, "appVesion", v);
    }

    private Object apk(Req r) {
        String name = r.path.substring(r.path.indexOf("/app/") + "/app/".length()).replaceAll("/$", "");
        for (State.Release rel : s.releases) {
            if (rel.fileName.equals(name)) {
                return Reply.bytes("application/vnd.android.package-archive", rel.data);
            }
        }
        return Reply.notFound();
    }

    private Object firmwareFile(Req r) {
        String name = r.path.substring("download/firmware/".length());
        for (State.Firmware f : s.firmware.values()) {
            if (name.equals(f.name + "-" + f.version + ".bin")) {
                byte[] head = ("FW " + f.name + " " + f.version + "\n").getBytes(StandardCharsets.US_ASCII);
                byte[] data = new byte[4096];
                System.arraycopy(head, 0, data, 0, head.length);
                for (int i = head.length; i < data.length; i++) {
                    data[i] = (byte) (i * 31 + f.id);
                }
                return Reply.bytes("application/octet-stream", data);
            }
        }
        return Reply.notFound();
    }

    // ---------- pictures ----------

    /** 上传图片：multipart 的 image 字段（或第一个文件字段），也可直接以图片为请求体 */
    private Object upload(Req r) {
        State.Account a = member(r);
        byte[] data = null;
        Map<String, Part> parts = r.multipart();
        if (!parts.isEmpty()) {
            Part p = parts.get("image");
            if (p == null) {
                for (Part x : parts.values()) {
                    if (x.filename != null) {
                        p = x;
                        break;
                    }
                }
            }
            data = p == null ? null : p.data;
        } else if (r.body.length > 0) {
            data = r.body;
        }
        if (data == null || data.length == 0) {
            throw new ApiError(FAIL, "请选择要上传的图片");
        }
        if (data.length > MAX_IMAGE) {
            throw new ApiError(FAIL, "图片不能超过5MB");
        }
        String type = State.contentTypeOf(data);
        if (type == null) {
            throw new ApiError(FAIL, "仅支持 JPG、PNG、GIF、WEBP、BMP 图片");
        }
        String name = "u" + a.id + "-" + s.nextId() + "." + type.substring("image/".length()).replace("jpeg", "jpg");
        s.putImage(name, data, a.id);
        return map("url", imageUrl(r, name));
    }

    private Object image(Req r) {
        State.Image img = s.images.get(r.path.substring("mars/image/".length()));
        return img == null ? Reply.notFound() : Reply.bytes(img.contentType, img.data);
    }

    // ---------- web pages ----------

    private Object webPage(Req r) {
        String file = r.path.substring("mars/static/web/".length());
        if (!file.endsWith(".html")) {
            return Reply.notFound();
        }
        String page = file.substring(0, file.length() - ".html".length());
        String title = PAGES.get(page);
        if (title == null) {
            return Reply.notFound();
        }
        StringBuilder b = new StringBuilder();
        switch (page) {
            case "agreement":
                p(b, "欢迎使用本应用。注册即表示您同意按本协议使用车辆远程控制、定位、骑行数据等服务。");
                p(b, "您应妥善保管账号与密码，因账号转借造成的损失由您自行承担。");
                p(b, "车辆远程控制依赖网络，网络异常时命令可能延迟或失败，请以车辆实际状态为准。");
                break;
            case "guide":
                p(b, "首次使用：注册账号后在“我的-添加车辆”输入车辆标识或扫描车身二维码完成绑定。");
                p(b, "一键启动：在首页打开“一键启动”开关即可启动车辆；启动前请先关闭防盗报警。");
                p(b, "防盗报警：停车后打开“防盗报警”，车辆被移动时会推送报警消息。");
                list(b, "支持的车型", models());
                break;
            case "battery_tips":
                p(b, "请选择与车辆标称电压一致的电池（36V / 48V / 60V / 72V），并在车辆管理中更新电池信息。");
                p(b, "锂电池建议浅充浅放，铅酸电池请避免长期亏电存放。");
                break;
            case "service":
                p(b, "智能服务包含实时定位、轨迹回放、远程控制与一键体检。服务到期后上述功能将暂停。");
                List<String> plans = new ArrayList<>();
                for (State.Plan plan : s.plans.values()) {
                    if (plan.gmtEnd == 0 || plan.gmtEnd > s.now()) {
                        plans.add(plan.serviceName + "：" + plan.flowTime + " 天，"
                                + String.format(Locale.ROOT, "%.2f", plan.price / 100.0) + " 元");
                    }
                }
                list(b, "当前套餐", plans);
                break;
            case "bound_rule":
                p(b, "每辆车只能有一个车主。车主绑定时需填写电池电压、容量与类型。");
                p(b, "家人可扫描车主在“车辆管理-分享”中生成的二维码绑定为子账号，二维码 "
                        + s.cfgInt("shareCodeHours", 24) + " 小时内有效，每辆车最多 " + s.cfgInt("maxChildren", 5) + " 个子账号。");
                p(b, "车主解绑后，该车的子账号将同时解绑。");
                break;
            case "ota_tips":
                p(b, "升级前请确保车辆在线、电量充足，升级过程中请勿断电。");
                List<String> fw = new ArrayList<>();
                for (State.Firmware f : s.firmware.values()) {
                    fw.add(f.name + " 最新版本 " + f.version + "：" + f.remark);
                }
                list(b, "最新固件", fw);
                break;
            case "privacy":
                p(b, "我们仅在提供服务所必需的范围内收集您的手机号、车辆位置与骑行数据。");
                p(b, "未经您同意，我们不会向第三方提供您的个人信息。您可以随时在“设置-注销账号”中注销账号。");
                break;
            case "tutorial":
                p(b, "1. 绑定车辆：在“我的-添加车辆”中输入车辆标识或扫码。");
                p(b, "2. 启动车辆：首页打开“一键启动”。");
                p(b, "3. 查看位置：点击首页地图查看车辆位置与信号。");
                p(b, "4. 车辆体检：在“服务”页点击“开始体检”。");
                break;
            case "handbook":
            default:
                p(b, "日常保养：每月检查胎压、刹车与灯光；每半年到店保养一次。");
                list(b, "车型", models());
                break;
        }
        return Reply.html(html(title, b.toString()));
    }

    private List<String> models() {
        Set<String> set = new LinkedHashSet<>();
        for (State.Scooter c : s.scooters.values()) {
            set.add(c.model);
        }
        return new ArrayList<>(set);
    }

    private static void p(StringBuilder b, String text) {
        b.append("<p>").append(esc(text)).append("</p>\n");
    }

    private static void list(StringBuilder b, String title, List<String> items) {
        b.append("<h3>").append(esc(title)).append("</h3>\n<ul>\n");
        for (String i : items) {
            b.append("<li>").append(esc(i)).append("</li>\n");
        }
        b.append("</ul>\n");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + esc(title)
                + "</title>\n</head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body>\n</html>\n";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------- news ----------

    private Object newsPage(Req r) {
        String file = r.path.substring("mars/static/news/".length());
        if (!file.endsWith(".html")) {
            return Reply.notFound();
        }
        State.News n;
        try {
            n = s.news.get(Integer.parseInt(file.substring(0, file.length() - ".html".length())));
        } catch (NumberFormatException e) {
            n = null;
        }
        if (n == null) {
            return Reply.notFound();
        }
        String body = "<p><small>" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(n.gmtCreat))
                + "</small></p>\n<p><img src=\"" + esc(imageUrl(r, n.imageName)) + "\" width=\"100%\"></p>\n"
                + "<p>" + esc(n.content) + "</p>\n";
        return Reply.html(html(n.title, body));
    }

    /** 资讯站首页：全部资讯，按发布时间从新到旧，各链到其资讯页 */
    private Object newsList(Req r) {
        StringBuilder b = new StringBuilder("<ul>\n");
        for (State.News n : newestFirst(new ArrayList<>(s.news.values()), x -> x.gmtCreat)) {
            b.append("<li><a href=\"").append(r.baseUrl()).append("/mars/static/news/").append(n.id).append(".html\">")
                    .append(esc(n.title)).append("</a></li>\n");
        }
        return Reply.html(html("资讯", b.append("</ul>\n").toString()));
    }

    /**
     * 收藏的资讯：只列该用户收藏的，每页 10 条；成功码为 "200"，total 为总页数
     */
    private Object news(Req r) {
        State.Account a = userByToken(r.q("token"));
        String uid = r.need("user_id");
        if (!uid.equals(String.valueOf(a.id))) {
            throw new ApiError(NO_AUTH, "用户与登录凭证不符");
        }
        int page = r.qInt("page") == null ? 1 : r.qInt("page");
        if (page < 1) {
            throw new ApiError(FAIL, "页码错误");
        }
        List<State.News> ordered = new ArrayList<>();
        for (int id : a.collectedNews) {
            State.News n = s.news.get(id);
            if (n != null) {
                ordered.add(n);
            }
        }
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * NEWS_PAGE_SIZE; i < ordered.size() && i < page * NEWS_PAGE_SIZE; i++) {
            State.News n = ordered.get(i);
            items.add(map("id", n.id, "title", n.title, "imgUrl", imageUrl(r, n.imageName),
                    "url", r.baseUrl() + "/mars/static/news/" + n.id + ".html", "gmtCreat", n.gmtCreat));
        }
        int pages = (ordered.size() + NEWS_PAGE_SIZE - 1) / NEWS_PAGE_SIZE;
        Map<String, Object> data = map("total", pages, "data", map("news", items));
        return Reply.json(server.envelope("200", "成功", data));
    }
}
