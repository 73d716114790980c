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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.Deflater;

import static discordstub.DiscordStandIn.*;

final class StandInGateway extends WebSocketServer {
    private static final class Conn {
        final Deflater deflater = new Deflater();
        final byte[] buf = new byte[8192];
        int seq; volatile boolean identified, closed;
    }

    final CountDownLatch started = new CountDownLatch(1);
    private final DiscordStandIn s;
    private final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();

    StandInGateway(DiscordStandIn s, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.s = s;
        setReuseAddr(true);
    }

    int identified() { return (int) conns.values().stream().filter(c -> c.identified).count(); }

    @Override public void onStart() { started.countDown(); }
    @Override public void onError(WebSocket ws, Exception e) { if (ws == null) started.countDown(); }

    @Override public void onOpen(WebSocket ws, ClientHandshake hs) {
        Conn c = new Conn();
        conns.put(ws, c);
        send(ws, c, obj("op", 10, "d", obj("heartbeat_interval", 41250)));
    }

    @Override public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        Conn c = conns.remove(ws);
        if (c != null) c.closed = true; // no lock here: Java-WebSocket calls this while holding its own connection lock
        s.gatewayCloseCodes.add(code);
    }

    @Override public void onMessage(WebSocket ws, String text) {
        Conn c = conns.get(ws);
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        JsonObject d = msg.get("d").isJsonObject() ? msg.getAsJsonObject("d") : new JsonObject();
        switch (msg.get("op").getAsInt()) {
            case 1 -> send(ws, c, obj("op", 11));   // heartbeat -> ack
            case 2 -> {                             // identify -> READY, then the guild
                if (!BOT_TOKEN.equals(str(d, "token"))) { ws.close(4004, "Authentication failed."); return; }
                JsonObject ready;
                synchronized (s) {
                    ready = obj("v", 10, "user", s.userJson(BOT_ID), "guilds", List.of(obj("id", GUILD_ID, "unavailable", true)),
                            "session_id", "standin", "resume_gateway_url", s.gatewayUrl(), "private_channels", List.of());
                }
                c.identified = true;
                sendDispatch(ws, c, "READY", ready);
                sendDispatch(ws, c, "GUILD_CREATE", s.guildJson());
            }
            case 6 -> send(ws, c, obj("op", 9, "d", false)); // resume: no sessions kept, so identify again
            default -> { }                          // presence, voice state, member requests: accepted and ignored
        }
    }

    /** Sends a dispatch to every identified connection; returns how many got it. */
    int dispatch(String type, JsonObject d) {
        int n = 0;
        for (Map.Entry<WebSocket, Conn> e : conns.entrySet())
            if (e.getValue().identified) { sendDispatch(e.getKey(), e.getValue(), type, d); n++; }
        return n;
    }

    private void sendDispatch(WebSocket ws, Conn c, String type, JsonObject d) {
        synchronized (c) { send(ws, c, obj("op", 0, "t", type, "s", ++c.seq, "d", d)); }
    }

    private void send(WebSocket ws, Conn c, JsonObject payload) {
        synchronized (c) {
            if (c.closed) { c.deflater.end(); return; }
            c.deflater.setInput(payload.toString().getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            do {
                n = c.deflater.deflate(c.buf, 0, c.buf.length, Deflater.SYNC_FLUSH);
                out.write(c.buf, 0, n);
            } while (n == c.buf.length);
            try { ws.send(out.toByteArray()); } catch (RuntimeException ignored) { } // closed meanwhile
        }
    }
}
