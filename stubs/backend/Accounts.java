// Backend stand-in: users, verification codes (the SMS gateway's stand-in writes them to stdout),
// tokens with expiry, and each user's saved addresses.
package backend;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.ok;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    static final class User {
        String uid, mobile, passHash, nickName, company, invite, email = "";
        int gender, userType;
        /** In cents. */
        long balance;
        final List<Address> addresses = new ArrayList<>();
    }

    static final class Address {
        String aid, type, cityCode, linkman, mobile, addrTitle, address, poi;
    }

    private record Session(String uid, long expires) {
    }

    private record Code(String code, int reg, long expires) {
    }

    private static final long CODE_TTL = 10 * 60 * 1000L;

    private final BackendStub stub;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private int nextUid = 1001;
    private int nextAid = 1;
    long tokenTtl = 2 * 60 * 60 * 1000L;
    long refreshTtl = 30L * 24 * 60 * 60 * 1000L;

    Accounts(BackendStub stub) {
        this.stub = stub;
    }

    static boolean isPhone(String s) {
        return s.matches("^(13[0-9]|15[0-35-9]|17[0|6|7|8]|18[0-9])\\d{8}$");
    }

    String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code();
    }

    /** The user whose live token this is, or null. */
    User signedIn(String uid, String token) {
        Session s = tokens.get(token);
        if (s == null || !s.uid().equals(uid)) return null;
        if (s.expires() < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return byUid.get(uid);
    }

    Object sendCode(BackendStub.Req r) {
        String mobile = r.s("mobile");
        int reg = r.i("reg", 1);
        if (!isPhone(mobile)) return fail("请输入正确的手机号码");
        if (reg == 1 && byMobile.containsKey(mobile)) return fail("该手机号已注册");
        if (reg == 2 && !byMobile.containsKey(mobile)) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Code(code, reg, System.currentTimeMillis() + CODE_TTL));
        System.out.println("[backend SMS] to " + mobile + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** Checks and uses up the code; returns a refusal message, or null when it was right. */
    private String useCode(String mobile, String code, int reg) {
        Code c = codes.get(mobile);
        if (c == null || c.reg() != reg || !c.code().equals(code)) return "验证码错误";
        if (c.expires() < System.currentTimeMillis()) {
            codes.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        codes.remove(mobile);
        return null;
    }

    Object register(BackendStub.Req r) {
        String mobile = r.s("mobile");
        if (!isPhone(mobile)) return fail("请输入正确的手机号码");
        if (byMobile.containsKey(mobile)) return fail("该手机号已注册");
        if (r.s("passwd").isEmpty()) return fail("密码不能为空");
        int type = r.i("rtype", 0);
        if (type == 1 && r.s("enterprise").isEmpty()) return fail("请填写公司名称");
        String refusal = useCode(mobile, r.s("code"), 1);
        if (refusal != null) return fail(refusal);
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.passHash = hash(r.s("passwd"));
        u.nickName = mobile;
        u.company = r.s("enterprise");
        u.userType = type;
        u.invite = r.s("invite");
        byUid.put(u.uid, u);
        byMobile.put(mobile, u);
        return userReply(u, r, "注册成功");
    }

    Object login(BackendStub.Req r) {
        User u = byMobile.get(r.s("mobile"));
        if (u == null || !u.passHash.equals(hash(r.s("passwd")))) return fail("手机号或密码错误");
        dropSessions(refreshTokens, u.uid);
        return userReply(u, r, "登录成功");
    }

    Object passwd(BackendStub.Req r) {
        String mobile = r.s("mobile");
        User u = byMobile.get(mobile);
        if (u == null) return fail("该手机号未注册");
        if (r.s("passwd").isEmpty()) return fail("密码不能为空");
        String refusal = useCode(mobile, r.s("code"), 2);
        if (refusal != null) return fail(refusal);
        u.passHash = hash(r.s("passwd"));
        dropSessions(tokens, u.uid);
        dropSessions(refreshTokens, u.uid);
        return ok("密码修改成功，请重新登录");
    }

    Object refreshToken(BackendStub.Req r) {
        String uid = r.s("uid");
        Session s = refreshTokens.get(r.s("refreshToken"));
        if (s == null || !s.uid().equals(uid) || s.expires() < System.currentTimeMillis() || !byUid.containsKey(uid)) {
            return map("status", -1, "msg", List.of("登录已失效，请重新登录"));
        }
        return userReply(byUid.get(uid), r, "成功");
    }

    Object updateInfo(BackendStub.Req r) {
        int gender = r.i("gender", -1);
        if (r.s("nickName").isEmpty()) return fail("昵称不能为空");
        if (gender < 0 || gender > 2) return fail("性别有误");
        r.user.nickName = r.s("nickName");
        r.user.gender = gender;
        return ok("修改成功");
    }

    /** A new token pair, with the user and the pricing of the city asked about. */
    private Map<String, Object> userReply(User u, BackendStub.Req r, String msg) {
        long now = System.currentTimeMillis();
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Session(u.uid, now + tokenTtl));
        refreshTokens.put(refresh, new Session(u.uid, now + refreshTtl));
        Map<String, Object> m = ok(msg);
        m.put("result", map("user", map("uid", u.uid, "token", token, "refreshToken", refresh,
                "nickName", u.nickName, "mobile", u.mobile, "gender", u.gender, "email", u.email,
                "company", u.company, "userType", u.userType)));
        m.put("extend", stub.data.rules(r.s("cityCode")).extend());
        return m;
    }

    private static void dropSessions(Map<String, Session> sessions, String uid) {
        sessions.values().removeIf(s -> s.uid().equals(uid));
    }

    private static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- addresses ----

    Object getAddress(BackendStub.Req r) {
        String type = r.s("type");
        String city = r.s("cityCode");
        List<Object> list = new ArrayList<>();
        for (Address a : r.user.addresses) {
            if (a.type.equals(type) && (city.isEmpty() || a.cityCode.equals(city))) {
                list.add(map("aid", a.aid, "linkman", a.linkman, "mobile", a.mobile, "addrTitle", a.addrTitle,
                        "address", a.address, "poi", a.poi));
            }
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("addressList", list));
        return m;
    }

    Object saveAddress(BackendStub.Req r, boolean update) {
        Address a;
        if (update) {
            a = address(r.user, r.s("aid"));
            if (a == null) return fail("地址不存在");
        } else {
            a = new Address();
        }
        String type = r.s("type");
        if (!type.equals("1") && !type.equals("2")) return fail("地址类型有误");
        if (r.s("linkman").isEmpty()) return fail("联系人不能为空");
        if (r.s("mobile").isEmpty()) return fail("联系电话不能为空");
        if (r.s("addrTitle").isEmpty()) return fail("地址不能为空");
        a.type = type;
        a.cityCode = r.s("cityCode");
        a.linkman = r.s("linkman");
        a.mobile = r.s("mobile");
        a.addrTitle = r.s("addrTitle");
        a.address = r.s("address");
        a.poi = r.s("poi");
        if (!update) {
            a.aid = String.valueOf(nextAid++);
            r.user.addresses.add(a);
            return ok("添加成功");
        }
        return ok("修改成功");
    }

    Object deleteAddress(BackendStub.Req r) {
        Address a = address(r.user, r.s("aid"));
        if (a == null) return fail("地址不存在");
        r.user.addresses.remove(a);
        return ok("删除成功");
    }

    private static Address address(User u, String aid) {
        for (Address a : u.addresses) {
            if (a.aid.equals(aid)) return a;
        }
        return null;
    }
}
