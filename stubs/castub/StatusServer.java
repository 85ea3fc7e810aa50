// Stand-in of the certificate authority's status server on loopback: the status query of the
// OCSP-status client library (POST /status/query, JSON {certSnList} -> {resultCode, list}), an
// RFC 6960 OCSP responder (POST /status/ocsp) and the CRL (GET /status/crl), all answered from
// the stand-in CA's records and signed with its key.
package castub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatusServer extends CaServers.Handler {
    private final Ca ca;

    StatusServer(Ca ca) {
        this.ca = ca;
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/ocsp")) {
            CaServers.send(ex, 200, "application/ocsp-response", ca.ocsp(CaServers.body(ex)));
        } else if (path.endsWith("/crl")) {
            CaServers.send(ex, 200, "application/pkix-crl", ca.crl());
        } else if (path.endsWith("/query")) {
            JsonObject req = new Gson().fromJson(new String(CaServers.body(ex), StandardCharsets.UTF_8), JsonObject.class);
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement sn : req.getAsJsonArray("certSnList")) {
                String[] st = ca.status(new BigInteger(sn.getAsString().trim(), 16));
                if (st == null) {
                    CaServers.json(ex, CaServers.answer("resultCode", 1, "resultDesc", "证书不存在：" + sn.getAsString()));
                    return;
                }
                Map<String, String> item = new LinkedHashMap<>();
                item.put("certSn", sn.getAsString());
                item.put("status", st[0]);
                item.put("expired", st[1]);
                list.add(item);
            }
            Map<String, Object> answer = CaServers.answer("resultCode", 0, "resultDesc", "成功");
            answer.put("list", list);
            CaServers.json(ex, answer);
        } else {
            CaServers.send(ex, 404, "text/plain", new byte[0]);
        }
    }
}
