// Backend stand-in: pricing by the seed's rules, orders (by need and whole vehicle), order lists,
// cancelling, the balance with its bills and payment notices, and delivery receipts.
package backend;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.ok;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {

    /** The list "status" values: by-need orders (small and by volume) and whole-vehicle orders. */
    static final int BY_NEED = 3;
    static final int WHOLE = 4;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** One drop's price, amounts in cents. */
    static final class Quote {
        int cost, originCost, discountCost, uploadCost, nightCost, coldCost, pointCost, serviceCost;
        int totalCost, totalOriginCost, isStartCost = 1, discountType;
        float price, gvolume;
        int gdistance, discountDistance, isDiscount, payway, service, receiptService, coldService;
        String stime1;
    }

    /** A whole vehicle's price for all its drops, amounts in cents. */
    static final class Whole {
        int km, base, distanceCost, uploadCost, nightCost, pointCost, totalCost;
    }

    /** What one create/wholecar call made: the drops share poid, sender and time. */
    static final class Group {
        int poid, kind;
        Accounts.User user;
        long stime1;
        SeedData.City city;
        String saddrTitle, saddress, spoi, shipper, smobile;
        SeedData.Car car;
        Whole whole;
        final List<Order> orders = new ArrayList<>();
    }

    static final class Order {
        int oid, status, gamount;
        Group g;
        boolean paid;
        Quote q;
        String rpoi, raddrTitle, raddress, receiver, rmobile, gdescs;
    }

    static final class Receipt {
        int rid;
        Order o;
        int status = 1;
        String finishTime = "", updated;
    }

    static final class Bill {
        String billId, type, oid;
        Accounts.User user;
        long cents;
        boolean paid;
    }

    private final BackendStub stub;
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, Order> byOid = new LinkedHashMap<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final Map<String, Bill> bills = new HashMap<>();
    /** Every payment notice received, as sent. */
    final List<Map<String, String>> notices = new ArrayList<>();
    private int nextId = 10001;
    private int nextRid = 1;
    private int nextBill = 1;

    Orders(BackendStub stub) {
        this.stub = stub;
    }

    // ---- pricing ----

    static int km(long meters) {
        return (int) Math.round(meters / 1000.0);
    }

    /** Night is 19:00 to 05:59, as the app shows it; stime1 in seconds or milliseconds. */
    static boolean night(long stime1) {
        if (stime1 <= 0) return false;
        long ms = stime1 > 100_000_000_000L ? stime1 : stime1 * 1000;
        int h = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).getHour();
        return h >= 19 || h <= 5;
    }

    private static long seconds(long stime1) {
        return stime1 > 100_000_000_000L ? stime1 / 1000 : stime1;
    }

    /**
     * Transport in yuan, as the app estimates it: price0 per m3 per km up to price0MaxVolume, the
     * volume above it (rounded up to price1StepVolume) at price1; vol is at least minVolume.
     */
    static int transport(SeedData.Rules r, float vol, int km) {
        float max = r.price0MaxVolume / 100f;
        if (vol <= max) return (int) (r.price0 * vol * km);
        float extra = vol - max;
        float step = r.price1StepVolume / 100f;
        if (step > 0) {
            extra = (float) Math.ceil(extra / step - 1e-4) * step;
        }
        return (int) ((r.price0 * max + r.price1 * extra) * km);
    }

    private static int cents(float yuan) {
        return Math.round(yuan * 100);
    }

    private static Quote drop(BackendStub.Req r, int i) {
        Quote q = new Quote();
        q.gvolume = (float) r.d("gvolume[" + i + "]");
        q.gdistance = r.i("gdistance[" + i + "]", 0);
        q.discountDistance = r.i("discountDistance[" + i + "]", 0);
        q.isDiscount = r.i("isDiscount[" + i + "]", 0);
        q.discountType = r.i("discountType[" + i + "]", 0);
        q.payway = r.i("payway[" + i + "]", 1);
        q.service = r.i("service[" + i + "]", 0);
        q.receiptService = r.i("receiptService[" + i + "]", 0);
        q.coldService = r.i("coldService[" + i + "]", 0);
        q.stime1 = r.s("stime1");
        return q;
    }

    /** Prices one by-need drop; the discount distance counts only for route-priced orders. */
    private static Quote byNeed(BackendStub.Req r, int i, SeedData.Rules rules, boolean routePriced, boolean night) {
        Quote q = drop(r, i);
        float vol = Math.max(q.gvolume, rules.minVolume) / 100f;
        int origin = Math.max(transport(rules, vol, km(q.gdistance)), rules.startPrice);
        int meters = routePriced && q.isDiscount == 1 ? q.discountDistance : q.gdistance;
        int cost = transport(rules, vol, km(meters));
        if (cost < rules.startPrice) {
            cost = rules.startPrice;
            q.isStartCost = 2;
        }
        q.price = vol <= rules.price0MaxVolume / 100f ? rules.price0 : rules.price1;
        q.cost = cost * 100;
        q.originCost = origin * 100;
        q.discountCost = q.originCost - q.cost;
        q.uploadCost = (q.service & 1) == 1 ? (int) (rules.uploadPrice * vol) * 100 : 0;
        q.nightCost = night ? rules.nightPrice * 100 : 0;
        q.coldCost = q.coldService == 1 ? (int) (rules.coldPrice * vol) * 100 : 0;
        // serviceCost is every extra: the app shows originCost + serviceCost as the total
        q.serviceCost = q.uploadCost + q.nightCost + q.coldCost + (q.receiptService == 1 ? rules.receiptPrice * 100 : 0);
        int extras = q.serviceCost;
        q.totalCost = q.cost + extras;
        q.totalOriginCost = q.originCost + extras;
        return q;
    }

    /**
     * A whole vehicle: start price for its start distance, priceStep per distanceStep km beyond,
     * loading, night, and pointPrice for each drop beyond the seed's freePoints.
     */
    private Whole whole(SeedData.Car car, BackendStub.Req r, int n, boolean discount, boolean night) {
        long meters = 0;
        for (int i = 0; i < n; i++) {
            boolean d = discount && r.i("isDiscount[" + i + "]", 0) == 1;
            meters += r.i((d ? "discountDistance[" : "gdistance[") + i + "]", 0);
        }
        Whole w = new Whole();
        w.km = km(meters);
        float extraKm = Math.max(0, w.km - car.startDistance);
        float distance = car.distanceStep > 0 ? (float) Math.ceil(extraKm / car.distanceStep) * car.priceStep : 0;
        w.base = cents(car.startPrice);
        w.distanceCost = cents(distance);
        w.uploadCost = (r.i("service[0]", 0) & 1) == 1 ? cents(car.uploadPrice) : 0;
        w.nightCost = night ? cents(car.nightPrice) : 0;
        w.pointCost = cents(car.pointPrice * Math.max(0, n - stub.data.freePoints));
        w.totalCost = w.base + w.distanceCost + w.uploadCost + w.nightCost + w.pointCost;
        return w;
    }

    private static boolean routePriced(BackendStub.Req r, int n, SeedData.Rules rules) {
        float total = 0;
        for (int i = 0; i < n; i++) {
            total += Math.max((float) r.d("gvolume[" + i + "]"), rules.minVolume);
        }
        return total >= rules.routePriceVolume;
    }

    private static Map<String, Object> orderInfo(Quote q) {
        return map("totalCost", q.totalCost, "discountCost", q.discountCost, "coldCost", q.coldCost, "cost", q.cost,
                "originCost", q.originCost, "isStartCost", q.isStartCost, "discountType", q.discountType,
                "gvolume", q.gvolume, "gdistance", q.gdistance, "totalOriginCost", q.totalOriginCost, "price", q.price,
                "serviceCost", q.serviceCost, "isDiscount", q.isDiscount, "discountDistance", q.discountDistance,
                "payway", q.payway, "service", q.service, "stime1", q.stime1, "uploadCost", q.uploadCost,
                "nightCost", q.nightCost, "pointCost", q.pointCost, "coldService", q.coldService,
                "receiptService", q.receiptService);
    }

    Object getOrderCost(BackendStub.Req r) {
        String code = r.s("cityCode").isEmpty() ? r.s("city") : r.s("cityCode");
        if (!code.isEmpty() && stub.data.city(code) == null) return fail("该城市暂未开通服务");
        int n = r.count("gdistance");
        if (n == 0) return fail("请填写收货信息");
        boolean night = night(parseLong(r.s("stime1")));
        List<Object> infos = new ArrayList<>();
        Map<String, Object> result;
        if (!r.s("carType").isEmpty()) {
            SeedData.Car car = stub.data.car(r.i("carType", 0));
            if (car == null) return fail("请选择车型");
            Whole w = whole(car, r, n, true, night);
            for (int i = 0; i < n; i++) {
                infos.add(orderInfo(drop(r, i)));
            }
            result = map("totalCost", w.totalCost, "baseCost", w.base, "distanceCost", w.distanceCost,
                    "uploadCost", w.uploadCost, "nightCost", w.nightCost, "pointCost", w.pointCost,
                    "onlineCost", r.i("payway[0]", 1) == 1 ? w.totalCost : 0, "cost", w.base + w.distanceCost);
        } else {
            SeedData.Rules rules = stub.data.rules(code);
            boolean routePriced = routePriced(r, n, rules);
            int total = 0, cost = 0, upload = 0, nightCost = 0, online = 0;
            for (int i = 0; i < n; i++) {
                Quote q = byNeed(r, i, rules, routePriced, night);
                infos.add(orderInfo(q));
                total += q.totalCost;
                cost += q.cost;
                upload += q.uploadCost;
                nightCost += q.nightCost;
                online += q.payway == 1 ? q.totalCost : 0;
            }
            result = map("totalCost", total, "baseCost", cost, "distanceCost", 0, "uploadCost", upload,
                    "nightCost", nightCost, "pointCost", 0, "onlineCost", online, "cost", cost);
        }
        result.put("orderInfo", infos);
        Map<String, Object> m = ok("成功");
        m.put("result", result);
        return m;
    }

    // ---- orders ----

    /** create (small and by-volume orders) and wholecar, amounts in cents as the confirm screens read them. */
    Object create(BackendStub.Req r, boolean wholeCar) {
        int n = r.count("gdistance");
        List<Integer> codes = new ArrayList<>();
        List<String> msgs = new ArrayList<>();
        for (int i = 0; i < Math.max(n, 1); i++) {
            codes.add(1);
            msgs.add("成功");
        }
        SeedData.City city = stub.data.city(r.s("cityCode"));
        SeedData.Car car = wholeCar ? stub.data.car(r.i("carType", 0)) : null;
        if (city == null) {
            refuse(codes, msgs, 0, 2, "该城市暂未开通服务");
        } else if (r.s("spoi").isEmpty() || r.s("saddrTitle").isEmpty()) {
            refuse(codes, msgs, 0, 2, "请填写发货地址");
        } else if (r.s("smobile").isEmpty()) {
            refuse(codes, msgs, 0, 2, "请填写发货人电话");
        } else if (n == 0) {
            refuse(codes, msgs, 0, 3, "请填写收货信息");
        } else if (wholeCar && car == null) {
            refuse(codes, msgs, 0, 5, "请选择车型");
        }
        for (int i = 0; i < n; i++) {
            if (r.s("rpoi[" + i + "]").isEmpty() || r.s("raddrTitle[" + i + "]").isEmpty()) {
                refuse(codes, msgs, i, 3, "第" + (i + 1) + "个收货地址不能为空");
            } else if (r.s("rmobile[" + i + "]").isEmpty()) {
                refuse(codes, msgs, i, 4, "第" + (i + 1) + "个收货人电话不能为空");
            }
        }
        // One [code] and one [message] per drop; code 1 means the drop is fine.
        List<Object> codeLists = new ArrayList<>();
        List<Object> msgLists = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            codeLists.add(List.of(codes.get(i)));
            msgLists.add(List.of(msgs.get(i)));
        }
        if (codes.stream().anyMatch(c -> c != 1)) {
            return map("status", 0, "msg", msgLists, "result", map("errorCode", codeLists));
        }

        Group g = new Group();
        g.poid = nextId++;
        g.user = r.user;
        g.kind = wholeCar ? WHOLE : BY_NEED;
        g.stime1 = seconds(parseLong(r.s("stime1")));
        g.city = city;
        g.saddrTitle = r.s("saddrTitle");
        g.saddress = r.s("saddress");
        g.spoi = r.s("spoi");
        g.shipper = r.s("shipper");
        g.smobile = r.s("smobile");
        g.car = car;
        boolean night = night(g.stime1);
        SeedData.Rules rules = stub.data.rules(city.cityCode);
        boolean routePriced = routePriced(r, n, rules);
        int originTotal = 0;
        if (wholeCar) {
            g.whole = whole(car, r, n, true, night);
            originTotal = whole(car, r, n, false, night).totalCost;
        }
        for (int i = 0; i < n; i++) {
            Order o = new Order();
            o.oid = nextId++;
            o.g = g;
            if (wholeCar) {
                o.q = drop(r, i);
                if (i == 0) {
                    Whole w = g.whole;
                    o.q.cost = w.base + w.distanceCost;
                    o.q.originCost = o.q.cost;
                    o.q.uploadCost = w.uploadCost;
                    o.q.nightCost = w.nightCost;
                    o.q.pointCost = w.pointCost;
                    o.q.totalCost = w.totalCost;
                    o.q.totalOriginCost = originTotal;
                }
            } else {
                o.q = byNeed(r, i, rules, routePriced, night);
                originTotal += o.q.totalOriginCost;
            }
            o.rpoi = r.s("rpoi[" + i + "]");
            o.raddrTitle = r.s("raddrTitle[" + i + "]");
            o.raddress = r.s("raddress[" + i + "]");
            o.receiver = r.s("receiver[" + i + "]");
            o.rmobile = r.s("rmobile[" + i + "]");
            o.gdescs = r.s("gdescs[" + i + "]");
            o.gamount = Math.max(1, r.i("gamount[" + i + "]", 1));
            g.orders.add(o);
            byOid.put(o.oid, o);
        }
        groups.put(g.poid, g);

        int total = 0;
        int online = 0;
        for (Order o : g.orders) {
            total += o.q.totalCost;
            online += o.q.payway == 1 ? o.q.totalCost : 0;
        }
        long balance = Math.min(r.user.balance, online);
        return map("status", 1, "msg", msgLists, "result", map("oid", String.valueOf(g.poid),
                "totalPay", online, "leftPay", online - balance, "balance", balance,
                "totalCost", total, "totalOriginCost", originTotal, "errorCode", codeLists));
    }

    private static void refuse(List<Integer> codes, List<String> msgs, int i, int code, String msg) {
        if (codes.get(i) == 1) {
            codes.set(i, code);
            msgs.set(i, msg);
        }
    }

    /** The orders an id names: one drop (oid) or all drops of one create call (poid). */
    private List<Order> targets(Accounts.User user, String id) {
        int n;
        try {
            n = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        List<Order> list = new ArrayList<>();
        if (byOid.containsKey(n)) {
            list.add(byOid.get(n));
        } else if (groups.containsKey(n)) {
            list.addAll(groups.get(n).orders);
        }
        return list.isEmpty() || list.get(0).g.user != user ? null : list;
    }

    /** A prepaid drop that was submitted and is not paid yet. */
    private static boolean waiting(Order o) {
        return o.q.payway == 1 && !o.paid && o.status == 1;
    }

    /** In cents: what the waiting drops still cost. */
    private static long unpaid(List<Order> list) {
        long sum = 0;
        for (Order o : list) {
            sum += waiting(o) ? o.q.totalCost : 0;
        }
        return sum;
    }

    /** Pays the waiting drops from the balance when it is enough. */
    private static boolean payFromBalance(Accounts.User user, List<Order> list) {
        if (list.stream().noneMatch(Orders::waiting) || user.balance < unpaid(list)) return false;
        user.balance -= unpaid(list);
        for (Order o : list) {
            if (waiting(o)) {
                o.paid = true;
                o.status = 2;
            }
        }
        return true;
    }

    Object submit(BackendStub.Req r) {
        List<Order> list = targets(r.user, r.s("poid"));
        if (list == null) return fail("订单不存在");
        for (Order o : list) {
            if (o.status != 0) return fail("订单已提交，请勿重复提交");
        }
        boolean waiting = false;
        for (Order o : list) {
            o.status = o.q.payway == 1 ? 1 : 2;
            waiting |= o.status == 1;
            if (o.q.receiptService == 1) {
                Receipt rc = new Receipt();
                rc.rid = nextRid++;
                rc.o = o;
                rc.updated = now();
                receipts.add(rc);
            }
        }
        if (waiting && payFromBalance(r.user, list)) {
            waiting = false;
        }
        return ok(waiting ? "订单已提交，请完成支付" : "下单成功");
    }

    Object list(BackendStub.Req r) {
        int kind = r.i("status", 0);
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("pagesize", 10));
        List<Object> rows = new ArrayList<>();
        List<Group> mine = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.user == r.user && g.kind == kind) {
                mine.add(0, g);
            }
        }
        if (kind == BY_NEED) {
            for (Group g : mine) {
                for (int i = g.orders.size() - 1; i >= 0; i--) {
                    rows.add(byNeedRow(g.orders.get(i)));
                }
            }
        } else if (kind == WHOLE) {
            for (Group g : mine) {
                rows.add(wholeRow(g));
            }
        } else {
            return fail("订单类型有误");
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("total", String.valueOf(rows.size()), "orderList", page(rows, page, size)));
        return m;
    }

    private static List<Object> page(List<Object> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static String yuan(int cents) {
        return String.format("%.2f", cents / 100f);
    }

    private static String time(long seconds) {
        return TIME.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private static String now() {
        return time(System.currentTimeMillis() / 1000);
    }

    private static Map<String, Object> byNeedRow(Order o) {
        Group g = o.g;
        Quote q = o.q;
        return map("oid", o.oid, "poid", g.poid, "orderStatus", o.status, "saddress", g.saddress,
                "saddrTitle", g.saddrTitle, "shipper", g.shipper, "smobile", g.smobile, "raddress", o.raddress,
                "raddrTitle", o.raddrTitle, "receiver", o.receiver, "rmobile", o.rmobile, "gamount", o.gamount,
                "gdescs", o.gdescs, "payway", q.payway, "city", g.city.cityName, "arrearageStatus", "0",
                "arrearageCost", "0.00", "service", q.service, "uploadCost", q.uploadCost / 100f,
                "nightCost", q.nightCost / 100f, "pointCost", q.pointCost / 100f, "receiptService", q.receiptService,
                "fprice", String.format("%.2f", q.price), "fvolume", String.format("%.2f", q.gvolume / 100f),
                "fdistance", String.format("%.1f", q.gdistance / 1000f), "ftime", time(g.stime1),
                "fserviceCost", yuan(q.serviceCost), "fcost", yuan(q.cost), "ftotalCost", yuan(q.totalCost),
                "ingforiginTotalCost", yuan(q.totalOriginCost), "foriginCost", yuan(q.originCost),
                "fuploadCost", yuan(q.uploadCost), "fnightCost", yuan(q.nightCost), "duid", 0,
                "coldCost", q.coldCost / 100, "fcoldCost", yuan(q.coldCost), "driverName", "", "carTypeName", "",
                "driverMobile", "", "carNo", "", "star", 0, "isComment", "0", "commentEnable", 0,
                "stime1", String.valueOf(g.stime1));
    }

    private static Map<String, Object> infoRow(Order o) {
        Group g = o.g;
        Quote q = o.q;
        String carName = g.car == null ? "" : g.car.carName;
        return map("oid", String.valueOf(o.oid), "poid", String.valueOf(g.poid), "suid", g.user.uid,
                "orderStatus", String.valueOf(o.status), "receiptService", String.valueOf(q.receiptService),
                "payway", String.valueOf(q.payway), "city", g.city.cityName, "source", "4", "saddress", g.saddress,
                "saddrTitle", g.saddrTitle, "shipper", g.shipper, "smobile", g.smobile, "raddress", o.raddress,
                "raddrTitle", o.raddrTitle, "receiver", o.receiver, "rmobile", o.rmobile, "gdescs", o.gdescs,
                "fdistance", String.format("%.1f", q.gdistance / 1000f), "ftime", time(g.stime1),
                "fserviceCost", yuan(q.serviceCost), "fcost", yuan(q.cost), "fbargainCost", "0.00",
                "ftotalCost", yuan(q.totalCost), "foriginCost", yuan(q.originCost),
                "foriginTotalCost", yuan(q.totalOriginCost), "fuploadCost", yuan(q.uploadCost),
                "fnightCost", yuan(q.nightCost), "fpointCost", yuan(q.pointCost), "isComment", "0",
                "stime1", String.valueOf(g.stime1), "commentEnable", 0, "star", 0, "carName", carName,
                "carTypeName", carName, "driverName", "", "carNo", "", "driverMobile", "", "duid", 0);
    }

    private static Map<String, Object> wholeRow(Group g) {
        List<Object> info = new ArrayList<>();
        int total = 0;
        for (Order o : g.orders) {
            info.add(infoRow(o));
            total += o.q.totalCost;
        }
        Whole w = g.whole;
        return map("_commentEnable", 0, "_isComment", "0", "_oid", g.poid, "_stime1", time(g.stime1),
                "_orderType", WHOLE, "_orderStatus", g.orders.get(0).status, "_info", info,
                "_totalCost", yuan(total), "_fcost", yuan(w.distanceCost), "_uploadCost", w.uploadCost / 100f,
                "_nightCost", w.nightCost / 100f, "_pointCost", w.pointCost / 100f, "_startPrice", g.car.startPrice,
                "_startDistance", (int) g.car.startDistance, "_distance", w.km, "_priceStep", g.car.priceStep);
    }

    Object cancel(BackendStub.Req r) {
        List<Order> list = targets(r.user, r.s("oid"));
        if (list == null) return fail("订单不存在");
        for (Order o : list) {
            if (o.status == 7) return fail("订单已取消");
            if (o.status > 2) return fail("车辆已出发，无法取消订单");
            if (o.status == 2 && o.g.stime1 * 1000 - System.currentTimeMillis() <= 30 * 60 * 1000L) {
                return fail("距发车不足半小时，无法取消订单");
            }
        }
        for (Order o : list) {
            if (o.paid) {
                r.user.balance += o.q.totalCost;
                o.paid = false;
            }
            o.status = 7;
            receipts.removeIf(rc -> rc.o == o && rc.status == 1);
        }
        return ok("订单已取消");
    }

    // ---- money ----

    Object balance(BackendStub.Req r) {
        Map<String, Object> m = ok("成功");
        m.put("result", map("balance", (int) r.user.balance));
        return m;
    }

    Object pay(BackendStub.Req r) {
        List<Order> list = targets(r.user, r.s("oid"));
        if (list == null) return fail("订单不存在");
        if (list.stream().noneMatch(Orders::waiting)) return fail("订单无需支付");
        if (!payFromBalance(r.user, list)) return fail("余额不足，请先充值");
        return ok("支付成功");
    }

    /** What is due on an order (cents): the balance part and what is left to pay. */
    Object payinfo(BackendStub.Req r) {
        List<Order> list = targets(r.user, r.s("oid"));
        if (list == null) return fail("订单不存在");
        if (list.stream().noneMatch(Orders::waiting)) return fail("订单无需支付");
        long due = unpaid(list);
        long balance = Math.min(r.user.balance, due);
        Map<String, Object> m = ok("成功");
        m.put("result", map("oid", r.s("oid"), "totalPay", (float) due, "leftPay", (float) (due - balance),
                "balance", (float) balance));
        return m;
    }

    /** A bill to pay through Alipay: type "user" tops the balance up, else it pays the order oid. */
    Object payBill(BackendStub.Req r) {
        long cents = Math.round(r.d("amount"));
        if (cents <= 0) return fail("支付金额有误");
        String type = "user".equals(r.s("type")) ? "user" : "order";
        if (type.equals("order")) {
            List<Order> list = targets(r.user, r.s("oid"));
            if (list == null) return fail("订单不存在");
            if (list.stream().noneMatch(Orders::waiting)) return fail("订单无需支付");
        }
        Bill b = new Bill();
        b.billId = "B" + DAY.format(Instant.now().atZone(ZoneId.systemDefault())) + String.format("%05d", nextBill++);
        b.user = r.user;
        b.cents = cents;
        b.type = type;
        b.oid = r.s("oid");
        bills.put(b.billId, b);
        Map<String, Object> m = ok("成功");
        m.put("result", map("amount", cents / 100f, "billId", b.billId));
        return m;
    }

    /**
     * Alipay's payment notice (out_trade_no, trade_status, total_fee in yuan): a paid bill goes to
     * the user's balance, and an order's bill then pays that order from it. Answers "success" or "fail".
     */
    Object notifyAlipay(BackendStub.Req r) {
        notices.add(new LinkedHashMap<>(r.p));
        System.out.println("[backend Alipay notice] " + r.p);
        Bill b = bills.get(r.s("out_trade_no"));
        if (b == null) return "fail";
        String status = r.s("trade_status");
        if (b.paid || !(status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))) return "success";
        if (!r.s("total_fee").isEmpty() && Math.round(r.d("total_fee") * 100) != b.cents) return "fail";
        b.paid = true;
        b.user.balance += b.cents;
        if (b.type.equals("order")) {
            List<Order> list = targets(b.user, b.oid);
            if (list != null) {
                payFromBalance(b.user, list);
            }
        }
        return "success";
    }

    // ---- receipts ----

    Object receiptList(BackendStub.Req r) {
        int status = r.i("status", 1);
        List<Object> rows = new ArrayList<>();
        for (int i = receipts.size() - 1; i >= 0; i--) {
            Receipt rc = receipts.get(i);
            if (rc.o.g.user == r.user && rc.status == status) {
                rows.add(receiptRow(rc));
            }
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("total", rows.size(),
                "list", page(rows, Math.max(1, r.i("page", 1)), Math.max(1, r.i("pagesize", 10)))));
        return m;
    }

    private static Map<String, Object> receiptRow(Receipt rc) {
        Order o = rc.o;
        Group g = o.g;
        return map("rid", rc.rid, "oid", o.oid, "poid", g.poid, "province", "",
                "city", (int) parseLong(g.city.cityCode), "duid", 0, "suid", (int) parseLong(g.user.uid),
                "receiptStatus", rc.status, "startTime", time(g.stime1),
                "endTime", "", "finishTime", rc.finishTime, "updated", rc.updated, "saddrTitle", g.saddrTitle,
                "saddress", g.saddress, "shipper", g.shipper, "spoi", g.spoi, "smobile", g.smobile,
                "raddrTitle", o.raddrTitle, "raddress", o.raddress, "receiver", o.receiver, "rmobile", o.rmobile,
                "rpoi", o.rpoi, "dirver", "", "dmobile", "", "sendTime", time(g.stime1),
                "stime1", String.valueOf(g.stime1));
    }

    Object confirmReceipt(BackendStub.Req r) {
        for (Receipt rc : receipts) {
            if (String.valueOf(rc.rid).equals(r.s("rid")) && rc.o.g.user == r.user) {
                if (rc.status == 2) return fail("回单已确认");
                rc.status = 2;
                rc.finishTime = now();
                rc.updated = rc.finishTime;
                return ok("回单确认成功");
            }
        }
        return fail("回单不存在");
    }

    // ---- route ----

    /** Visiting order of the drops rpoi[i]: each time the nearest one left, starting at spoi. */
    Object route(BackendStub.Req r) {
        int n = r.count("rpoi");
        double[] at = lngLat(r.s("spoi"));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            points.add(lngLat(r.s("rpoi[" + i + "]")));
        }
        if (at == null || n == 0 || points.contains(null)) return fail("地址坐标有误");
        List<Integer> order = new ArrayList<>();
        boolean[] used = new boolean[n];
        for (int k = 0; k < n; k++) {
            int best = -1;
            for (int i = 0; i < n; i++) {
                if (!used[i] && (best < 0 || distance(at, points.get(i)) < distance(at, points.get(best)))) {
                    best = i;
                }
            }
            used[best] = true;
            order.add(best);
            at = points.get(best);
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("route", order));
        return m;
    }

    private static double[] lngLat(String poi) {
        String[] parts = poi.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two "lng,lat" points. */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static long parseLong(String s) {
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
