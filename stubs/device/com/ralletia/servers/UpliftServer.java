// Stand-in for the pay-monthly SDK's servers: its configuration server and its analytics pixel
// endpoint, on this machine. The configuration comes from uplift.json (API key, UP code, locales,
// currencies, whether a loan is confirmed before booking); a wrong API key or UP code is refused with
// 403, as the real server does. Each pixel is logged. The SDK reaches it through its "ralletia.server"
// setting, which start() sets.
package com.ralletia.servers;

import android.util.Log;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UpliftServer {
  private static final String TAG = "UpliftServer";
  private static HttpServer server;
  static JSONObject data;

  private UpliftServer() {}

  /** Starts the servers on a free local port and points the SDK at them. */
  public static synchronized void start() throws Exception {
    stop();
    try (InputStream in = UpliftServer.class.getClassLoader().getResourceAsStream("uplift.json")) {
      data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String address = "http://127.0.0.1:" + server.getAddress().getPort();
    server.createContext("/prod/config", exchange -> config(exchange, address));
    server.createContext("/c", UpliftServer::pixel);
    server.start();
    System.setProperty("ralletia.server", address);
  }

  /** The servers go down: requests to them fail. */
  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  private static TreeMap<String, String> query(HttpExchange exchange) {
    TreeMap<String, String> query = new TreeMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw == null) return query;
    for (String pair : raw.split("&")) {
      String[] parts = pair.split("=", 2);
      query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
          parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
    }
    return query;
  }

  private static void config(HttpExchange exchange, String address) throws IOException {
    try {
      String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
      String upCode = query(exchange).get("upcode");
      if (!data.getString("apiKey").equals(apiKey) || !data.getString("upCode").equals(upCode)) {
        Log.i(TAG, "config refused for UP code " + upCode);
        respond(exchange, 403, "{\"error\":\"forbidden\"}");
        return;
      }
      JSONObject config = new JSONObject()
          .put("MWEB", address + "/mweb")
          .put("SUPPORTED_LOCALE", data.getJSONArray("locales"))
          .put("SUPPORTED_CURRENCY", data.getJSONArray("currencies"))
          .put("TOKENIZE_API", address + "/tokenize")
          .put("CONFIRM_LOAN_AND_BOOK", data.getBoolean("confirmLoanAndBook"));
      Log.i(TAG, "config sent for UP code " + upCode);
      respond(exchange, 200, config.toString());
    } catch (Exception e) {
      respond(exchange, 500, "{\"error\":\"" + e.getMessage() + "\"}");
    }
  }

  private static void pixel(HttpExchange exchange) throws IOException {
    TreeMap<String, String> query = query(exchange);
    StringBuilder event = new StringBuilder();
    for (String key : new String[] {"ec", "ea", "ev", "el", "t", "st"}) {
      if (query.containsKey(key)) {
        String value = query.get(key);
        event.append(' ').append(key).append('=').append(value.length() > 80 ? value.substring(0, 80) + "..." : value);
      }
    }
    Log.i(TAG, "pixel" + event);
    respond(exchange, 204, null);
  }

  private static void respond(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  static int months() {
    return data.optInt("months", 12);
  }

  /** Whether the list of uplift.json under this key ("locales", "currencies") holds the value. */
  static boolean supports(String key, String value) {
    JSONArray list = data.optJSONArray(key);
    for (int i = 0; list != null && i < list.length(); i++) {
      if (list.optString(i).equals(value)) return true;
    }
    return false;
  }
}
