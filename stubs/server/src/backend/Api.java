/*
 * The endpoints of the stand-in back end (see Backend), as the app's Retrofit services HttpLoginService,
 * HttpBizService, HttpParamDebugService and HttpUtilService call them. Each returns the `d` of the envelope
 * or throws Backend.ApiError with one of the app's error codes. Friendship is the users' Prosody rosters
 * (items with subscription both); register, password reset and change create or re-key the XMPP account.
 * Payment: order creation returns pay info; nothing marks an order paid.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static backend.Backend.ApiError;
import static backend.Backend.ERR_BAD_CAPTCHA;
import static backend.Backend.ERR_BAD_PARAM;
import static backend.Backend.ERR_DATA_EXISTS;
import static backend.Backend.ERR_NO_DATA;
import static backend.Backend.Req;

class Api {
    static final long KEFU_UID = 2;
    private static final int FRIEND = 20, REQUEST_RECEIVED = 11, REQUEST_SENT = 10, SELF = 1, NONE = 0;

    private final Backend b;
    private final Db db;
    /** phone prefix -> {province, city}, from stubs/server/phonecity.txt */
    private final Map<String, String[]> phoneCity = new TreeMap<>();

    Api(Backend b, File phoneCityFile) throws Exception {
        this.b = b;
        this.db = b.db;
        for (String line : Files.readAllLines(phoneCityFile.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !line.startsWith("#")) phoneCity.put(f[0], new String[]{f[1], f[2]});
        }
    }

    /** The customer-service account (uid 2) and the SKUs exist from the first start. */
    void init(String kefuPass) {
        if (db.one("SELECT id FROM users WHERE id=?", KEFU_UID) == null) {
            long now = System.currentTimeMillis();
            db.update("INSERT INTO users (id, phone, pass, nick, create_date, modify_date) VALUES (?, ?, ?, ?, ?, ?)",
                    KEFU_UID, "10000", kefuPass, "客服", now, now);
            db.setXmppPassword(KEFU_UID, kefuPass);
        }
        if (db.one("SELECT code FROM skus") == null) {
            long day = 86400;
            db.update("INSERT INTO skus (code, vip_type, duration, price) VALUES (?, ?, ?, ?)", "ag_month", "AG", 30 * day, 600);
            db.update("INSERT INTO skus (code, vip_type, duration, price) VALUES (?, ?, ?, ?)", "au_month", "AU", 30 * day, 1200);
            db.update("INSERT INTO skus (code, vip_type, duration, price) VALUES (?, ?, ?, ?)", "au_year", "AU", 365 * day, 9800);
        }
    }

    Object call(Req r) {
        String p = r.path;
        boolean open = p.equals("register.api") || p.equals("login.api") || p.equals("token/refresh.api")
                || p.contains("/public") || p.startsWith("public/") || p.startsWith("utils/");
        if (!open) {
            Map<String, Object> t = r.token == null ? null : db.one("SELECT uid FROM tokens WHERE token=?", r.token);
            if (t == null) throw new ApiError(401, "未登录或登录已过期", 401);
            r.uid = ((Number) t.get("uid")).longValue();
        }
        switch (p) {
            case "register.api": return register(r);
            case "login.api": return login(r);
            case "token/refresh.api": return refreshToken(r);
            case "logout.api": db.update("DELETE FROM tokens WHERE token=?", r.token); return null;
            case "user/public/password/reset.api": return resetPass(r);
            case "user/password/update.api": return updatePass(r);
            case "user/get.api": return r.get("acctype") == null ? user(me(r)) : getUser(r);
            case "user/friends/list.api": return friends(r);
            case "user/phones/match.api": return matchPhones(r);
            case "location/upload.api": return uploadLocation(r);
            case "location/my/get.api": return myLocation(r);
            case "location/friends/list.api": return friendLocations(r);
            case "location/trace/processed/upload.api": return uploadTrace(r);
            case "location/trace/processed/list.api": return getTrace(r);
            case "public/sku/list.api": return skus();
            case "fence/list.api": return fences(r);
            case "fence/add.api": return addFence(r);
            case "fence/update.api": return updateFence(r);
            case "utils/phonecity/get.api": return phoneCity(r);
            case "/plugins/vplugin/web/test/index.api": return 0;
        }
        if (p.startsWith("user/update/") && p.endsWith(".api")) return updateField(r, p.substring(12, p.length() - 4));
        if (p.startsWith("fence/delete/") && p.endsWith(".api")) return deleteFence(r, p.substring(13, p.length() - 4));
        if (p.startsWith("pay/") && p.endsWith("/order/create.api")) return createOrder(r, p.substring(4, p.indexOf('/', 4)));
        throw new ApiError(404, "no such api: " + p, 404);
    }

    // ---- accounts ----

    /** acctxt decrypted: {acctype, value, secret}; the secret is the raw password or the md5-half hex. */
    private String[] acctxt(Req r) {
        String[] f = b.decypher(r.need("acctxt")).split(":", 3);
        if (f.length != 3 || f[1].isEmpty() || f[2].isEmpty()) throw new ApiError(ERR_BAD_PARAM, "账号参数错误");
        return f;
    }

    private Map<String, Object> findAcc(String type, String value) {
        if (type.equals("phone")) return db.one("SELECT * FROM users WHERE phone=?", value);
        if (type.equals("uid")) {
            try {
                return db.one("SELECT * FROM users WHERE id=?", Long.parseLong(value));
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_BAD_PARAM, "账号参数错误");
            }
        }
        throw new ApiError(ERR_BAD_PARAM, "不支持的账号类型:" + type);
    }

    private long register(Req r) {
        String[] acc = acctxt(r);
        if (!acc[0].equals("phone") || !acc[1].matches("\\+?[0-9]{5,20}")) throw new ApiError(ERR_BAD_PARAM, "手机号错误");
        String captcha = r.get("captcha");
        if (captcha == null || captcha.trim().isEmpty()) throw new ApiError(ERR_BAD_CAPTCHA, "验证码错误");
        synchronized (this) {
            if (findAcc("phone", acc[1]) != null) throw new ApiError(ERR_DATA_EXISTS, "该手机号已注册");
            Map<String, Object> max = db.one("SELECT MAX(id) AS m FROM users");
            long uid = Math.max(10000, max.get("m") == null ? 0 : ((Number) max.get("m")).longValue()) + 1;
            long now = System.currentTimeMillis();
            String nick = r.get("nick");
            db.update("INSERT INTO users (id, phone, pass, nick, create_date, modify_date) VALUES (?, ?, ?, ?, ?, ?)",
                    uid, acc[1], acc[2], nick == null || nick.isEmpty() ? acc[1] : nick, now, now);
            db.setXmppPassword(uid, acc[2]);
            return uid;
        }
    }

    private Map<String, Object> checkLogin(Req r) {
        String[] acc = acctxt(r);
        Map<String, Object> u = findAcc(acc[0], acc[1]);
        if (u == null) throw new ApiError(ERR_NO_DATA, "账号不存在");
        if (!md5HalfHex((String) u.get("pass")).equals(acc[2].toLowerCase())) throw new ApiError(ERR_BAD_PARAM, "账号或密码错误");
        return u;
    }

    private String newToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.update("INSERT INTO tokens (token, uid, created) VALUES (?, ?, ?)", token, uid, System.currentTimeMillis());
        return token;
    }

    private Map<String, Object> login(Req r) {
        long uid = ((Number) checkLogin(r).get("id")).longValue();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", uid);
        d.put("token", newToken(uid));
        return d;
    }

    private String refreshToken(Req r) {
        return newToken(((Number) checkLogin(r).get("id")).longValue());
    }

    private Object resetPass(Req r) {
        String[] acc = acctxt(r);
        String captcha = r.get("captch");
        if (captcha == null || captcha.trim().isEmpty()) throw new ApiError(ERR_BAD_CAPTCHA, "验证码错误");
        Map<String, Object> u = findAcc(acc[0], acc[1]);
        if (u == null) throw new ApiError(ERR_NO_DATA, "账号不存在");
        setPass(((Number) u.get("id")).longValue(), acc[2]);
        return null;
    }

    private Object updatePass(Req r) {
        String oldPass = b.decypher(r.need("oldpass")), newPass = b.decypher(r.need("newpass"));
        if (newPass.isEmpty()) throw new ApiError(ERR_BAD_PARAM, "新密码不能为空");
        if (!oldPass.equals(me(r).get("pass"))) throw new ApiError(ERR_BAD_PARAM, "原密码错误");
        setPass(r.uid, newPass);
        return null;
    }

    private void setPass(long uid, String pass) {
        db.update("UPDATE users SET pass=?, modify_date=? WHERE id=?", pass, System.currentTimeMillis(), uid);
        db.setXmppPassword(uid, pass);
    }

    static String md5HalfHex(String pass) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : Arrays.copyOfRange(md5, 4, 12)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users and friends ----

    private Map<String, Object> me(Req r) {
        Map<String, Object> u = db.one("SELECT * FROM users WHERE id=?", r.uid);
        if (u == null) throw new ApiError(ERR_NO_DATA, "用户不存在");
        return u;
    }

    /** A users row as the User bean (dates as epoch ms). */
    private Map<String, Object> user(Map<String, Object> row) {
        Map<String, Object> u = new LinkedHashMap<>();
        long id = ((Number) row.get("id")).longValue();
        u.put("id", id);
        u.put("name", row.get("name"));
        u.put("nick", row.get("nick"));
        u.put("email", row.get("email"));
        u.put("phone", row.get("phone"));
        u.put("sex", row.get("sex"));
        u.put("birth", row.get("birth"));
        u.put("signature", row.get("signature"));
        u.put("address", row.get("address"));
        u.put("avatarUri", row.get("avatar_uri"));
        u.put("photoUri", row.get("photo_uri"));
        u.put("locPrivate", ((Number) row.get("loc_private")).intValue() != 0);
        u.put("avoidDisturb", ((Number) row.get("avoid_disturb")).intValue() != 0);
        u.put("createDate", row.get("create_date"));
        u.put("modifyDate", row.get("modify_date"));
        List<Map<String, Object>> vips = new ArrayList<>();
        for (Map<String, Object> v : db.query("SELECT vip_type, ttl, start_time FROM vip WHERE uid=? ORDER BY start_time", id)) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("vipType", v.get("vip_type"));
            s.put("ttl", v.get("ttl"));
            s.put("startTime", v.get("start_time"));
            vips.add(s);
        }
        u.put("vipStatus", vips);
        return u;
    }

    /** A users row as the Friend bean seen by `viewer`: status and alias from the viewer's roster. */
    private Map<String, Object> friend(Map<String, Object> row, long viewer, Map<Long, JSONObject> roster) {
        Map<String, Object> f = user(row);
        long id = (Long) f.get("id");
        JSONObject item = roster.get(id);
        int status = NONE;
        if (id == viewer) status = SELF;
        else if (item != null && "both".equals(item.getString("subscription"))) status = FRIEND;
        else if (item != null && "subscribe".equals(item.getString("ask"))) status = REQUEST_SENT;
        else if (item != null && item.getBooleanValue("pendingIn")) status = REQUEST_RECEIVED;
        f.put("friendStatus", status);
        if (item != null) f.put("alias", item.getString("name"));
        return f;
    }

    private List<Long> friendIds(long uid) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, JSONObject> e : db.roster(uid).entrySet()) {
            if ("both".equals(e.getValue().getString("subscription"))) ids.add(e.getKey());
        }
        return ids;
    }

    private boolean isSelfOrFriend(Req r, long uid) {
        return uid == r.uid || friendIds(r.uid).contains(uid);
    }

    private Map<String, Object> getUser(Req r) {
        Map<String, Object> row = findAcc(r.need("acctype"), r.need("accvalue"));
        if (row == null) throw new ApiError(ERR_NO_DATA, "用户不存在");
        return friend(row, r.uid, db.roster(r.uid));
    }

    private List<Map<String, Object>> friends(Req r) {
        Map<Long, JSONObject> roster = db.roster(r.uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : friendIds(r.uid)) {
            Map<String, Object> row = db.one("SELECT * FROM users WHERE id=?", id);
            if (row != null) list.add(friend(row, r.uid, roster));
        }
        return list;
    }

    private List<Map<String, Object>> matchPhones(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String phone : r.all("phones")) {
            // contacts hold numbers as typed: keep the digits, drop the country code 86
            phone = phone.replaceAll("[^0-9]", "");
            if (phone.startsWith("86") && phone.length() == 13) phone = phone.substring(2);
            Map<String, Object> row = db.one("SELECT * FROM users WHERE phone=?", phone);
            if (row != null) list.add(user(row));
        }
        return list;
    }

    private Map<String, Object> updateField(Req r, String field) {
        String v = r.get("value");
        String column;
        Object value;
        switch (field) {
            case "nick":
                if (v == null || v.trim().isEmpty()) throw new ApiError(ERR_BAD_PARAM, "昵称不能为空");
                column = "nick"; value = v.trim();
                break;
            case "sex":
                if (!"0".equals(v) && !"1".equals(v)) throw new ApiError(ERR_BAD_PARAM, "性别错误");
                column = "sex"; value = Integer.parseInt(v);
                break;
            case "phone":
                if (v == null || !v.matches("\\+?[0-9]{5,20}")) throw new ApiError(ERR_BAD_PARAM, "手机号错误");
                Map<String, Object> other = db.one("SELECT id FROM users WHERE phone=?", v);
                if (other != null && ((Number) other.get("id")).longValue() != r.uid) throw new ApiError(ERR_DATA_EXISTS, "该手机号已注册");
                column = "phone"; value = v;
                break;
            case "birth":
                column = "birth"; value = parseDate(v);
                break;
            case "locPrivate":
            case "avoidDisturb":
                if (!"true".equals(v) && !"false".equals(v)) throw new ApiError(ERR_BAD_PARAM, "参数错误:value");
                column = field.equals("locPrivate") ? "loc_private" : "avoid_disturb"; value = "true".equals(v) ? 1 : 0;
                break;
            default:
                throw new ApiError(ERR_BAD_PARAM, "不能修改:" + field);
        }
        db.update("UPDATE users SET " + column + "=?, modify_date=? WHERE id=?", value, System.currentTimeMillis(), r.uid);
        return friend(me(r), r.uid, db.roster(r.uid));
    }

    /** A date sent as epoch ms or as java.util.Date.toString(). */
    private static long parseDate(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException | NullPointerException e) {
            try {
                return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(v).getTime();
            } catch (Exception e2) {
                throw new ApiError(ERR_BAD_PARAM, "日期错误");
            }
        }
    }

    // ---- locations and traces ----

    private Object uploadLocation(Req r) {
        db.update("INSERT INTO locations (uid, lat, lon, accuracy, speed, direction, time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                r.uid, r.needDouble("lat"), r.needDouble("lon"), (int) r.needDouble("accuracy"), (int) r.needDouble("speed"),
                (int) r.needDouble("direction"), r.needLong("time"));
        return null;
    }

    private Map<String, Object> lastLocation(long uid) {
        return db.one("SELECT uid, lat, lon, time, accuracy, speed, direction FROM locations WHERE uid=? ORDER BY time DESC, rowid DESC LIMIT 1", uid);
    }

    private Map<String, Object> myLocation(Req r) {
        Map<String, Object> loc = lastLocation(r.uid);
        if (loc == null) throw new ApiError(ERR_NO_DATA, "没有位置");
        return loc;
    }

    /** The last location of each friend who does not hide it. */
    private List<Map<String, Object>> friendLocations(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : friendIds(r.uid)) {
            Map<String, Object> u = db.one("SELECT loc_private FROM users WHERE id=?", id);
            if (u == null || ((Number) u.get("loc_private")).intValue() != 0) continue;
            Map<String, Object> loc = lastLocation(id);
            if (loc != null) list.add(loc);
        }
        return list;
    }

    private Object uploadTrace(Req r) {
        long uid = r.needLong("uid");
        if (!isSelfOrFriend(r, uid)) throw new ApiError(ERR_BAD_PARAM, "不是好友");
        db.update("INSERT OR REPLACE INTO traces (uid, date, distance, points) VALUES (?, ?, ?, ?)",
                uid, r.needLong("date"), (int) r.needDouble("distance"), String.join("\n", r.all("points")));
        return null;
    }

    private Map<String, Object> getTrace(Req r) {
        long uid = r.needLong("uid");
        if (!isSelfOrFriend(r, uid)) throw new ApiError(ERR_BAD_PARAM, "不是好友");
        Map<String, Object> t = db.one("SELECT uid, date, distance, points FROM traces WHERE uid=? AND date=?", uid, r.needLong("date"));
        if (t == null) throw new ApiError(ERR_NO_DATA, "没有轨迹");
        String points = (String) t.get("points");
        t.put("processed", true);
        t.put("points", points.isEmpty() ? new ArrayList<String>() : Arrays.asList(points.split("\n")));
        return t;
    }

    // ---- SKUs, orders, fences, phone city ----

    private List<Map<String, Object>> skus() {
        return db.query("SELECT code, vip_type AS vipType, duration, price FROM skus ORDER BY price");
    }

    private Object createOrder(Req r, String payType) {
        if (!payType.equals("ali2") && !payType.equals("wx")) throw new ApiError(ERR_BAD_PARAM, "不支持的支付方式");
        Map<String, Object> sku = db.one("SELECT code, price FROM skus WHERE code=?", r.need("sku"));
        if (sku == null) throw new ApiError(ERR_NO_DATA, "商品不存在");
        int price = ((Number) sku.get("price")).intValue();
        long id = db.update("INSERT INTO orders (uid, sku, pay_type, price, created) VALUES (?, ?, ?, ?, ?)",
                r.uid, sku.get("code"), payType, price, System.currentTimeMillis());
        String payinfo = "out_trade_no=" + id + "&subject=" + sku.get("code") + "&total_amount="
                + String.format(Locale.US, "%d.%02d", price / 100, price % 100);
        if (payType.equals("wx")) return payinfo;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("payinfo", payinfo);
        d.put("isSandbox", true);
        return d;
    }

    private List<Map<String, Object>> fences(Req r) {
        return db.query("SELECT id, uid, tgt_uid AS tgtUid, title, condition, type, lat, lon, radius FROM fences WHERE uid=? ORDER BY id", r.uid);
    }

    private Object[] fenceFields(Req r) {
        if (!"CIRCLE".equals(r.need("type"))) throw new ApiError(ERR_BAD_PARAM, "只支持圆形围栏");
        int radius = (int) r.needDouble("radius");
        if (radius <= 0) throw new ApiError(ERR_BAD_PARAM, "半径错误");
        // the app's update sends no tgtUid: the fence keeps its target then
        return new Object[]{r.get("tgtUid") == null ? null : r.needLong("tgtUid"), r.get("title"), (int) r.needDouble("condition"), "CIRCLE",
                r.needDouble("lat"), r.needDouble("lon"), radius};
    }

    private long addFence(Req r) {
        Object[] f = fenceFields(r);
        return db.update("INSERT INTO fences (uid, tgt_uid, title, condition, type, lat, lon, radius) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                r.uid, f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
    }

    private Object updateFence(Req r) {
        Object[] f = fenceFields(r);
        long n = db.update("UPDATE fences SET tgt_uid=COALESCE(?, tgt_uid), title=?, condition=?, type=?, lat=?, lon=?, radius=? WHERE id=? AND uid=?",
                f[0], f[1], f[2], f[3], f[4], f[5], f[6], r.needLong("id"), r.uid);
        if (n == 0) throw new ApiError(ERR_NO_DATA, "围栏不存在");
        return null;
    }

    private Object deleteFence(Req r, String id) {
        long n;
        try {
            n = db.update("DELETE FROM fences WHERE id=? AND uid=?", Long.parseLong(id), r.uid);
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_PARAM, "参数错误:id");
        }
        if (n == 0) throw new ApiError(ERR_NO_DATA, "围栏不存在");
        return null;
    }

    /** Province and city of the longest prefix of the number found in the table. */
    private Map<String, Object> phoneCity(Req r) {
        String phone = r.need("phone").replaceAll("[^0-9]", "");
        if (phone.startsWith("86") && phone.length() == 13) phone = phone.substring(2);
        for (int n = phone.length(); n >= 3; n--) {
            String[] pc = phoneCity.get(phone.substring(0, n));
            if (pc != null) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("province", pc[0]);
                d.put("city", pc[1]);
                return d;
            }
        }
        throw new ApiError(ERR_NO_DATA, "未知号码");
    }
}
