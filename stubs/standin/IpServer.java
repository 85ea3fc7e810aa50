// Stand-in for the IP lookup service http://ip.taobao.com/service/getIpInfo2.php that both
// ApiLogHelpers (host and river module) ask for the device's address before they save a log.
// Plain HTTP on loopback port 80 (stubs/hosts points the name here): GET answers
// {"code": 0, "data": {"ip": "<the caller's address>"}}, the address the connection comes from.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class IpServer {
    private static HttpServer server;

    private IpServer() {
    }

    /** Starts the server once per process; returns it, or null when another process holds the port. */
    public static synchronized HttpServer start() throws Exception {
        if (server != null) return server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 16);
        } catch (BindException e) {
            // another run of this repository holds the port: its server answers alike
            System.err.println("IpServer: port 80 is in use, the server there answers");
            return null;
        }
        server.createContext("/service/getIpInfo2.php", exchange -> {
            String reply;
            try {
                reply = new JSONObject().put("code", 0).put("data", new JSONObject()
                        .put("ip", exchange.getRemoteAddress().getAddress().getHostAddress())).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            LoginServer.answer(exchange, "application/json; charset=utf-8", reply);
        });
        server.start();
        return server;
    }
}
