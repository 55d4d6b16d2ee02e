// Stand-in for the skynet unlocking service (开锁服务): locksmiths with their locations and
// ratings, and unlocking orders with their states, payments and grades, all kept in memory. Each
// call acts as the person whose token it carries. Payments arrive only through the payment
// services, which never pay here, so an order is paid only when a test marks it so. The server's
// messages to the phones (over XMPP) tell the nearby locksmiths of a new order, its requester that
// it was taken, and its locksmith that it was paid.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class LockRoutes {
    /** Order states: waiting for a locksmith, taken, unlocked (to pay), paid (to settle), settled, cancelled. */
    public static final int WAITING = 10, TAKEN = 20, UNLOCKED = 30, PAID = 40, SETTLED = 50, CANCELLED = 60;
    /** The locksmith's share of a payment; the rest is the platform's. */
    public static final double LOCKSMITH_SHARE = 0.8;
    /** Rows per page of the order lists. */
    static final int PAGE = 10;
    /** How far a locksmith may be from the asked point to count as nearby. */
    static final double NEARBY_METRES = 5000;

    public static class Locksmith {
        public String locksmithId;
        public String userId;
        public String name;
        public String phone;
        public String lat;
        public String lng;
        public double grades = 5.0;
        public int counter;
        public String serviceDesc = "";
        public List<String> certificate = new ArrayList<>();
        /** The application the platform checked: 1 passed. */
        public int checkStatus = 1;
        public String checkStatusDesc = "审核通过";
        public String idCard = "";
        public String certificateNo = "";
        public String serviceAreaName = "";
        public String serviceAreaDesc = "";
        public int settlementType = 1;
        public String settlementAccount = "";
    }

    public static class Order {
        public String orderId;
        public String orderCode;
        public String userId;
        public String locksmithId;
        public String address;
        public String addressRemark = "";
        public String businessTypeName = "开锁";
        public String lockTypeName = "";
        public String remark = "";
        public List<String> lockImgs = new ArrayList<>();
        public String lat;
        public String lng;
        public int status = WAITING;
        public double payment;
        public double paymentLocksmith;
        public boolean paid;
        public float grades;
        public String gradesContent;
        public String cancelReason;
        public long createTime = System.currentTimeMillis();
        public long confirmTime, completeTime, paymentTime, gradesTime, settlementTime;
    }

    private final Store store;
    public final List<Locksmith> locksmiths = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** The messages sent to the users' phones, oldest first: the user's id and the message's JSON. */
    public final List<Map<String, String>> messages = new ArrayList<>();

    LockRoutes(StandInServer server) {
        this.store = server.store;
        on(server, "GET", "safe/v1/lockOrders/{orderId}", (user, req) -> {
            Order order = order(user, req);
            return order == null ? noOrder() : ok(detail(order));
        });
        on(server, "GET", "safe/v1/locksmiths/{locksmithId}/location", (user, req) -> {
            Locksmith locksmith = locksmith(req.param("locksmithId"));
            if (locksmith == null) return fail(1403, "开锁师傅不存在");
            Map<String, Object> at = new LinkedHashMap<>();
            at.put("lat", locksmith.lat);
            at.put("lng", locksmith.lng);
            at.put("userName", locksmith.name);
            return ok(at);
        });
        on(server, "GET", "safe/v1/lockOrders/{orderId}/aliPay", (user, req) -> {
            Order order = order(user, req);
            if (order == null) return noOrder();
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("paid", order.paid);
            // The order string holds only the app id, trade number and amount, with no sign or
            // sign_type field, unlike a real Alipay app order string, which is signed.
            pay.put("orderInfo", "app_id=standin&out_trade_no=" + order.orderCode + "&total_amount=" + order.payment);
            return ok(pay);
        });
        on(server, "GET", "safe/v1/lockOrders/{orderId}/wxPay", (user, req) -> {
            Order order = order(user, req);
            if (order == null) return noOrder();
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("paid", order.paid);
            pay.put("appid", "wxstandin");
            pay.put("partnerid", "standin");
            pay.put("prepayid", "prepay" + order.orderCode);
            pay.put("noncestr", order.orderId);
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            // The app id, partner id, prepay id and sign here are fixed text or built from the
            // order, unlike the real WeChat Pay app parameters: there the prepay id comes from
            // WeChat Pay and the sign is computed over the other fields.
            pay.put("sign", "standin");
            return ok(pay);
        });
        on(server, "GET", "safe/v1/lockOrders/{orderId}/payStatus", (user, req) -> {
            Order order = order(user, req);
            if (order == null) return noOrder();
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("paid", order.paid);
            return ok(status);
        });
        on(server, "POST", "safe/v1/lockOrders/{orderId}/grades", (user, req) -> {
            Order order = order(user, req);
            if (order == null || !order.userId.equals(user.userId)) return noOrder();
            if (!order.paid) return fail(1402, "订单未支付");
            order.grades = Float.parseFloat(req.param("grades"));
            order.gradesContent = req.param("content");
            order.gradesTime = System.currentTimeMillis();
            Locksmith locksmith = locksmith(order.locksmithId);
            if (locksmith != null) {
                // the locksmith's score is the mean of the rated orders
                double sum = 0;
                int n = 0;
                for (Order o : orders) {
                    if (o.gradesTime != 0 && locksmith.locksmithId.equals(o.locksmithId)) {
                        sum += o.grades;
                        n++;
                    }
                }
                locksmith.grades = sum / n;
            }
            return ok(null);
        });
        on(server, "GET", "safe/v1/lockUsers/qrcode", (user, req) -> {
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("name", user.name.isEmpty() ? user.phone : user.name);
            code.put("qrCodeImg", qrCodeImage(user.userId));
            return ok(code);
        });
        on(server, "GET", "safe/v1/locksmiths/{locksmithId}", (user, req) -> {
            Locksmith locksmith = locksmith(req.param("locksmithId"));
            return locksmith == null ? fail(1403, "开锁师傅不存在") : ok(locksmith);
        });
        on(server, "GET", "safe/v1/locksmiths/{locksmithId}/grades", (user, req) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : orders) {
                if (o.gradesTime == 0 || !req.param("locksmithId").equals(o.locksmithId)) continue;
                Map<String, Object> grade = new LinkedHashMap<>();
                Store.User requester = requester(o);
                grade.put("userName", requester == null ? "" : requester.name);
                grade.put("gradesTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.createTime)));
                grade.put("gradesRemark", o.gradesContent);
                grade.put("grades", o.grades);
                list.add(grade);
            }
            return StandInServer.okList(list);
        });
        on(server, "PUT", "safe/v1/lockOrders/{orderId}/cancel", (user, req) -> {
            Order order = order(user, req);
            if (order == null || !order.userId.equals(user.userId)) return noOrder();
            if (order.status != WAITING && order.status != TAKEN) return fail(1404, "订单已无法取消");
            order.status = CANCELLED;
            order.cancelReason = req.param("reason");
            return ok(null);
        });
        on(server, "DELETE", "safe/v1/lockOrders/{orderId}", (user, req) -> {
            Order order = order(user, req);
            if (order == null || !order.userId.equals(user.userId)) return noOrder();
            if (order.status != PAID && order.status != SETTLED && order.status != CANCELLED) {
                return fail(1406, "订单未完成，不能删除");
            }
            orders.remove(order);
            return ok(null);
        });
        on(server, "GET", "safe/v1/lockWorks/orders", (user, req) -> {
            Locksmith me = locksmithOf(user);
            if (me == null) return fail(1405, "您还不是开锁师傅");
            String status = req.param("status");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (!me.locksmithId.equals(o.locksmithId)) continue;
                if (status != null && !status.isEmpty() && o.status != Integer.parseInt(status)) continue;
                mine.add(row(o));
            }
            int page = req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo"));
            int from = Math.min((page - 1) * PAGE, mine.size());
            return StandInServer.okList(mine.subList(from, Math.min(from + PAGE, mine.size())));
        });
        on(server, "GET", "safe/v1/lockWorks/apply", (user, req) -> {
            Locksmith me = locksmithOf(user);
            return me == null ? fail(1405, "您还不是开锁师傅") : ok(me);
        });
        on(server, "POST", "safe/v1/lockOrders", (user, req) -> {
            Order order = addOrder(user, req.param("address"), req.param("lat"), req.param("lng"));
            order.addressRemark = req.param("addressRemark") == null ? "" : req.param("addressRemark");
            if (req.param("businessTypeName") != null) order.businessTypeName = req.param("businessTypeName");
            order.lockTypeName = req.param("lockTypeName") == null ? "" : req.param("lockTypeName");
            order.remark = req.param("remark") == null ? "" : req.param("remark");
            return ok(detail(order));
        });
        on(server, "GET", "safe/v1/lockOrders", (user, req) -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).userId.equals(user.userId)) mine.add(row(orders.get(i)));
            }
            int page = req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo"));
            int from = Math.min((page - 1) * PAGE, mine.size());
            return StandInServer.okList(mine.subList(from, Math.min(from + PAGE, mine.size())));
        });
        on(server, "GET", "safe/v1/lockUsers/unfinishedOrder", (user, req) -> {
            // the requester's latest order that is neither cancelled nor paid
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.userId.equals(user.userId) && o.status < PAID) return ok(detail(o));
            }
            return ok(null);
        });
        on(server, "GET", "safe/v1/locksmiths", (user, req) -> {
            double lat = Double.parseDouble(req.param("lat")), lng = Double.parseDouble(req.param("lng"));
            List<Locksmith> near = new ArrayList<>();
            for (Locksmith l : locksmiths) {
                if (l.checkStatus == 1 && distance(lat, lng, Double.parseDouble(l.lat), Double.parseDouble(l.lng)) <= NEARBY_METRES) {
                    near.add(l);
                }
            }
            return StandInServer.okList(near);
        });
        on(server, "PUT", "safe/v1/lockOrders/{orderId}/take", (user, req) -> {
            Locksmith me = locksmithOf(user);
            if (me == null) return fail(1405, "您还不是开锁师傅");
            Order order = order(req.param("orderId"));
            if (order == null) return noOrder();
            if (order.status != WAITING) return fail(1408, "该订单已被其他师傅接单");
            take(order, me);
            return ok(null);
        });
        on(server, "PUT", "safe/v1/lockWorks/location", (user, req) -> {
            Locksmith me = locksmithOf(user);
            if (me == null) return fail(1405, "您还不是开锁师傅");
            me.lat = req.param("lat");
            me.lng = req.param("lng");
            return ok(null);
        });
    }

    /** A locksmith takes a waiting order. */
    public synchronized void take(Order order, Locksmith locksmith) {
        order.locksmithId = locksmith.locksmithId;
        order.status = TAKEN;
        order.confirmTime = System.currentTimeMillis();
        tell(order.userId, "LOCK_ORDER_UPDATE", locksmith.name + "已接单", order);
    }

    /** A message to the user's phone about the order, the order in full as its body. */
    private void tell(String userId, String event, String text, Order order) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", store.newId());
        message.put("event", event);
        message.put("subject", "开锁服务");
        message.put("text", text);
        message.put("body", detail(order));
        Map<String, String> to = new LinkedHashMap<>();
        to.put("userId", userId);
        to.put("message", StandInServer.GSON.toJson(message));
        messages.add(to);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }


    /** Stores a new order of the requester, as placing one does. */
    public synchronized Order addOrder(Store.User requester, String address, String lat, String lng) {
        Order order = new Order();
        order.orderId = store.newId();
        order.orderCode = "KS" + (1000 + orders.size());
        order.userId = requester.userId;
        order.address = address;
        order.lat = lat;
        order.lng = lng;
        orders.add(order);
        for (Locksmith l : locksmiths) {
            if (l.checkStatus == 1 && distance(Double.parseDouble(lat), Double.parseDouble(lng),
                    Double.parseDouble(l.lat), Double.parseDouble(l.lng)) <= NEARBY_METRES) {
                tell(l.userId, "LOCK_ORDER_NEW", "附近有新的开锁订单", order);
            }
        }
        return order;
    }

    /** Marks an order paid, as the payment service's notice to the server does. */
    public synchronized void paid(Order order) {
        order.paid = true;
        order.status = PAID;
        order.paymentTime = System.currentTimeMillis();
        order.paymentLocksmith = order.payment * LOCKSMITH_SHARE;
        Locksmith locksmith = locksmith(order.locksmithId);
        if (locksmith != null) tell(locksmith.userId, "LOCK_ORDER_CHECK_OUT", "求助人已支付服务费", order);
    }

    public synchronized Locksmith addLocksmith(Store.User user, String name, String lat, String lng) {
        Locksmith locksmith = new Locksmith();
        // a locksmith is a user: the app chats with them at their id (VoiceChatActivity)
        locksmith.locksmithId = user.userId;
        locksmith.userId = user.userId;
        locksmith.name = name;
        locksmith.phone = user.phone;
        locksmith.lat = lat;
        locksmith.lng = lng;
        locksmiths.add(locksmith);
        return locksmith;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }

    private Locksmith locksmith(String locksmithId) {
        for (Locksmith l : locksmiths) if (l.locksmithId.equals(locksmithId)) return l;
        return null;
    }

    /** The order of the path, if the caller requested it or works on it. */
    private Order order(Store.User user, StandInServer.Req req) {
        Order order = order(req.param("orderId"));
        if (order == null) return null;
        Locksmith locksmith = locksmith(order.locksmithId);
        boolean mine = order.userId.equals(user.userId) || (locksmith != null && locksmith.userId.equals(user.userId));
        return mine ? order : null;
    }

    /** An order as a row of a list: the order and its requester's name. */
    private Map<String, Object> row(Order o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", o.orderId);
        row.put("orderCode", o.orderCode);
        row.put("businessTypeName", o.businessTypeName);
        row.put("lockTypeName", o.lockTypeName);
        row.put("status", o.status);
        row.put("createTime", o.createTime);
        Store.User requester = requester(o);
        row.put("userName", requester == null ? "" : requester.name);
        row.put("address", o.address);
        row.put("addressRemark", o.addressRemark);
        row.put("payment", o.payment);
        row.put("lat", o.lat);
        row.put("lng", o.lng);
        return row;
    }

    /** An order in full: the order, its requester and its locksmith. */
    private Object detail(Order o) {
        com.google.gson.JsonObject d = new com.google.gson.Gson().toJsonTree(o).getAsJsonObject();
        Store.User requester = requester(o);
        d.addProperty("userName", requester == null ? "" : requester.name);
        d.addProperty("userPhone", requester == null ? "" : requester.phone);
        d.addProperty("gradesStatus", o.gradesTime != 0);
        Locksmith l = locksmith(o.locksmithId);
        if (l != null) {
            d.addProperty("locksmithName", l.name);
            d.addProperty("locksmithPhone", l.phone);
            d.addProperty("locksmithGrades", l.grades);
            d.addProperty("locksmithCounter", l.counter);
            d.addProperty("locksmithCertificateNo", l.certificateNo);
        }
        return d;
    }

    /** The locksmith the user is, if they are one. */
    private Locksmith locksmithOf(Store.User user) {
        for (Locksmith l : locksmiths) if (l.userId.equals(user.userId)) return l;
        return null;
    }

    private Store.User requester(Order order) {
        for (Store.User u : store.usersByPhone.values()) if (u.userId.equals(order.userId)) return u;
        return null;
    }

    /** The requester's service code as a Base64 PNG: a small square standing for the code of their id. */
    private static String qrCodeImage(String userId) throws Exception {
        BufferedImage image = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        int seed = userId.hashCode();
        for (int x = 0; x < 21; x++) {
            for (int y = 0; y < 21; y++) {
                image.setRGB(x, y, ((seed >> ((x * 21 + y) % 31)) & 1) == 0 ? 0xffffff : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static Object noOrder() {
        return fail(1401, "订单不存在");
    }

    interface UserRoute {
        Object handle(Store.User user, StandInServer.Req req) throws Exception;
    }

    private void on(StandInServer server, String method, String pattern, UserRoute route) {
        server.on(method, pattern, req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return fail(SafeRoutes.LOGIN_EXPIRED, "登录已过期");
            synchronized (this) {
                return route.handle(user, req);
            }
        });
    }
}
