package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend server (the one RetrofitClient talks to). It keeps accounts in
 * memory for the life of the process, serves the countries and campaigns of the data files beside
 * this class, and answers in the JSON the app's pojos read: success "1" or "0", message, data.
 * Requests are form-encoded POSTs with RetrofitClient's field names; the country list is a GET.
 */
public class BackendServer {

    static final int PORT = 8089;
    static final String DIR = "stubs/standin/server/";

    private static HttpServer server;

    /** One account; istype is "1" only when paid, and nothing here records a payment. */
    static class Account {
        String userid, nickname, email, password, dob, gender, country, language;
        boolean paid;
        final Set<String> viewedCampaigns = new HashSet<>();
    }

    private static final Map<String, Account> accountsByEmail = new HashMap<>();
    private static final Map<String, Account> accountsById = new HashMap<>();
    private static List<String> countries;
    private static List<String[]> campaigns;

    /** Starts the server once, in this process, on 127.0.0.1:8089; later calls do nothing. */
    public static synchronized int start() {
        if (server == null) {
            try {
                countries = dataLines("countries.txt");
                campaigns = new ArrayList<>();
                for (String line : dataLines("campaigns.txt")) {
                    campaigns.add(line.split("\\|", -1));
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        return PORT;
    }

    /** The non-empty lines of a data file that are not # comments. */
    private static List<String> dataLines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + name), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /** Requests are served one at a time on the server's thread, so the maps need no locks. */
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = form(ex);
        Object reply;
        switch (path) {
            case "/countries": reply = countries(); break;
            case "/login": reply = logIn(f); break;
            case "/signup": reply = signUp(f); break;
            case "/social_signup": reply = socialSignUp(f); break;
            case "/change_language": reply = changeLanguage(f); break;
            case "/campaigns": reply = campaigns(f); break;
            case "/view_campaign": reply = viewCampaign(f); break;
            default:
                if (path.startsWith("/campaign/")) {
                    sendCampaignPage(ex, path.substring("/campaign/".length()));
                } else {
                    send(ex, 404, "text/plain", "Not found");
                }
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply));
    }

    private static Map<String, Object> countries() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (String name : countries) {
            data.add(map("countryName", name));
        }
        return reply("1", "Country list", data);
    }

    private static Map<String, Object> logIn(Map<String, String> f) {
        Account a = accountsByEmail.get(key(f.get("email")));
        if (a == null) {
            return reply("0", "Account not exist!Please try again.", null);
        }
        if (!a.password.equals(f.get("password"))) {
            return reply("0", "Wrong password!Please try again.", null);
        }
        return accountReply(a, "Login successfully");
    }

    private static Map<String, Object> signUp(Map<String, String> f) {
        if (accountsByEmail.containsKey(key(f.get("email")))) {
            return reply("0", "Email already exists!Please log in.", null);
        }
        return accountReply(create(f), "Registered successfully");
    }

    /** Finds the account by e-mail or creates it, then answers as log in does. */
    private static Map<String, Object> socialSignUp(Map<String, String> f) {
        Account a = accountsByEmail.get(key(f.get("email")));
        if (a != null) {
            return accountReply(a, "Login successfully");
        }
        return accountReply(create(f), "Registered successfully");
    }

    private static Map<String, Object> changeLanguage(Map<String, String> f) {
        Account a = accountsById.get(f.get("userid"));
        if (a == null) {
            return reply("0", "User not found", null);
        }
        a.language = f.get("language");
        return reply("1", "Language changed", null);
    }

    /** The campaigns this user has not yet viewed; success "0" when none. */
    private static Map<String, Object> campaigns(Map<String, String> f) {
        Account a = accountsById.get(f.get("userid"));
        if (a == null) {
            return reply("0", "User not found", null);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] c : campaigns) {
            if (!a.viewedCampaigns.contains(c[0])) {
                data.add(map("companionId", c[0], "title", c[1], "text", c[2], "image", c[3], "url", c[4], "weburl", c[5]));
            }
        }
        return data.isEmpty() ? reply("0", "No campaign", null) : reply("1", "Campaigns", data);
    }

    private static Map<String, Object> viewCampaign(Map<String, String> f) {
        Account a = accountsById.get(f.get("userid"));
        if (a == null) {
            return reply("0", "User not found", null);
        }
        for (String[] c : campaigns) {
            if (c[0].equals(f.get("companionId"))) {
                a.viewedCampaigns.add(c[0]);
                return reply("1", "Campaign viewed", null);
            }
        }
        return reply("0", "Campaign not found", null);
    }

    /** The page a campaign's url and weburl point at: its title and text. */
    private static void sendCampaignPage(HttpExchange ex, String id) throws IOException {
        for (String[] c : campaigns) {
            if (c[0].equals(id)) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + c[1] + "</h1><p>" + c[2] + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/plain", "Not found");
    }

    private static Account create(Map<String, String> f) {
        Account a = new Account();
        a.userid = String.valueOf(accountsById.size() + 1);
        a.nickname = f.get("nickname");
        a.email = f.get("email");
        a.password = f.getOrDefault("password", "");
        a.dob = f.get("dob");
        a.gender = f.get("gender");
        a.country = f.get("country");
        a.language = f.get("language");
        accountsByEmail.put(key(a.email), a);
        accountsById.put(a.userid, a);
        return a;
    }

    private static Map<String, Object> accountReply(Account a, String message) {
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(map("userid", a.userid, "nickname", a.nickname, "email", a.email, "language", a.language,
                "istype", a.paid ? "1" : "0"));
        return reply("1", message, data);
    }

    private static Map<String, Object> reply(String success, String message, List<Map<String, Object>> data) {
        Map<String, Object> m = map("success", success, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** E-mails are matched ignoring case and surrounding spaces. */
    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    /** The form fields of a POST body (an absent field is null). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
