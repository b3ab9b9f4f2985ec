// Stand-in for the app's payment server, a billing service that is not rebuilt here: a small
// HTTP server on 127.0.0.1 that keeps users, payment requests and payments in memory. It answers
// unpaid unless recordPayment, a Java call that only a test makes, has recorded a payment; no
// request to it records one.
package paymentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PaymentServer {
    private static final String API = "/constitution/api/";
    private static final int SUBSCRIPTION_DAYS = 30;

    private final HttpServer server;
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final List<String> paymentRequests = new ArrayList<>();
    private final Map<String, List<JsonObject>> payments = new HashMap<>();
    private final Map<String, Long> lastPayment = new HashMap<>();

    public PaymentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API + "register_app_users", this::register);
        server.createContext(API + "premiumContentPay/", this::paymentRequest);
        server.createContext(API + "get_payment_history/", this::history);
        server.start();
    }

    /** The base address to put in Globals.SERVER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Records a payment by the given phone at the given time. Only tests call this. */
    public synchronized void recordPayment(String phone, String amount, String transactionNo, long time) {
        JsonObject payment = new JsonObject();
        payment.addProperty("transactionTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(time));
        payment.addProperty("transactionAmount", amount);
        payment.addProperty("description", transactionNo);
        payments.computeIfAbsent(phone, key -> new ArrayList<>()).add(payment);
        lastPayment.merge(phone, time, Math::max);
    }

    /** The form fields of the last registration with this phone number, or null. */
    public synchronized Map<String, String> user(String phone) {
        return users.get(phone);
    }

    /** The paths of the payment requests received, oldest first. */
    public synchronized List<String> paymentRequests() {
        return new ArrayList<>(paymentRequests);
    }

    private synchronized void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : read(exchange.getRequestBody()).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        String phone = form.get("phone_number");
        if (!"POST".equals(exchange.getRequestMethod()) || phone == null || phone.isEmpty()) {
            send(exchange, 400, "{\"error\":\"phone_number is required\"}");
            return;
        }
        users.put(phone, form);
        userIds.putIfAbsent(phone, String.valueOf(userIds.size() + 1));
        long daysLeft = daysLeft(phone);
        JsonObject data = new JsonObject();
        data.addProperty("id", userIds.get(phone));
        data.addProperty("phone_number", phone);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("day_left_in_subscription", String.valueOf(daysLeft));
        answer.addProperty("subscription_status", daysLeft > 0 ? "subscribed" : "unsubscribed");
        send(exchange, 200, answer.toString());
    }

    private long daysLeft(String phone) {
        Long paid = lastPayment.get(phone);
        if (paid == null) {
            return 0;
        }
        long days = SUBSCRIPTION_DAYS - TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - paid);
        return Math.max(0, days);
    }

    private synchronized void paymentRequest(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring((API + "premiumContentPay/").length()).split("/");
        if (parts.length != 3) {
            send(exchange, 404, "{\"error\":\"expected phone/amount/first name\"}");
            return;
        }
        paymentRequests.add(exchange.getRequestURI().getPath());
        JsonObject answer = new JsonObject();
        answer.addProperty("phone_number", parts[0]);
        answer.addProperty("amount", parts[1]);
        answer.addProperty("status", "requested");
        send(exchange, 200, answer.toString());
    }

    private synchronized void history(HttpExchange exchange) throws IOException {
        String phone = exchange.getRequestURI().getPath().substring((API + "get_payment_history/").length());
        JsonArray answer = new JsonArray();
        for (JsonObject payment : payments.getOrDefault(phone, new ArrayList<>())) {
            answer.add(payment);
        }
        send(exchange, 200, answer.toString());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
