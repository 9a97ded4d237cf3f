// Stand-in for the company's mobile backend: answers every ApiService path (and the bank's payment page) from in-memory state seeded from stubs/server/data.json.
package tr.com.cylatix.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;

/** Start with {@link #start(int)}; point the app's base URL at {@link #baseUrl()}. */
public final class StubServer {
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final Locale TR = Locale.forLanguageTag("tr");
  private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy"), YM = DateTimeFormatter.ofPattern("yyyyMM");
  private static final String[] MONTHS = {"Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"};
  private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPw6ToBAALEAZ8JBVAPAAAAAElFTkSuQmCC";
  private static final String SENT = " numaralı telefonunuza gönderilen doğrulama kodunu giriniz.";
  private static final String EXPIRED = "Oturumunuz sona erdi. Lütfen tekrar giriş yapınız.";

  private final HttpServer http;
  private final String base;
  private final JsonObject db;
  private final Map<String, String[]> sessions = new HashMap<>();   // token -> {customer id, area}
  private final Map<String, String> otps = new HashMap<>();         // purpose -> pending SMS code
  private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
  private final Random random = new Random();
  private volatile String lastSms, lastSmsCode;
  private volatile boolean paymentSucceeds;
  private int counter = 2000;

  private static final class Refusal extends RuntimeException {
    final int code;
    final JsonArray buttons;

    Refusal(int code, String message, JsonArray buttons) {
      super(message);
      this.code = code;
      this.buttons = buttons;
    }
  }

  private static Refusal no(int code, String message) { return no(code, message, null); }
  private static Refusal no(int code, String message, JsonArray buttons) { return new Refusal(code, message, buttons); }

  private static final class Req {
    JsonObject body, customer;
    String area, token, newToken;

    String s(String key) {
      return str(body, key);
    }

    JsonObject me() {
      if (customer == null) throw no(401, EXPIRED);
      return customer;
    }
  }

  public static StubServer start(int port) throws IOException {
    Path file = Paths.get("stubs/server/data.json");
    if (Files.exists(file)) return start(port, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
      if (in == null) throw new IOException("stubs/server/data.json not found");
      return start(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  public static StubServer start(int port, String dataJson) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    StubServer server = new StubServer(http, dataJson);
    http.createContext("/", server::serve);
    http.start();
    return server;
  }

  private StubServer(HttpServer http, String dataJson) {
    this.http = http;
    base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    db = JsonParser.parseString(dataJson.replace("{base}", base)).getAsJsonObject();
    routes.put("v2/initialize.json", this::initialize);
    routes.put("v2/login.json", this::login);
    routes.put("validateUser.json", this::validateUser);
    routes.put("v2/register.json", this::register);
    routes.put("changeArea.json", this::changeArea);
    routes.put("getPhoneNumbersForWebUserId.json", this::phoneNumbers);
    routes.put("resetPassword.json", this::resetPassword);
    routes.put("changePassword.json", this::changePassword);
    routes.put("getCustomerDetail.json", r -> customerDetail(r.me()));
    routes.put("updateCustomerDetail.json", this::updateCustomer);
    routes.put("deleteLoginAccount.json", this::deleteLogin);
    routes.put("accountDetail.json", this::accountDetail);
    routes.put("billDetail.json", this::billDetail);
    routes.put("consumptionSummary.json", this::consumption);
    routes.put("fastPayment.json", this::fastPayment);
    routes.put("enrollRead.json", this::enrollRead);
    routes.put("enrollVerify.json", this::enrollVerify);
    routes.put("unEnroll.json", this::unEnroll);
    routes.put("cancelAccountQuestions.json", r -> {
      JsonObject i = cancellable(r);
      return o("address", str(i, "address"), "fullName", str(i, "ownerName"), "questionList", fill(db.get("cancelQuestions"), r.customer));
    });
    routes.put("cancelAccount.json", this::cancelAccount);
    routes.put("tickets.json", r -> o("tickets", arr(r.me(), "tickets")));
    routes.put("getTicketQuestions.json", r -> { r.me(); return o("ticketQuestions", db.get("ticketQuestions")); });
    routes.put("getExtraQuestion.json", r -> {
      r.me();
      JsonElement q = db.getAsJsonObject("extraQuestions").get(r.s("questionId") + "=" + r.s("answer"));
      return o("questions", q == null ? new JsonArray() : q);
    });
    routes.put("createTicket.json", r -> r.body.has("id") ? replyTicket(r) : createTicket(r));
    routes.put("applications.json", r -> o("applications", arr(r.me(), "applications")));
    routes.put("subscription/questions.json", this::subscriptionQuestions);
    routes.put("subscription/approve.json", this::approveSubscription);
    routes.put("servicePoints.json", this::servicePoints);
    routes.put("faq.json", r -> o("faq", db.get("faq")));
    routes.put("aboutUs.json", r -> db.get("about"));
    routes.put("campaigns.json", r -> o("campaigns", db.get("campaigns")));
    routes.put("billPdf.json", r -> {
      Object[] p = payable(r.s("billId"));
      if (p == null || p[1] == null) throw no(404, "Fatura bulunamadı.");
      String text = "Fatura " + r.s("billId") + " Tutar " + money(((JsonObject) p[1]).get("amount").getAsDouble()) + " TL";
      return o("pdfbase64", Base64.getEncoder().encodeToString(pdf(text)));
    });
  }

  // ---- API for tests and the start point
  public String baseUrl() { return base; }
  public void stop() { http.stop(0); }
  /** The code of the last SMS verification sent. */
  public String lastSmsCode() { return lastSmsCode; }
  /** The text of the last SMS sent (a code, or the new password after a reset). */
  public String lastSms() { return lastSms; }
  /** The bank page refuses every payment (FAILED) unless this is set. */
  public void setPaymentSucceeds(boolean succeeds) { paymentSucceeds = succeeds; }
  /** The live state (customers, installations, ...); change it only between calls. */
  public JsonObject state() { return db; }

  public static void main(String[] args) throws IOException {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("Stub backend listening at " + server.baseUrl());
  }

  // ---- HTTP
  private synchronized void serve(HttpExchange ex) throws IOException {
    String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
    Map<String, String> q = query(ex);
    try {
      if (path.contains("/payment/")) { payment(ex, path, q.get("ref")); return; }
      if (path.contains("/pages/")) {
        String[] page = String.valueOf(str(db.getAsJsonObject("pages"), path.substring(path.lastIndexOf('/') + 1))).split("\\|");
        send(ex, page.length > 1 ? 200 : 404, "text/html", html(page[0], page.length > 1 ? page[1] : path));
        return;
      }
      if (path.contains("/img/")) { send(ex, 200, "image/png", Base64.getDecoder().decode(PNG)); return; }
      String key = null;
      for (String k : routes.keySet()) if ((path.endsWith("/" + k) || path.equals(k)) && (key == null || k.length() > key.length())) key = k;
      if (key == null) { send(ex, 404, "application/json", envelope(404, "Bilinmeyen servis: " + path, null, null, new JsonObject())); return; }
      Req r = new Req();
      byte[] in = ex.getRequestBody().readAllBytes();
      JsonElement body = in.length == 0 ? null : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
      r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
      q.forEach((k, v) -> { if (!r.body.has(k)) r.body.addProperty(k, v); });
      String area = ex.getRequestHeaders().getFirst("area");
      r.area = area == null || area.isBlank() ? shortName(db.getAsJsonArray("areas").get(0).getAsJsonObject()) : area;
      r.token = ex.getRequestHeaders().getFirst("authenticationToken");
      String[] session = r.token == null ? null : sessions.get(r.token);
      if (session != null && session[1].equals(r.area)) r.customer = customer(session[0]);
      String out;
      try {
        JsonElement response = GSON.toJsonTree(routes.get(key).apply(r));
        out = envelope(200, "İşlem başarılı.", r.newToken != null ? r.newToken : token(r), null, response);
      } catch (Refusal e) {
        out = envelope(e.code, e.getMessage(), e.code == 401 ? null : token(r), e.buttons, new JsonObject());
      }
      send(ex, 200, "application/json", out);
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 200, "application/json", envelope(500, "Beklenmeyen hata: " + e, null, null, new JsonObject()));
    }
  }

  /** A valid session's token is echoed; a stale one is cleared (null); without one, "-" leaves the app's tokens alone. */
  private static String token(Req r) {
    return r.customer != null ? r.token : r.token != null ? null : "-";
  }

  private static String envelope(int code, String message, String token, JsonArray buttons, JsonElement response) {
    return GSON.toJson(o("status", o("message", message, "code", code, "token", token, "actionButtons", buttons), "response", response));
  }

  private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
    byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type.startsWith("image") ? type : type + "; charset=utf-8");
    ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    ex.getResponseBody().write(bytes);
    ex.close();
  }

  private static Map<String, String> query(HttpExchange ex) throws IOException {
    Map<String, String> q = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) for (String p : raw.split("&")) {
      int i = p.indexOf('=');
      if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
    }
    return q;
  }

  // ---- session, login, registration
  private String issue(JsonObject c, String area) {
    String token = "T" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    sessions.put(token, new String[]{str(c, "id"), area});
    return token;
  }

  private Object initialize(Req r) {
    JsonObject j = r.customer != null ? loginResponse(r.customer, r.area) : app();
    if (r.customer != null) put(j, "customerDetail", customerDetail(r.customer), "bills", j.get("unpaidBills"));
    return put(j, "areaList", db.get("areas"));
  }

  private Object login(Req r) {
    JsonObject c = customer(r.s("personIdNumber"));
    if (c != null && !has(arr(c, "areas"), r.area))
      throw no(404, "Bu bölgede kaydınız bulunmamaktadır. Üye olarak devam edebilirsiniz.");
    if (c == null || r.s("personIdType") != null && !r.s("personIdType").equals(str(c, "type")) || !str(c, "password").equals(r.s("password")))
      throw no(400, "Kimlik numaranız veya şifreniz hatalı.", button("Şifremi Unuttum", "predefined_forgotten_password"));
    r.newToken = issue(c, r.area);
    return loginResponse(c, r.area);
  }

  private Object validateUser(Req r) {
    JsonObject c = customer(r.s("personIdNumber"));
    if (c != null && has(arr(c, "areas"), r.area))
      throw no(409, "Bu kimlik numarasıyla kayıtlı bir kullanıcı bulunmaktadır.", button("Şifremi Unuttum", "predefined_forgotten_password"));
    if (blank(r.s("personIdNumber")) || blank(r.s("phoneNumber")) || blank(r.s("passwd")))
      throw no(400, "Lütfen zorunlu alanları doldurunuz.");
    String ref = "R" + (++counter);
    sms("reg:" + ref, r.s("phoneNumber"));
    return o("otpReferenceId", ref, "otpText", mask(r.s("phoneNumber")) + SENT);
  }

  private Object register(Req r) {
    checkOtp("reg:" + r.s("otpReferenceId"), r.s("otpValue"));
    String id = r.s("personIdNumber");
    JsonObject c = customer(id);
    if (c == null) {
      JsonObject b = r.body;
      c = o("id", id, "type", r.s("personIdType") == null ? "TCKN" : r.s("personIdType"), "firstName", b.get("firstName"), "lastName", b.get("lastName"),
          "email", b.get("email"), "phones", a(r.s("phoneNumber")), "emailOptIn", b.get("emailOptIn"), "smsOptIn", b.get("smsOptIn"),
          "birthDate", b.get("dogumTarihi"), "kvkkRequired", false, "kvkk", new JsonObject());
      if ("VKN".equals(str(c, "type"))) c.addProperty("corporateName", r.s("firstName") + " " + r.s("lastName"));
      arr(db, "customers").add(c);
    }
    if (!has(arr(c, "areas"), r.area)) arr(c, "areas").add(r.area);
    c.addProperty("password", r.s("passwd"));
    r.newToken = issue(c, r.area);
    return loginResponse(c, r.area);
  }

  private Object changeArea(Req r) {
    String[] s = sessions.get(r.s("token"));
    JsonObject c = s == null || !s[1].equals(r.s("area")) ? null : customer(s[0]);
    if (c == null) throw no(401, EXPIRED);
    if (!has(arr(c, "areas"), r.area)) return o("customerDetail", customerDetail(c));
    r.newToken = issue(c, r.area);
    return o("loginResponseModel", loginResponse(c, r.area), "customerDetail", customerDetail(c));
  }

  private JsonObject app() {
    return put(db.getAsJsonObject("app").deepCopy(), "menuItems", db.get("menu"));
  }

  private JsonObject loginResponse(JsonObject c, String area) {
    JsonObject j = app();
    JsonArray accounts = new JsonArray(), unpaid = new JsonArray(), unEnrolled = new JsonArray();
    for (JsonObject i : objs(arr(db, "installations"))) {
      if (!area.equals(str(i, "area"))) continue;
      if (has(arr(c, "accounts"), str(i, "id"))) {
        accounts.add(str(i, "id"));
        for (JsonObject b : objs(i.getAsJsonArray("bills"))) if (!"PAID".equals(str(b, "status"))) unpaid.add(bill(i, b, false));
      } else if (str(c, "id").equals(str(i, "owner"))) {
        unEnrolled.add(o("title", str(i, "title"), "info", str(i, "address"), "id", str(i, "id")));
      }
    }
    String[] d = unpaid.size() > 0 ? new String[]{"BILL_EXIST", "Ödenmemiş faturalarınız var", unpaid.size() + " adet ödenmemiş faturanız bulunmaktadır."}
        : accounts.size() > 0 ? new String[]{"BILL_NOT_EXIST", "Borcunuz bulunmamaktadır", "Tüm faturalarınız ödenmiştir."}
        : unEnrolled.size() > 0 ? new String[]{"LINK_ACCOUNTS", "Adınıza kayıtlı tesisatlar var", "Tesisatlarım sekmesinden takibe alabilirsiniz."}
        : new String[]{"ADD_NEW_ACCOUNT", "Henüz tesisatınız yok", "Tesisat ekleyerek faturalarınızı takip edebilirsiniz."};
    return put(j, "unpaidBills", unpaid, "accounts", accounts, "unEnrolledAccounts", unEnrolled, "kvkkRequired", c.get("kvkkRequired"),
        "customer", o("displayName", name(c), "type", "VKN".equals(str(c, "type")) ? "Kurumsal Müşteri" : "Bireysel Müşteri"),
        "dashboard", o("dashboardDisplayType", d[0], "dashboardMessageTitle", d[1], "dashboardMessageDescription", d[2]),
        "userId", str(c, "id"), "userType", str(c, "type"), "userName", name(c), "externalId", str(c, "id"));
  }

  // ---- password and customer details
  private JsonObject registered(Req r) {
    JsonObject c = customer(r.s("webUserId"));
    if (c == null || !has(arr(c, "areas"), r.area)) throw no(404, "Bu numara ile kayıtlı kullanıcı bulunamadı.");
    return c;
  }

  private Object phoneNumbers(Req r) {
    JsonArray phones = arr(registered(r), "phones"), masked = new JsonArray();
    phones.forEach(p -> masked.add(mask(p.getAsString())));
    return o("phoneNumbers", phones, "maskedPhoneNumbers", masked);
  }

  private Object resetPassword(Req r) {
    JsonObject c = registered(r);
    String phone = r.s("phoneNumber");
    if (!has(arr(c, "phones"), phone)) throw no(400, "Seçilen telefon numarası kayıtlı değil.");
    if (r.s("otpCode") == null) {
      sms("reset:" + str(c, "id"), phone);
      return o("text", mask(phone) + SENT);
    }
    checkOtp("reset:" + str(c, "id"), r.s("otpCode"));
    String password = "Yeni" + (1000 + random.nextInt(9000));
    c.addProperty("password", password);
    lastSms = "Cylatix yeni şifreniz: " + password;
    return o("text", "Yeni şifreniz " + mask(phone) + " numaralı telefonunuza SMS ile gönderildi.");
  }

  private Object changePassword(Req r) {
    JsonObject c = r.me();
    if (!str(c, "password").equals(r.s("oldPassword"))) throw no(400, "Mevcut şifreniz hatalı.");
    c.addProperty("password", r.s("newPassword"));
    return o("text", "Şifreniz başarıyla değiştirildi.");
  }

  private JsonObject customerDetail(JsonObject c) {
    JsonArray phones = new JsonArray();
    arr(c, "phones").forEach(p -> phones.add(o("phoneNumber", p)));
    JsonObject j = o("personIdType", str(c, "type"), "tckn", str(c, "id"), "phoneNumberList", phones,
        "kvkkPrefList", prefs(db.getAsJsonArray("kvkkPrefs"), c.getAsJsonObject("kvkk")));
    for (String k : new String[]{"firstName", "lastName", "corporateName", "email", "emailOptIn", "smsOptIn"}) if (c.has(k)) j.add(k, c.get(k));
    return j;
  }

  private static JsonArray prefs(JsonArray template, JsonObject values) {
    JsonArray out = new JsonArray();
    for (JsonObject t : objs(template)) {
      JsonObject p = t.deepCopy();
      JsonElement v = values.get(str(p, "prefKey"));
      p.addProperty("currentValue", v != null && v.getAsBoolean());
      p.addProperty("responseValue", v != null && v.getAsBoolean());
      if (p.has("children")) p.add("children", prefs(p.getAsJsonArray("children"), values));
      out.add(p);
    }
    return out;
  }

  private Object updateCustomer(Req r) {
    JsonObject c = r.me();
    String key = "upd:" + str(c, "id"), phone = phone(c);
    if (r.s("otp") == null) {
      sms(key, phone);
      return put(customerDetail(c), "otpRequired", true, "otpText", mask(phone) + SENT);
    }
    List<String> phones = strings(arr(c, "phones"));
    for (JsonObject p : objs(arr(r.body, "phoneNumberList"))) {
      String n = str(p, p.has("phoneNumber") ? "phoneNumber" : "number"), type = str(p, p.has("phoneActionType") ? "phoneActionType" : "actionType");
      if (n == null) continue;
      phones.remove(n);
      if ("DEFAULT".equals(type)) phones.add(0, n);
      else if (!"DELETE".equals(type)) phones.add(n);
    }
    if (phones.isEmpty()) throw no(400, "En az bir telefon numarası kayıtlı olmalıdır.");
    checkOtp(key, r.s("otp"));
    c.add("phones", GSON.toJsonTree(phones));
    for (String k : new String[]{"email", "emailOptIn", "smsOptIn"}) if (r.body.has(k)) c.add(k, r.body.get(k));
    for (JsonObject p : objs(arr(r.body, "kvkkPrefList"))) if (p.has("responseValue")) c.getAsJsonObject("kvkk").add(str(p, "prefKey"), p.get("responseValue"));
    if (bool(r.body, "agreement")) c.addProperty("kvkkRequired", false);
    return put(customerDetail(c), "otpRequired", false);
  }

  private Object deleteLogin(Req r) {
    JsonObject c = r.me();
    arr(c, "areas").remove(new JsonPrimitive(r.area));
    sessions.values().removeIf(s -> s[0].equals(str(c, "id")) && s[1].equals(r.area));
    r.customer = null;
    return new JsonObject();
  }

  // ---- installations and bills
  private JsonObject inst(Req r, String id, boolean enrolled) {
    JsonObject i = find(arr(db, "installations"), "id", id);
    if (i == null || !r.area.equals(str(i, "area"))) throw no(404, "Bu numaraya ait tesisat bulunamadı.");
    if (enrolled && !has(arr(r.me(), "accounts"), id)) throw no(403, "Bu tesisat hesabınıza ekli değil.");
    return i;
  }

  private JsonArray accountIds(JsonObject c, String area) {
    JsonArray ids = new JsonArray();
    for (JsonObject i : objs(arr(db, "installations"))) if (area.equals(str(i, "area")) && has(arr(c, "accounts"), str(i, "id"))) ids.add(str(i, "id"));
    return ids;
  }

  private Object accountDetail(Req r) {
    JsonObject i = inst(r, r.s("accountId"), true), contract = o("Tesisat No", str(i, "id"), "Adres", str(i, "address")), kwh = new JsonObject();
    i.getAsJsonObject("contract").entrySet().forEach(e -> contract.add(e.getKey(), e.getValue()));
    JsonArray bs = i.getAsJsonArray("bills"), bills = new JsonArray(), chart = new JsonArray(), buttons = new JsonArray();
    int unpaid = 0;
    for (int k = bs.size() - 1; k >= 0; k--) {
      JsonObject b = bs.get(k).getAsJsonObject();
      bills.add(bill(i, b, false));
      if (!"PAID".equals(str(b, "status"))) unpaid++;
      if (k >= bs.size() - 3) kwh.addProperty(period(date(b, "date")), str(b, "kwh") + " kWh");
    }
    for (JsonObject b : objs(bs)) chart.add(a(label(date(b, "date")), str(b, "amount")));
    boolean cancelled = i.has("cancelled");
    if (!cancelled && str(r.customer, "id").equals(str(i, "owner"))) buttons.addAll(button("Aboneliği İptal Et", "cancelAccount"));
    buttons.addAll(button("Takibi Bırak", "cancelAccountTracking"));
    return o("title", str(i, "title"), "info", str(i, "address"), "id", str(i, "id"), "saId", str(i, "saId"), "type", str(i, "type"),
        "infoMaps", a(o("title", "Sözleşme Bilgileri", "key", "agreementDetails", "valueMap", contract), o("title", "Son Tüketimler", "key", "kWh", "valueMap", kwh)),
        "additionalTabKeys", a("consumption"),
        "statusInfo", a(o("label", "Abonelik", "value", cancelled ? "İptal başvurusu alındı" : "Aktif", "active", !cancelled),
            o("label", "Borç", "value", unpaid > 0 ? unpaid + " ödenmemiş fatura" : "Borcunuz yok", "active", unpaid == 0)),
        "bottomButtons", buttons, "bills", bills, "billsTitle", "Faturalarım",
        "billChart", o("type", "barChart", "key", "bill", "title", "Fatura Tutarları (TL)", "chartData", chart));
  }

  private static String billId(JsonObject i, JsonObject b) {
    return str(i, "id") + "-" + date(b, "date").format(YM);
  }

  private static LocalDate firstRead(JsonObject i, JsonObject b) {
    LocalDate d = date(b, "date"), first = d.minusMonths(1);
    for (JsonObject e : objs(i.getAsJsonArray("bills"))) if (date(e, "date").isBefore(d) && !date(e, "date").isBefore(first)) first = date(e, "date");
    return first;
  }

  private JsonObject bill(JsonObject i, JsonObject b, boolean detail) {
    String id = billId(i, b), status = str(b, "status"), owner = str(i, "ownerName");
    LocalDate d = date(b, "date"), first = firstRead(i, b);
    double amount = b.get("amount").getAsDouble();
    JsonObject j = o("id", id, "billDate", d.format(DMY), "dueDate", date(b, "due").format(DMY), "displayDate", period(d), "completedDate", str(b, "paid"),
        "amount", money(amount), "billStatus", status, "paymentUrl", "PAID".equals(status) ? null : base + "payment/pay.html?ref=" + id,
        "accountDetail", o("title", str(i, "title"), "info", str(i, "address"), "id", str(i, "id"), "name", owner, "number", str(i, "id"), "address", str(i, "address"),
            "customerName", owner, "district", str(i, "district"), "accountNumber", str(i, "id")));
    if (!detail) return j;
    double energy = Math.round(amount * 62) / 100.0, grid = Math.round(amount * 23) / 100.0;
    j.add("billInfos", a(
        o("title", "Fatura Bilgileri", "key", "billInfo", "infoLines", a(line("Fatura No", id), line("Fatura Dönemi", period(d)), line("Fatura Tarihi", d.format(DMY)),
            line("Son Ödeme Tarihi", date(b, "due").format(DMY)), line("Durum", "PAID".equals(status) ? "Ödendi" : "OVERDUE".equals(status) ? "Son ödeme tarihi geçti" : "Ödenmedi"))),
        o("title", "Tüketim Bilgileri", "key", "consumptionInfo", "infoLines", a(line("İlk Okuma", first.format(DMY)), line("Son Okuma", d.format(DMY)),
            line("Gün Sayısı", String.valueOf(ChronoUnit.DAYS.between(first, d))), line("Tüketim", str(b, "kwh") + " kWh"))),
        o("title", "Tutar Detayı", "key", "consumptionCostInfo", "infoLines", a(line("Enerji Bedeli", money(energy)), line("Dağıtım Bedeli", money(grid)),
            line("Vergi ve Fonlar", money(amount - energy - grid)), line("Toplam", money(amount))))));
    return j;
  }

  private Object billDetail(Req r) {
    JsonObject i = inst(r, r.s("accountId"), false);
    for (JsonObject b : objs(i.getAsJsonArray("bills"))) if (billId(i, b).equals(r.s("billId"))) return bill(i, b, true);
    throw no(404, "Fatura bulunamadı.");
  }

  private Object consumption(Req r) {
    JsonObject i = inst(r, r.s("accountId"), true);
    List<JsonObject> list = new ArrayList<>();
    JsonArray bars = new JsonArray(), avg = new JsonArray();
    for (JsonObject b : objs(i.getAsJsonArray("bills"))) {
      LocalDate d = date(b, "date"), first = firstRead(i, b);
      long days = ChronoUnit.DAYS.between(first, d);
      String daily = String.format(TR, "%.2f", b.get("kwh").getAsDouble() / days);
      list.add(0, o("id", billId(i, b), "billDate", d.format(DMY), "firstReadDate", first.format(DMY), "lastReadDate", d.format(DMY), "numberOfDays", String.valueOf(days),
          "amount", str(b, "kwh") + " kWh", "displayDate", period(d), "monthlyAverage", daily + " kWh/gün"));
      bars.add(a(label(d), str(b, "kwh")));
      avg.add(a(label(d), daily));
    }
    return o("consumptionChart", o("type", "barChart", "key", "kWh", "title", "Tüketim (kWh)", "chartData", bars),
        "averageConsumptionChart", o("type", "lineChart", "key", "average", "title", "Günlük Ortalama (kWh)", "chartData", avg),
        "title", "Dönemlik Tüketimleriniz", "consumptionList", list);
  }

  private Object fastPayment(Req r) {
    JsonObject i = inst(r, r.s("accountId"), false);
    JsonArray bills = new JsonArray();
    for (JsonObject b : objs(i.getAsJsonArray("bills"))) if (!"PAID".equals(str(b, "status"))) bills.add(bill(i, b, false));
    StringBuilder masked = new StringBuilder();
    for (String w : str(i, "ownerName").split(" ")) masked.append(masked.length() > 0 ? " " : "").append(w, 0, Math.min(2, w.length())).append("***");
    return o("address", str(i, "address"), "displayName", masked.toString(), "bills", bills,
        "message", bills.size() == 0 ? "Bu tesisata ait ödenmemiş fatura bulunmamaktadır." : null);
  }

  // ---- enroll, unenroll, cancel
  private Object enrollRead(Req r) {
    JsonObject i = inst(r, r.s("accountId"), false);
    if (has(arr(r.me(), "accounts"), str(i, "id"))) throw no(409, "Bu tesisat zaten hesabınıza ekli.");
    return o("accountId", str(i, "id"), "questions", db.get("enrollQuestions"), "saType", str(i, "type"));
  }

  private Object enrollVerify(Req r) {
    JsonObject i = inst(r, r.s("accountId"), false), c = r.me();
    if (!str(i, "owner").equals(answer(r, "idNumber"))) throw no(400, "Girdiğiniz bilgiler tesisat kayıtlarıyla eşleşmiyor.");
    if (!has(arr(c, "accounts"), str(i, "id"))) arr(c, "accounts").add(str(i, "id"));
    addApplication(c, o("title", "Tesisat Ekleme", "description", str(i, "id") + " numaralı tesisat hesabınıza eklendi.", "statusDescription", "Tamamlandı",
        "accountId", str(i, "id"), "status", "COMPLETED"));
    return o("accountDetail", accountIds(c, r.area));
  }

  private Object unEnroll(Req r) {
    JsonObject c = r.me();
    if (!arr(c, "accounts").remove(new JsonPrimitive(String.valueOf(r.s("accountId")))))
      throw no(404, "Bu tesisat hesabınızda bulunamadı.");
    return o("accountDetail", accountIds(c, r.area));
  }

  private JsonObject cancellable(Req r) {
    JsonObject i = inst(r, r.s("accountId"), true);
    if (!str(r.customer, "id").equals(str(i, "owner"))) throw no(403, "İptal başvurusunu yalnızca abone yapabilir.");
    if (i.has("cancelled"))
      throw no(409, "Bu tesisat için iptal başvurunuz bulunmaktadır.", button("Başvurularım", "predefined_applications"));
    return i;
  }

  private Object cancelAccount(Req r) {
    JsonObject i = cancellable(r);
    i.addProperty("cancelled", today());
    addApplication(r.customer, o("title", "Abonelik İptali", "description", str(i, "id") + " numaralı tesisatın iptal başvurusu", "statusDescription", "İnceleniyor",
        "accountId", str(i, "id"), "status", "PENDING"));
    return o("text", "İptal başvurunuz alınmıştır. Başvurularım ekranından takip edebilirsiniz.");
  }

  // ---- tickets
  private Object createTicket(Req r) {
    JsonObject c = r.me(), qa = r.body.has("questionAnswer") ? r.body.getAsJsonObject("questionAnswer") : new JsonObject();
    String text = str(qa, "text"), title = null;
    if (blank(text)) throw no(400, "Lütfen mesajınızı yazınız.");
    for (JsonObject q : objs(db.getAsJsonArray("ticketQuestions"))) {
      JsonObject a = find(arr(q.deepCopy(), "answerList"), "answer", str(qa, str(q, "id")));
      if (title == null && a != null) title = str(a, "label");
    }
    String id = String.valueOf(++counter);
    prepend(c, "tickets", o("id", id, "date", today(), "title", title == null ? "Genel" : title, "status", "PENDING", "description", text, "customerCanReply", true,
        "messageList", a(o("text", text, "date", today(), "author", "Customer"))));
    return o("text", "Talebiniz alınmıştır. Talep numaranız: " + id);
  }

  private Object replyTicket(Req r) {
    JsonObject t = find(arr(r.me(), "tickets"), "id", r.s("id"));
    String text = r.body.has("questionAnswer") ? str(r.body.getAsJsonObject("questionAnswer"), "text") : null;
    if (t == null) throw no(404, "Talep bulunamadı.");
    if ("CLOSED".equals(str(t, "status")) || !bool(t, "customerCanReply")) throw no(400, "Bu talebe yanıt verilemez.");
    if (blank(text)) throw no(400, "Lütfen mesajınızı yazınız.");
    arr(t, "messageList").add(o("text", text, "date", today(), "author", "Customer"));
    t.addProperty("status", "PENDING");
    return o("text", "Yanıtınız iletilmiştir.");
  }

  // ---- new subscription
  private JsonObject premise(Req r) {
    for (JsonObject p : objs(arr(db, "premises"))) {
      for (String k : new String[]{"premiseId", "serviceNo", "deviceNo"})
        if (r.area.equals(str(p, "area")) && r.s(k) != null && r.s(k).equals(str(p, k))) {
          JsonObject app = find(arr(r.me(), "applications"), "accountId", str(p, "premiseId"));
          if (app != null && "PENDING".equals(str(app, "status")))
            throw no(409, "Bu adres için devam eden bir başvurunuz bulunmaktadır.", button("Başvurularım", "predefined_applications"));
          return p;
        }
    }
    throw no(404, "Girdiğiniz bilgilere ait tesisat bulunamadı.");
  }

  private Object subscriptionQuestions(Req r) {
    JsonObject p = premise(r), c = r.customer;
    sms("sub:" + str(c, "id"), phone(c));
    return o("questions", fill(db.get("subscriptionQuestions"), c), "approvalQuestion", fill(db.get("approvalQuestions"), c),
        "approvalInfos", a(o("title", "Tesisat Bilgileri", "key", "premise", "valueMap", o("Tesisat No", str(p, "premiseId"), "Adres", str(p, "address"))),
            o("title", "Başvuru Sahibi", "key", "applicant", "valueMap", o("Ad Soyad", name(c), "Telefon Numarası", phone(c)))));
  }

  private Object approveSubscription(Req r) {
    JsonObject p = premise(r), c = r.customer;
    checkOtp("sub:" + str(c, "id"), answer(r, "otp"));
    String no = "BA" + (++counter);
    addApplication(c, o("title", "Yeni Abonelik", "description", str(p, "address"), "statusDescription", "Güvence bedeli ödemesi bekleniyor",
        "accountId", str(p, "premiseId"), "status", "PENDING", "trackingNo", no, "phoneNumber", r.s("phoneNumber")));
    deposits().add(no, o("customer", str(c, "id"), "amount", "COM".equals(answer(r, "subType")) ? 1250.0 : 480.0));
    return o("paymentUrl", base + "payment/pay.html?ref=" + no, "trackingNo", no, "bottomButtons", button("Başvurularım", "predefined_applications"),
        "message", "Abonelik başvurunuz alınmıştır. Takip numaranız: " + no + ". Güvence bedelini ödeyerek başvurunuzu tamamlayabilirsiniz.");
  }

  // ---- service points
  private Object servicePoints(Req r) {
    String city = r.s("cityId"), county = r.s("countyId");
    double[] me;
    try { me = new double[]{Double.parseDouble(r.s("latitude")), Double.parseDouble(r.s("longitude"))}; } catch (RuntimeException e) { me = null; }
    List<JsonObject> points = new ArrayList<>();
    for (JsonObject t : objs(arr(db, "servicePoints"))) {
      JsonObject p = t.deepCopy();
      if (city != null && !city.equals(str(p, "cityId")) || county != null && !county.equals(str(p, "countyId"))) continue;
      if (me != null) p.addProperty("distance", String.format(TR, "%.1f km", km(p, me)));
      points.add(p);
    }
    double[] from = me;
    if (from != null) points.sort(Comparator.comparingDouble(p -> km(p, from)));
    return o("cityList", db.get("cities"), "servicePointList", points);
  }

  private static double km(JsonObject p, double[] me) {
    double la = Math.toRadians(p.get("latitude").getAsDouble()), lb = Math.toRadians(me[0]), dl = Math.toRadians(p.get("longitude").getAsDouble() - me[1]);
    double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
    return 12742 * Math.asin(Math.sqrt(h));
  }

  // ---- the bank's payment page: FAILED unless a test allowed payments
  private Object[] payable(String ref) {
    JsonObject dep = ref == null ? null : deposits().getAsJsonObject(ref);
    if (dep != null) return new Object[]{dep, null};
    JsonObject i = ref == null || ref.indexOf('-') < 0 ? null : find(arr(db, "installations"), "id", ref.substring(0, ref.indexOf('-')));
    if (i != null) for (JsonObject b : objs(i.getAsJsonArray("bills"))) if (billId(i, b).equals(ref)) return new Object[]{i, b};
    return null;
  }

  private void payment(HttpExchange ex, String path, String ref) throws IOException {
    Object[] p = payable(ref);
    JsonObject b = p == null ? null : (JsonObject) p[1];
    boolean open = p != null && (b == null || !"PAID".equals(str(b, "status")));
    if (path.endsWith("/pay.html")) {
      if (!open) { send(ex, 404, "text/html", html("Ödeme", "Ödenecek tutar bulunamadı.")); return; }
      double amount = (b != null ? b : (JsonObject) p[0]).get("amount").getAsDouble();
      send(ex, 200, "text/html", html("Güvenli Ödeme", "Tutar: " + money(amount) + " TL</p><form method=\"post\" action=\"complete?ref=" + ref + "\">"
          + "<input name=\"card\" placeholder=\"Kart Numarası\"><button type=\"submit\">Öde</button></form><p>"));
    } else if (path.endsWith("/complete")) {
      boolean ok = open && paymentSucceeds;
      if (ok && b != null) {
        b.addProperty("status", "PAID");
        b.addProperty("paid", today());
      } else if (ok) {
        deposits().remove(ref);
        JsonObject app = find(arr(customer(str((JsonObject) p[0], "customer")), "applications"), "trackingNo", ref);
        if (app != null) app.addProperty("statusDescription", "Güvence bedeli ödendi, başvurunuz inceleniyor");
      }
      ex.getResponseHeaders().set("Location", base + "payment/result.html?ref=" + ref + (ok ? "&status=SUCCESS"
          : "&status=FAILED&errormessage=" + URLEncoder.encode(open ? "Ödeme bankanız tarafından onaylanmadı" : "Ödeme bulunamadı", "UTF-8").replace('+', '_')));
      send(ex, 302, "text/html", "");
    } else {
      send(ex, 200, "text/html", html("Ödeme Sonucu", ex.getRequestURI().getQuery()));
    }
  }

  // ---- SMS codes
  private void sms(String purpose, String phone) {
    String code = String.format("%06d", random.nextInt(1_000_000));
    otps.put(purpose, code);
    lastSmsCode = code;
    lastSms = "Cylatix doğrulama kodunuz: " + code;
    System.out.println("SMS to " + phone + ": " + lastSms);
  }

  private void checkOtp(String purpose, String code) {
    if (code == null || !code.equals(otps.get(purpose))) throw no(400, "Doğrulama kodu hatalı. Lütfen tekrar deneyiniz.");
    otps.remove(purpose);
  }

  // ---- helpers
  private JsonObject deposits() {
    if (!db.has("deposits")) db.add("deposits", new JsonObject());
    return db.getAsJsonObject("deposits");
  }

  private JsonObject customer(String id) { return find(arr(db, "customers"), "id", id); }

  private static String name(JsonObject c) { return c.has("corporateName") ? str(c, "corporateName") : str(c, "firstName") + " " + str(c, "lastName"); }
  private static String phone(JsonObject c) { return arr(c, "phones").size() > 0 ? arr(c, "phones").get(0).getAsString() : ""; }
  private static String shortName(JsonObject area) { return str(area, "code").substring(3).toUpperCase(Locale.ROOT); }
  private static String mask(String phone) { return phone == null || phone.length() < 5 ? phone : phone.substring(0, 3) + "*****" + phone.substring(phone.length() - 2); }

  private static String answer(Req r, String questionId) {
    JsonObject a = find(arr(r.body, "answers"), "questionId", questionId);
    return str(a, "answer");
  }

  private static JsonElement fill(JsonElement template, JsonObject c) {
    return JsonParser.parseString(GSON.toJson(template).replace("{phone}", phone(c)).replace("{masked}", mask(phone(c))).replace("{id}", str(c, "id")));
  }

  private static void addApplication(JsonObject c, JsonObject app) {
    app.addProperty("date", today());
    prepend(c, "applications", app);
  }

  private static void prepend(JsonObject parent, String key, JsonObject item) {
    JsonArray list = a(item);
    list.addAll(arr(parent, key));
    parent.add(key, list);
  }

  private static JsonArray button(String name, String key) { return a(o("name", name, "key", key, "active", true)); }
  private static JsonObject line(String title, String text) { return o("title", title, "text", text); }
  private static LocalDate date(JsonObject b, String key) { return LocalDate.parse(str(b, key)); }
  private static String period(LocalDate d) { return MONTHS[d.getMonthValue() - 1] + " " + d.getYear(); }
  private static String label(LocalDate d) { return MONTHS[d.getMonthValue() - 1].substring(0, 3) + " " + d.getYear() % 100; }
  private static String money(double v) { return String.format(TR, "%.2f", v); }
  private static String today() { return LocalDate.now().format(DMY); }
  private static boolean blank(String s) { return s == null || s.isBlank(); }
  private static boolean bool(JsonObject j, String key) { return j.has(key) && j.get(key).isJsonPrimitive() && j.get(key).getAsBoolean(); }

  private static String str(JsonObject j, String key) {
    JsonElement e = j == null ? null : j.get(key);
    return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
  }

  private static JsonArray arr(JsonObject j, String key) {
    if (!(j.get(key) instanceof JsonArray)) j.add(key, new JsonArray());
    return j.getAsJsonArray(key);
  }

  private static boolean has(JsonArray a, String v) { return v != null && a.contains(new JsonPrimitive(v)); }

  private static List<JsonObject> objs(JsonArray a) {
    List<JsonObject> out = new ArrayList<>();
    a.forEach(e -> out.add(e.getAsJsonObject()));
    return out;
  }

  private static List<String> strings(JsonArray a) {
    List<String> out = new ArrayList<>();
    a.forEach(e -> out.add(e.getAsString()));
    return out;
  }

  private static JsonObject find(JsonArray a, String key, String value) {
    for (JsonObject e : objs(a)) if (value != null && value.equals(str(e, key))) return e;
    return null;
  }

  private static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

  private static JsonObject put(JsonObject j, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
    return j;
  }

  private static JsonArray a(Object... values) {
    JsonArray j = new JsonArray();
    for (Object v : values) j.add(GSON.toJsonTree(v));
    return j;
  }

  private static String html(String title, String body) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
  }

  private static byte[] pdf(String text) {
    String stream = "BT /F1 14 Tf 50 780 Td (" + text.replaceAll("[^ -~]|[()\\\\]", "?") + ") Tj ET", pdf = "%PDF-1.4\n", xref = "xref\n0 6\n0000000000 65535 f \n";
    String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>", "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R"
        + "/Resources<</Font<</F1 5 0 R>>>>>>", "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
    for (int k = 0; k < objects.length; k++) {
      xref += String.format("%010d 00000 n \n", pdf.length());
      pdf += (k + 1) + " 0 obj\n" + objects[k] + "\nendobj\n";
    }
    return (pdf + xref + "trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n" + pdf.length() + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
  }
}
