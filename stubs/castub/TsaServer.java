// Stand-in of the time-stamping authority on loopback (POST /tsa, application/timestamp-query):
// RFC 3161 answers signed with the stand-in CA's TSA key; imprints other than SHA-1, SHA-256 or
// SM3 of the right length are rejected.
package castub;

import com.sun.net.httpserver.HttpExchange;

public class TsaServer extends CaServers.Handler {
    private final Ca ca;

    TsaServer(Ca ca) {
        this.ca = ca;
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        CaServers.send(ex, 200, "application/timestamp-reply", ca.timestamp(CaServers.body(ex)));
    }
}
