// Backend replacement: a stand-in for the app's backend, which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The state (seeded from /seed.json) and the replies of the API paths under runner_v1. Every
 * reply is computed from the state and the request; its keys are the @SerializedName keys of the
 * app's models. Times are UTC, "yyyy-MM-dd HH:mm:ss".
 */
class RunnerApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_TIME = Pattern.compile("-(\\d+)d(?:-(\\d+)m)?");

    /** Thrown for a path or store the server does not know; answered with HTTP 404. */
    static class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound(String message) {
            super(message);
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    JsonObject state;
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> lastOtps = new HashMap<>();
    private final String serverUrl;
    private final Random random = new Random();

    RunnerApi(String serverUrl) {
        this.serverUrl = serverUrl;
        reset();
    }

    void reset() {
        try (Reader in = new InputStreamReader(RunnerApi.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed.json from the class path", e);
        }
        resolveTimes(state, LocalDateTime.now(ZoneOffset.UTC).withNano(0));
        uploads.clear();
        lastOtps.clear();
    }

    /** Turns the seed's relative times ("-3d", "-3d-30m") into times before now. */
    private static void resolveTimes(JsonElement e, LocalDateTime now) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) resolveTimes(item, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(o.entrySet())) {
                JsonElement v = entry.getValue();
                Matcher m = v.isJsonPrimitive() ? RELATIVE_TIME.matcher(v.getAsString()) : null;
                if (m != null && m.matches()) {
                    long minutes = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                    o.addProperty(entry.getKey(), now.minusDays(Long.parseLong(m.group(1))).minusMinutes(minutes).format(TIME));
                } else {
                    resolveTimes(v, now);
                }
            }
        }
    }

    /**
     * Answers one call. store is the suffix after BASE ("" for the super admin URL), path the part
     * after runner_v1.
     */
    JsonElement handle(String store, String path, Map<String, String> p, Map<String, Upload> files) {
        if (!store.isEmpty() && find("stores", store) == null) throw new NotFound("Unknown store " + store);
        if (path.startsWith("/runner_orders/orderCount/")) {
            return orderCount(store, path.substring("/runner_orders/orderCount/".length()));
        }
        switch (path) {
            case "/version": return version(store, p);
            case "/runnerStores": return runnerStores(p);
            case "/runner_authentication/mobileVerification": return mobileVerification(p);
            case "/runner_authentication/verifyOtp": return verifyOtp(p);
            case "/runner_authentication/toggleDuty": return toggleDuty(p);
            case "/runner_authentication/updateRunnerLatlng": return updateRunnerLatlng(p);
            case "/runner_authentication/runnerProfileInfo": return profileInfo(p);
            case "/runner_authentication/updateProfile": return updateProfile(p, files.get("image"));
            case "/runner_authentication/updateBankInfo": return updateBankInfo(p);
            case "/runner_authentication/updateVehicalInfo": return updateVehicleInfo(p, files.get("vehicle_registration_plate_pic"));
            case "/runner_orders/getActiveBooking": return activeBooking(store, p);
            case "/runner_orders/getCurrentBooking": return currentBooking(store, p);
            case "/runner_orders/orderRequestStatus": return orderRequestStatus(store, p);
            case "/runner_orders/changeRunnerOrderAcceptStatus": return changeAcceptStatus(store, p);
            case "/runner_orders/runnerReadManualAssignment": return readManualAssignment(store, p);
            case "/runner_orders/getBookingDetail": return bookingDetail(store, p);
            case "/runner_orders/changeBookingStatus": return changeBookingStatus(store, p);
            case "/runner_orders/getPastBookingDetail": return pastBookingDetail(store, p);
            case "/runner_orders/getPastBooking": return pastBooking(store, p);
            case "/runner_payouts/collections": return collections(store, p);
            case "/runner_payouts/payouts": return payouts(p);
            case "/runner_stores/storeList": return storeList(store, p);
            default: throw new NotFound("Unknown path " + path);
        }
    }

    // ---- app start and login

    private JsonObject version(String store, Map<String, String> p) {
        JsonObject app = state.getAsJsonObject("app");
        String brandId = store.isEmpty() ? s(app, "default_brand_id") : s(find("stores", store), "brand_id");
        if (find("brands", brandId) == null) return fail("This store is not available.");
        if (!s(p, "device_id").isEmpty()) {
            JsonObject device = new JsonObject();
            device.addProperty("device_token", s(p, "device_token"));
            device.addProperty("platform", s(p, "platform"));
            child(state, "devices").add(s(p, "device_id"), device);
        }
        JsonObject forceDownload = new JsonObject();
        copy(app, forceDownload, "android_app_version", "force_download", "force_download_message");
        JsonObject reply = ok("");
        reply.add("brand", copyOf(find("brands", brandId)));
        reply.add("force_download", forceDownload);
        return reply;
    }

    private JsonObject mobileVerification(Map<String, String> p) {
        String phone = s(p, "phone");
        JsonObject runner = findBy("runners", "phone", phone);
        if (phone.isEmpty()) return fail("Enter Phone Number");
        if (runner == null) return fail("This mobile number is not registered with us.");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        runner.addProperty("otp", otp);
        lastOtps.put(phone, otp);
        copy(p, runner, "device_id", "device_token", "platform");
        System.out.println("[backend] OTP for " + phone + ": " + otp);
        JsonObject reply = ok("OTP sent to your registered mobile number.");
        reply.addProperty("user_exists", "1".equals(s(runner, "otp_verify")) ? 1 : 0);
        reply.add("data", runnerData(runner));
        return reply;
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        JsonObject runner = findBy("runners", "phone", s(p, "phone"));
        if (runner == null) return fail("This mobile number is not registered with us.");
        if (s(runner, "otp").isEmpty() || !s(runner, "otp").equals(s(p, "otp"))) return fail("Invalid OTP, please try again.");
        runner.addProperty("otp", "");
        runner.addProperty("otp_verify", "1");
        copy(p, runner, "device_id", "device_token", "platform");
        JsonObject reply = ok("OTP verified successfully.");
        reply.addProperty("user_exists", 1);
        reply.add("data", runnerData(runner));
        return reply;
    }

    private JsonObject runnerData(JsonObject runner) {
        JsonObject data = new JsonObject();
        copy(runner, data, "id", "phone", "full_name", "email", "otp", "status", "rating", "on_duty", "lat", "lng",
                "otp_verify", "profile_image");
        return data;
    }

    private JsonArray runnerStores(Map<String, String> p) {
        JsonObject runner = findBy("runners", "phone", s(p, "phone"));
        if (runner == null) throw new NotFound("User not exist or inactive.");
        JsonArray stores = new JsonArray();
        for (JsonElement id : runner.getAsJsonArray("stores")) stores.add(storeJson(find("stores", id.getAsString())));
        return stores;
    }

    // ---- duty and position

    private JsonObject toggleDuty(Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        String duty = s(p, "duty");
        if (!duty.equals("0") && !duty.equals("1")) return fail("Duty must be 0 or 1.");
        runner.addProperty("on_duty", duty);
        setPosition(runner, s(p, "lat"), s(p, "lng"));
        JsonObject reply = ok(duty.equals("1") ? "You are checked in." : "You are checked off.");
        reply.addProperty("new_duty", duty);
        return reply;
    }

    private JsonObject updateRunnerLatlng(Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "id"));
        if (runner == null) return fail("Runner not found.");
        if (!setPosition(runner, s(p, "lat"), s(p, "lng"))) return fail("Location not available.");
        return ok("Location updated successfully.");
    }

    private static boolean setPosition(JsonObject runner, String lat, String lng) {
        try {
            Double.parseDouble(lat);
            Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            return false;
        }
        runner.addProperty("lat", lat);
        runner.addProperty("lng", lng);
        return true;
    }

    // ---- orders

    /** The runner's orders that are new to them: offers not answered, and assignments not read. */
    private JsonObject orderCount(String store, String runnerId) {
        JsonObject runner = find("runners", runnerId);
        if (runner == null) return fail("Runner not found.");
        int count = 0;
        for (JsonObject o : orders(store)) {
            if (offeredTo(o, runnerId) || (runnerId.equals(s(o, "runner_id")) && "0".equals(s(o, "runner_delivery_accepted"))
                    && o.get("read_status").getAsInt() == 0)) {
                count++;
            }
        }
        JsonObject reply = ok("");
        reply.addProperty("order_count", count);
        return reply;
    }

    private JsonObject activeBooking(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        JsonArray data = new JsonArray();
        JsonArray allocated = new JsonArray();
        JsonObject reply = runner == null ? fail("Runner not found.") : ok("");
        reply.add("data", data);
        reply.add("allocated_booking", allocated);
        if (runner == null) return reply;
        for (JsonObject o : orders(store)) {
            if (isActive(o, s(runner, "id"))) data.add(booking(o, true));
            if (offeredTo(o, s(runner, "id"))) allocated.add(booking(o, true));
        }
        return reply;
    }

    /** The runner's earliest active order, the one they are to deliver now. */
    private JsonObject currentBooking(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        JsonObject current = null;
        for (JsonObject o : orders(store)) if (isActive(o, s(runner, "id"))) current = o;
        if (current == null) return fail("You have no current booking.");
        JsonObject reply = ok("");
        reply.add("data", array(booking(current, true)));
        return reply;
    }

    /** Taken by (or assigned to) the runner, not declined, not yet delivered. */
    private static boolean isActive(JsonObject o, String runnerId) {
        return runnerId.equals(s(o, "runner_id")) && !"2".equals(s(o, "runner_delivery_accepted")) && !"5".equals(s(o, "status"));
    }

    private static boolean offeredTo(JsonObject o, String runnerId) {
        return s(o, "runner_id").isEmpty() && o.getAsJsonArray("offered_to").contains(new JsonPrimitive(runnerId));
    }

    /** Answer to an offer: status 1 takes the order, 2 declines it. */
    private JsonObject orderRequestStatus(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        JsonObject o = order(store, s(p, "order_id"));
        String status = s(p, "status");
        if (runner == null) return fail("Runner not found.");
        if (o == null) return fail("Order not found.");
        if (!offeredTo(o, s(runner, "id"))) {
            return fail(s(o, "runner_id").isEmpty() ? "This order is no longer offered to you."
                    : "This order has been taken by another runner.");
        }
        if (status.equals("1")) {
            o.addProperty("runner_id", s(runner, "id"));
            o.addProperty("runner_delivery_accepted", "1");
            o.addProperty("read_status", 1);
            o.add("offered_to", new JsonArray());
        } else if (status.equals("2")) {
            o.getAsJsonArray("offered_to").remove(new JsonPrimitive(s(runner, "id")));
        } else {
            return fail("Status must be 1 or 2.");
        }
        return withStatus(ok(status.equals("1") ? "Order accepted successfully." : "Order request declined."), status);
    }

    /** Answer to an order assigned to the runner: status 1 accepts it, 2 rejects it. */
    private JsonObject changeAcceptStatus(String store, Map<String, String> p) {
        String status = s(p, "status");
        JsonObject o = assigned(store, p);
        if (o == null) return fail("Order not found.");
        if ("2".equals(s(o, "runner_delivery_accepted"))) return fail("You have already rejected this order.");
        if (status.equals("2") && ("7".equals(s(o, "status")) || "5".equals(s(o, "status")))) {
            return fail("Order can not be cancelled now.");
        }
        if (!status.equals("1") && !status.equals("2")) return fail("Status must be 1 or 2.");
        o.addProperty("runner_delivery_accepted", status);
        o.addProperty("read_status", 1);
        return withStatus(ok(status.equals("1") ? "Order accepted successfully." : "Order rejected."), status);
    }

    private JsonObject readManualAssignment(String store, Map<String, String> p) {
        JsonObject o = assigned(store, p);
        if (o == null) return fail("Order not found.");
        o.addProperty("read_status", 1);
        return ok("Order marked as read.");
    }

    private JsonObject bookingDetail(String store, Map<String, String> p) {
        JsonObject o = order(store, s(p, "order_id"));
        String runnerId = s(p, "runner_id");
        if (o == null || find("runners", runnerId) == null || !(runnerId.equals(s(o, "runner_id")) || offeredTo(o, runnerId))) {
            return fail("Order not found.");
        }
        JsonObject reply = ok("");
        reply.add("data", array(booking(o, true)));
        return reply;
    }

    /** Moves a taken order on: 1, 4 or 8 to 7 (picked up), 7 to 5 (delivered). */
    private JsonObject changeBookingStatus(String store, Map<String, String> p) {
        JsonObject o = assigned(store, p);
        if (o == null) return fail("Order not found.");
        if (!"1".equals(s(o, "runner_delivery_accepted"))) return fail("Accept the order first.");
        String now = LocalDateTime.now(ZoneOffset.UTC).format(TIME);
        String from = s(o, "status");
        String to = s(p, "status");
        if (to.equals("7") && (from.equals("1") || from.equals("4") || from.equals("8"))) {
            o.addProperty("pickup_time", now);
        } else if (to.equals("5") && from.equals("7")) {
            o.addProperty("delivery_time", now);
        } else {
            return fail(from.equals("5") ? "This order is already delivered."
                    : from.equals("7") && to.equals("7") ? "This order is already picked up."
                    : to.equals("5") ? "Pick up the order before delivering it." : "The order can not move to status " + to + ".");
        }
        o.addProperty("status", to);
        return withStatus(ok(to.equals("7") ? "Order picked up." : "Order delivered."), to);
    }

    private JsonObject pastBookingDetail(String store, Map<String, String> p) {
        JsonObject o = assigned(store, p);
        if (o == null) return fail("Order not found.");
        if (s(o, "pickup_time").isEmpty() || s(o, "delivery_time").isEmpty()) return fail("This order is not delivered yet.");
        JsonObject storeObj = find("stores", s(o, "store_id"));
        JsonObject runner = find("runners", s(o, "runner_id"));
        JsonObject datum = booking(o, true);
        datum.addProperty("pickupDateTime", s(o, "pickup_time"));
        datum.addProperty("deliverDateTime", s(o, "delivery_time"));
        datum.addProperty("distanceCoveredByRunner", s(datum.getAsJsonObject("Order"), "distance"));
        datum.addProperty("riderToStoreDistance", km(runner, "lat", "lng", storeObj, "lat", "lng"));
        JsonObject reply = ok("");
        reply.add("data", array(datum));
        return reply;
    }

    // ---- past orders and payments

    private JsonObject pastBooking(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        JsonArray data = new JsonArray();
        double thisMonth = 0;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonObject o : orders(store)) {
            if (!s(runner, "id").equals(s(o, "runner_id"))) continue;
            if (isDelivered(o)) {
                data.add(booking(o, true));
                LocalDate delivered = LocalDateTime.parse(s(o, "delivery_time"), TIME).toLocalDate();
                if (delivered.getYear() == today.getYear() && delivered.getMonth() == today.getMonth()) {
                    thisMonth += money(o, "shipping_charges");
                }
            } else if ("2".equals(s(o, "runner_delivery_accepted"))) {
                data.add(booking(o, true));
            }
        }
        JsonObject reply = ok(data.size() == 0 ? "No past orders." : "");
        reply.add("data", data);
        reply.addProperty("this_month_payment", format(thisMonth));
        return reply;
    }

    /**
     * Cash on delivery orders the runner delivered in the period: filter "0" today, "1"
     * yesterday, N the last N days up to today, "all" every one.
     */
    private JsonObject collections(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        String filter = s(p, "filter");
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate from;
        LocalDate to = today;
        if (filter.equals("all")) {
            from = LocalDate.MIN;
        } else if (filter.matches("\\d+")) {
            from = today.minusDays(Integer.parseInt(filter));
            if (filter.equals("1")) to = from;
        } else {
            return fail("Unknown filter " + filter + ".");
        }
        JsonArray data = new JsonArray();
        double total = 0;
        for (JsonObject o : orders(store)) {
            boolean cashCollected = isDelivered(o) && "cod".equalsIgnoreCase(s(o, "payment_method"));
            if (!s(runner, "id").equals(s(o, "runner_id")) || !cashCollected) continue;
            LocalDate delivered = LocalDateTime.parse(s(o, "delivery_time"), TIME).toLocalDate();
            if (delivered.isBefore(from) || delivered.isAfter(to)) continue;
            data.add(booking(o, false));
            total += money(o, "total");
        }
        JsonObject reply = ok(data.size() == 0 ? "No collections in this period." : "");
        reply.add("data", data);
        reply.addProperty("total_collection", format(total));
        return reply;
    }

    /** Paid is the sum of the payouts; outstanding is the delivery charges earned less that. */
    private JsonObject payouts(Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        double earned = 0;
        double paid = 0;
        for (JsonObject o : orders("")) {
            if (s(runner, "id").equals(s(o, "runner_id")) && isDelivered(o)) earned += money(o, "shipping_charges");
        }
        for (JsonElement payout : runner.getAsJsonArray("payouts")) paid += money(payout.getAsJsonObject(), "payout");
        JsonObject reply = ok("");
        reply.addProperty("outstanding", format(Math.max(0, earned - paid)));
        reply.addProperty("paid_amount", format(paid));
        reply.add("payout_list", copyOf(runner.getAsJsonArray("payouts")));
        return reply;
    }

    private static boolean isDelivered(JsonObject o) {
        return "5".equals(s(o, "status")) && !s(o, "delivery_time").isEmpty();
    }

    // ---- profile

    private JsonObject profileInfo(Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        JsonObject personal = new JsonObject();
        copy(runner, personal, "full_name", "email", "phone", "profile_image");
        JsonObject reply = ok("");
        reply.add("personalInfo", personal);
        reply.add("bankInfo", copyOf(runner.getAsJsonObject("bank")));
        reply.add("vehicalInfo", copyOf(runner.getAsJsonObject("vehicle")));
        return reply;
    }

    private JsonObject updateProfile(Map<String, String> p, Upload image) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        copy(p, runner, "full_name", "email", "device_id", "device_token", "platform");
        if (image != null) runner.addProperty("profile_image", store(image, "runner" + s(runner, "id") + "_profile"));
        JsonObject reply = ok("Profile updated successfully.");
        reply.addProperty("profile_image", s(runner, "profile_image"));
        return reply;
    }

    private JsonObject updateBankInfo(Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        copy(p, runner.getAsJsonObject("bank"), "bank_name", "branch_name", "bank_account_number", "ifsc_code", "account_type");
        return ok("Bank details updated successfully.");
    }

    private JsonObject updateVehicleInfo(Map<String, String> p, Upload plate) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        JsonObject vehicle = runner.getAsJsonObject("vehicle");
        copy(p, vehicle, "driving_license", "vehicle_registration_number", "vehicle_name");
        if (plate != null) vehicle.addProperty("vehicle_registration_plate_pic", store(plate, "runner" + s(runner, "id") + "_plate"));
        return ok("Vehicle details updated successfully.");
    }

    /** Keeps an uploaded file and returns the URL this server serves it at. */
    private String store(Upload file, String prefix) {
        String name = file.fileName == null ? "" : file.fileName;
        String extension = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US);
        String saved = prefix + "_" + (uploads.size() + 1) + extension;
        uploads.put(saved, file);
        return serverUrl + "/uploads/" + saved;
    }

    // ---- stores

    private JsonObject storeList(String store, Map<String, String> p) {
        JsonObject runner = find("runners", s(p, "runner_id"));
        if (runner == null) return fail("Runner not found.");
        JsonArray data = new JsonArray();
        for (JsonElement id : runner.getAsJsonArray("stores")) {
            if (!store.isEmpty() && !store.equals(id.getAsString())) continue;
            JsonObject s = find("stores", id.getAsString());
            int active = 0;
            for (JsonObject o : orders(id.getAsString())) if (isActive(o, s(runner, "id"))) active++;
            JsonObject item = storeJson(s);
            item.addProperty("active_orders", String.valueOf(active));
            item.addProperty("destination_lat", s(runner, "lat"));
            item.addProperty("destination_lng", s(runner, "lng"));
            item.add("time_setting", copyOf(s.getAsJsonObject("time_setting")));
            data.add(item);
        }
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    // ---- reply parts

    /** An order with its "Order", "User", "Cart" and "Store" parts, as the app's booking models read it. */
    private JsonObject booking(JsonObject o, boolean withCart) {
        JsonObject store = find("stores", s(o, "store_id"));
        JsonObject customer = find("customers", s(o, "customer_id"));
        JsonObject order = new JsonObject();
        copy(o, order, "id", "display_order_id", "store_id", "runner_id", "created", "total", "shipping_charges", "discount",
                "payment_method", "status", "runner_delivery_accepted", "delivery_time_slot", "manual_assignment", "read_status");
        order.addProperty("brand_id", s(store, "brand_id"));
        order.addProperty("user_address", s(customer, "address"));
        order.addProperty("source_lat", s(store, "lat"));
        order.addProperty("source_lng", s(store, "lng"));
        order.addProperty("destination_lat", s(customer, "lat"));
        order.addProperty("destination_lng", s(customer, "lng"));
        order.addProperty("distance", km(store, "lat", "lng", customer, "lat", "lng"));
        JsonObject user = new JsonObject();
        copy(customer, user, "id", "full_name", "phone", "email", "profile_image");
        JsonObject booking = new JsonObject();
        booking.add("Order", order);
        booking.add("User", user);
        if (withCart) booking.add("Cart", copyOf(o.getAsJsonArray("cart")));
        booking.add("Store", storeJson(store));
        return booking;
    }

    private JsonObject storeJson(JsonObject store) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", s(store, "id"));
        copy(store, json, "brand_id", "store_name", "location", "city", "state", "zipcode", "contact_person", "contact_number",
                "contact_email", "lat", "lng", "preparation_time");
        return json;
    }

    private static JsonObject withStatus(JsonObject reply, String status) {
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    // ---- state access

    /** Orders of the given store, or every order when store is "", newest first. */
    private List<JsonObject> orders(String store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (store.isEmpty() || store.equals(s(e.getAsJsonObject(), "store_id"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        return list;
    }

    private JsonObject order(String store, String id) {
        JsonObject o = find("orders", id);
        return o != null && (store.isEmpty() || store.equals(s(o, "store_id"))) ? o : null;
    }

    /** The order named by order_id when it is assigned to the runner named by runner_id. */
    private JsonObject assigned(String store, Map<String, String> p) {
        JsonObject o = order(store, s(p, "order_id"));
        return o != null && find("runners", s(p, "runner_id")) != null && s(p, "runner_id").equals(s(o, "runner_id")) ? o : null;
    }

    JsonObject find(String list, String id) {
        return findBy(list, "id", id);
    }

    JsonObject findBy(String list, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) if (from.has(key)) to.add(key, copyOf(from.get(key)));
    }

    /** Copies the request's values that are present into the object. */
    private static void copy(Map<String, String> from, JsonObject to, String... keys) {
        for (String key : keys) if (from.containsKey(key)) to.addProperty(key, s(from, key));
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copyOf(T e) {
        return (T) new Gson().fromJson(e, JsonElement.class);
    }

    private static JsonArray array(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static double money(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Great-circle distance in km between two positions held as "lat"/"lng" strings. */
    private static String km(JsonObject a, String aLat, String aLng, JsonObject b, String bLat, String bLng) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(s(a, aLat)));
            double lat2 = Math.toRadians(Double.parseDouble(s(b, bLat)));
            double dLng = Math.toRadians(Double.parseDouble(s(b, bLng)) - Double.parseDouble(s(a, aLng)));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return format(2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
