package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's account server, which cannot be had here: binds Google and Facebook
 * ids to accounts (udids) and switches to the account an id is bound to. Accounts are kept in
 * memory. main serves on the port of the app's setting server_url.
 */
public class AccountServer {

    private static final int ACC = 0;
    private static final int FACEBOOK = 1;
    private static final int GOOGLE = 2;

    /** udid -> {account number, Facebook id, Google id}. */
    private final Map<String, String[]> mAccounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        String setting = new String(Files.readAllBytes(Paths.get("src/main/res/values/server.xml")), StandardCharsets.UTF_8);
        Matcher port = Pattern.compile("server_url[^>]*>http://[^:<]+:(\\d+)").matcher(setting);
        port.find();
        start(Integer.parseInt(port.group(1)));
        System.out.println("Account server on port " + port.group(1));
    }

    public static HttpServer start(int port) throws IOException {
        AccountServer accounts = new AccountServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login/bindgoogleplay", accounts.handler(true, "googleplayid", GOOGLE));
        server.createContext("/login/bindfacebook", accounts.handler(true, "facebookid", FACEBOOK));
        server.createContext("/login/switchgoogleplay", accounts.handler(false, "googleplayid", GOOGLE));
        server.createContext("/login/switchfacebook", accounts.handler(false, "facebookid", FACEBOOK));
        server.start();
        return server;
    }

    private HttpHandler handler(final boolean bind, final String idName, final int kind) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String accId = query.get("accId");
                String id = query.get(idName);
                String answer;
                if (accId == null || accId.isEmpty() || id == null || id.isEmpty()) {
                    answer = "fail";
                } else if (bind) {
                    answer = bind(accId, id, kind);
                } else {
                    answer = switchTo(accId, id, kind);
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private synchronized String bind(String accId, String id, int kind) {
        String owner = ownerOf(id, kind);
        if (owner != null && !owner.equals(accId)) {
            return "err_bebound";
        }
        String[] account = mAccounts.get(accId);
        if (account == null) {
            account = new String[]{String.valueOf(mAccounts.size() + 1), "", ""};
            mAccounts.put(accId, account);
        }
        if (!account[kind].isEmpty() && !account[kind].equals(id)) {
            return "err_exists";
        }
        account[kind] = id;
        return "success";
    }

    private synchronized String switchTo(String accId, String id, int kind) {
        String owner = ownerOf(id, kind);
        if (owner == null) {
            return "err_notbound";
        }
        if (owner.equals(accId)) {
            return "err_sameaccount";
        }
        String[] account = mAccounts.get(owner);
        return "ok\n" + owner + "\n" + account[ACC] + "\n" + account[FACEBOOK] + "\n" + account[GOOGLE];
    }

    private String ownerOf(String id, int kind) {
        for (Map.Entry<String, String[]> account : mAccounts.entrySet()) {
            if (id.equals(account.getValue()[kind])) {
                return account.getKey();
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
