/*
 * Stand-in server endpoints of the VIP purchase (share/pay part): the member centre's purchase
 * config (products per grade), the popup of a permission key (limited unless the signed-in user
 * is a paid member), the payment check and the Alipay
 * order, from stubs/standin/pay-data.json (made-up products). Payment is a billing service that is
 * not rebuilt: the signed order goes to the Alipay stand-in, which answers unpaid, and every order
 * here stays unpaid (status 0).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PayEndpoints {
    /** Orders signed so far, by out_trade_no: the product's pid. None is ever paid. */
    static final Map<String, Integer> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);

    private PayEndpoints() {
    }

    static void attach(StandInServer server) {
        JsonObject pay = read(System.getProperty("yuqing.server.pay", "stubs/standin/pay-data.json"));
        String memberCenter = "/open/member_center/v1";
        server.handle(memberCenter + "/config/app_purchase_config", r -> pay.get("purchase_config"));
        server.handle(memberCenter + "/config/get_member_popup", r -> {
            JsonObject restriction = new JsonObject();
            restriction.addProperty("permission_key", r.param("permission_key", ""));
            restriction.addProperty("limited", !server.isMember(r.param("userid", "")));
            restriction.add("popup", pay.get("member_popup"));
            return restriction;
        });
        server.handle(memberCenter + "/pay/check_payment", r -> {
            product(pay, r.intParam("pid", -1));
            return new JsonObject();
        });
        server.handle(memberCenter + "/pay/sign_payment/alipay", r -> alipayOrder(product(pay, r.intParam("pid", -1))));
        server.handle(memberCenter + "/pay/query_status", r -> new JsonPrimitive(0));
    }

    /** The product of that pid in any grade; an unknown pid is refused. */
    private static JsonObject product(JsonObject pay, int pid) {
        for (JsonElement config : pay.getAsJsonArray("purchase_config")) {
            for (JsonElement product : config.getAsJsonObject().getAsJsonArray("product")) {
                if (product.getAsJsonObject().get("pid").getAsInt() == pid) {
                    return product.getAsJsonObject();
                }
            }
        }
        throw new StandInServer.ServerError(400, "商品不存在");
    }

    /** The order fields the app hands to Alipay; the stand-in signs nothing. */
    private static JsonObject alipayOrder(JsonObject product) {
        String orderNo = "STANDIN" + NEXT_ORDER.getAndIncrement();
        ORDERS.put(orderNo, product.get("pid").getAsInt());
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderNo);
        biz.addProperty("total_amount", product.get("price").getAsString());
        biz.addProperty("subject", product.get("product_desc").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("app_id", "standin");
        order.addProperty("method", "alipay.trade.app.pay");
        order.addProperty("charset", "utf-8");
        order.addProperty("sign_type", "RSA2");
        order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("version", "1.0");
        order.addProperty("biz_content", biz.toString());
        order.addProperty("sign", "");
        return order;
    }

    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("pay stand-in data missing: " + e, e);
        }
    }
}
