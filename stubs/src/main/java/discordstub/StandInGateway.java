// Stand-in for Discord's gateway (websocket), for local runs and tests only (Discord's servers can't be reached here).
// Speaks gateway v10 JSON with zlib-stream transport compression: every payload goes out as a binary frame from one
// shared Deflater per connection, flushed with SYNC_FLUSH (so each ends in 00 00 FF FF), which is what JDA expects.
package discordstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.Deflater;

import static discordstub.DiscordStandIn.obj;

final class StandInGateway extends WebSocketServer {
    private static final class Conn {
        final Deflater deflater = new Deflater();
        final byte[] buf = new byte[8192];
        String sessionId; int seq, intents; volatile boolean identified, closed;
    }

    final CountDownLatch started = new CountDownLatch(1);
    private final DiscordStandIn s;
    private final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>(); // session id -> last sequence, for RESUME

    StandInGateway(DiscordStandIn s, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.s = s;
        setReuseAddr(true);
    }

    int identified() { return (int) conns.values().stream().filter(c -> c.identified).count(); }

    @Override public void onStart() { started.countDown(); }
    @Override public void onError(WebSocket ws, Exception e) { if (ws == null) started.countDown(); }
    @Override public void onMessage(WebSocket ws, ByteBuffer bytes) { ws.close(4002, "Error while decoding payload."); }

    @Override public void onOpen(WebSocket ws, ClientHandshake hs) {
        Conn c = new Conn();
        conns.put(ws, c);
        send(ws, c, obj("op", 10, "d", obj("heartbeat_interval", 41250), "s", null, "t", null));
    }

    @Override public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        Conn c = conns.remove(ws);
        if (c != null) {
            c.closed = true; // no lock here: Java-WebSocket calls this while holding its own connection lock
            if (c.sessionId != null) sessions.put(c.sessionId, c.seq);
        }
    }

    @Override public void onMessage(WebSocket ws, String text) {
        Conn c = conns.get(ws);
        if (c == null) return;
        JsonObject msg;
        try { msg = JsonParser.parseString(text).getAsJsonObject(); }
        catch (RuntimeException e) { ws.close(4002, "Error while decoding payload."); return; }
        JsonObject d = msg.has("d") && msg.get("d").isJsonObject() ? msg.getAsJsonObject("d") : new JsonObject();
        switch (msg.get("op").getAsInt()) {
            case 1 -> send(ws, c, obj("op", 11, "d", null, "s", null, "t", null));
            case 2 -> {
                if (c.identified) { ws.close(4005, "Already authenticated."); return; }
                if (!DiscordStandIn.BOT_TOKEN.equals(DiscordStandIn.str(d, "token"))) { ws.close(4004, "Authentication failed."); return; }
                c.sessionId = UUID.randomUUID().toString().replace("-", "");
                c.intents = d.has("intents") ? d.get("intents").getAsInt() : 0;
                JsonObject ready;
                synchronized (s) {
                    ready = obj("v", 10, "user", s.userJson(s.users.get(DiscordStandIn.BOT_ID)),
                            "guilds", java.util.List.of(obj("id", DiscordStandIn.GUILD_ID, "unavailable", true)),
                            "session_id", c.sessionId, "resume_gateway_url", s.gatewayUrl(), "session_type", "normal",
                            "application", obj("id", DiscordStandIn.BOT_ID, "flags", 0), "private_channels", java.util.List.of(),
                            "presences", java.util.List.of(), "relationships", java.util.List.of(), "_trace", java.util.List.of("stand-in"));
                    ready.getAsJsonObject("user").addProperty("verified", true);
                    ready.getAsJsonObject("user").addProperty("mfa_enabled", false);
                }
                c.identified = true;
                sendDispatch(ws, c, "READY", ready);
                sendDispatch(ws, c, "GUILD_CREATE", s.guildJson(true));
            }
            case 6 -> { // RESUME
                Integer seq = sessions.remove(String.valueOf(DiscordStandIn.str(d, "session_id")));
                if (seq == null || !DiscordStandIn.BOT_TOKEN.equals(DiscordStandIn.str(d, "token"))) {
                    send(ws, c, obj("op", 9, "d", false, "s", null, "t", null));
                    return;
                }
                c.sessionId = DiscordStandIn.str(d, "session_id");
                c.seq = seq;
                c.identified = true;
                sendDispatch(ws, c, "RESUMED", obj("_trace", java.util.List.of("stand-in")));
            }
            default -> { } // presence (3), voice state (4), member requests (8): accepted and ignored
        }
    }

    /** Sends a dispatch to every identified connection whose intents include {@code intent} (0: always). */
    int dispatch(String type, JsonObject d, int intent) {
        int n = 0;
        for (Map.Entry<WebSocket, Conn> e : conns.entrySet())
            if (e.getValue().identified && (intent == 0 || (e.getValue().intents & intent) != 0)) {
                sendDispatch(e.getKey(), e.getValue(), type, d);
                n++;
            }
        return n;
    }

    private void sendDispatch(WebSocket ws, Conn c, String type, JsonObject d) {
        synchronized (c) { send(ws, c, obj("op", 0, "t", type, "s", ++c.seq, "d", d)); }
    }

    private void send(WebSocket ws, Conn c, JsonObject payload) {
        synchronized (c) {
            if (c.closed) { c.deflater.end(); return; }
            byte[] in = payload.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream(in.length / 2 + 16);
            c.deflater.setInput(in);
            int n;
            do {
                n = c.deflater.deflate(c.buf, 0, c.buf.length, Deflater.SYNC_FLUSH);
                out.write(c.buf, 0, n);
            } while (n == c.buf.length);
            try { ws.send(out.toByteArray()); } catch (RuntimeException ignored) { } // closed meanwhile
        }
    }
}
