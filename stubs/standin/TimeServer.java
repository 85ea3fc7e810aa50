// Stand-in for the time API https://timeapi.example/api/v1/datetime (and time.example, the same
// path) that the river module reads the server's time from (InspectCodeHelper, Config.TIME_URL).
// Mounted on the loopback https server of LoginServer (stubs/hosts points both names there):
// GET answers {"status_code": 200, "data": {"datetime": "yyyy-MM-dd'T'HH:mm:ss"}}, this machine's
// clock in its own time zone.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeServer {
    private TimeServer() {
    }

    public static void mount(HttpServer server) {
        server.createContext("/api/v1/datetime", exchange -> {
            String reply;
            try {
                reply = new JSONObject().put("status_code", 200).put("data", new JSONObject()
                        .put("datetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            LoginServer.answer(exchange, "application/json; charset=utf-8", reply);
        });
    }
}
