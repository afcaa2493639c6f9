package dev.eml.compat.aircraft;

import dan200.computercraft.api.network.Packet;

import dev.eml.compat.config.EmlCompatConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3544;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Command router for packets addressed to an aircraft on the uplink channel. A remote computer can ping
 * the aircraft, message its riders, or set/clear its waypoint. Flow of one command:
 *
 * <ol>
 *   <li>the packet is filtered by channel and by address (callsign or uuid);</li>
 *   <li>the payload is COPIED into plain data;</li>
 *   <li>the handler runs on the server thread;</li>
 *   <li>the reply is transmitted back on the sender's reply channel.</li>
 * </ol>
 *
 * Ships ping, msg, waypoint, clearWaypoint.
 */
public final class Uplink {

    /** Called on the server thread when a message is delivered to an aircraft. */
    public interface MessageListener {
        void onMessage(class_1297 aircraft, String text, String from);
    }

    /** Ticks a message stays active (5s at 20 tps). */
    static final int MESSAGE_TICKS = 100;

    /** Tick into a message at which its action bar text is sent again. */
    static final int MESSAGE_RESEND = 40;

    /** Ticks between waypoint readout lines. */
    static final int READOUT_INTERVAL = 20;

    /**
     * Iterated on the server thread in message(). Adding a listener from inside a callback makes
     * that iteration fail with ConcurrentModificationException.
     */
    private static final List<MessageListener> MESSAGE_LISTENERS = new ArrayList<>();

    /** Listen for any message delivered to an aircraft over the uplink (any source). */
    public static void onMessage(MessageListener listener) {
        MESSAGE_LISTENERS.add(listener);
    }

    private Uplink() {}

    /** Handles a received packet: filters by channel and address, copies the payload and queues the
     *  command on the server thread. */
    static void receive(AircraftNode node, Packet packet) {
        var c = EmlCompatConfig.get();
        // Packets on other channels, or any packet while the uplink is disabled, are ignored
        // without a reply.
        if (!c.uplinkEnabled || packet.channel() != c.uplinkChannel) return;
        if (packet.sender() instanceof AircraftNode) return; // never obey the avionics of another plane
        // The copy is made here, before the thread switch, so the queued handler never sees the
        // sender's live tables. Depth 2 allows one nested table.
        Map<String, Object> msg = LuaCopy.table(packet.payload(), 2);
        // A missing or non-string "to", or a different address, is dropped silently with no reply.
        if (msg == null || !(msg.get("to") instanceof String to) || !addressedTo(node, to)) return;

        // Sender id and reply channel are captured now, because the packet itself is not carried
        // into the queued task.
        String senderId = packet.sender().getSenderID();
        int replyChannel = packet.replyChannel();
        class_1937 level = node.getLevel();
        MinecraftServer server = level == null ? null : level.method_8503();
        if (server == null) return;
        server.execute(() -> handle(server, node, msg, replyChannel, senderId));
    }

    static boolean addressedTo(AircraftNode node, String to) {
        String t = to.trim();
        // Matches the callsign or the full uuid, ignoring case and surrounding spaces. A callsign
        // made from the 8-character uuid prefix matches too.
        return t.equalsIgnoreCase(node.callsign())
                || t.equalsIgnoreCase(node.aircraft.method_5667().toString());
    }

    private static void handle(MinecraftServer server, AircraftNode node, Map<String, Object> msg,
                               int replyChannel, String senderId) {
        // Re-checked because the node can stop being live between receive and this task running.
        if (!AircraftNetwork.isLive(node)) return; // node no longer live while queued
        // Rate limit: each command costs one token; without a token it is dropped silently.
        if (node.tokens < 1.0) return;
        node.tokens -= 1.0;

        // A non-string cmd is treated as missing.
        String cmd = msg.get("cmd") instanceof String s ? s : "";
        Map<String, Object> reply;
        try {
            reply = switch (cmd) {
                case "ping" -> {
                    var t = Telemetry.build(node.aircraft, node);
                    t.put("ok", true);
                    yield t;
                }
                case "msg" -> message(node, msg, senderId);
                case "waypoint" -> waypoint(node, msg);
                case "clearWaypoint" -> {
                    Waypoints.clear(node.aircraft);
                    yield ok();
                }
                default -> error(cmd.isEmpty()
                        ? "missing cmd. Valid: ping, msg, waypoint, clearWaypoint"
                        : "unknown cmd '" + cmd + "'. Valid: ping, msg, waypoint, clearWaypoint");
            };
        } catch (BadRequest e) {
            // Only BadRequest becomes an error reply. Any other exception leaves without a reply.
            reply = error(e.getMessage());
        }
        // These overwrite the same keys from the handler's result, such as the ping telemetry's
        // "id".
        reply.put("cmd", cmd);
        reply.put("id", node.aircraft.method_5667().toString());
        reply.put("callsign", node.callsign());
        Object nonce = msg.get("nonce");
        // LuaCopy turns every number into a Double, so any numeric or string nonce is echoed.
        // Booleans and tables are not.
        if (nonce instanceof String || nonce instanceof Double) reply.put("nonce", nonce);

        AircraftNetwork.transmit(server, node, replyChannel, EmlCompatConfig.get().uplinkChannel, reply);
    }

    private static Map<String, Object> message(AircraftNode node, Map<String, Object> msg, String senderId) {
        if (!(msg.get("text") instanceof String raw)) {
            throw new BadRequest("msg needs text = \"...\"");
        }
        // Length is at least 1, even when the config value is 0 or negative.
        String text = clean(raw, Math.max(1, EmlCompatConfig.get().msgMaxLength));
        if (text.isEmpty()) throw new BadRequest("text is empty");
        // The sender may name itself; otherwise a name is derived from the CC sender id.
        String from = msg.get("from") instanceof String f && !clean(f, 32).isEmpty()
                ? clean(f, 32) : computerName(senderId);
        // tick() uses these two fields for the single action-bar resend and for expiry after
        // MESSAGE_TICKS.
        node.message = text;
        node.messageStart = node.aircraft.method_37908().method_8510();
        // Shown to every rider on the action bar and in chat.
        class_2561 bar = class_2561.method_43470(text).method_27692(class_124.field_1075);
        class_2561 chat = class_2561.method_43470("[Uplink] ").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470(from).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(": " + text).method_27692(class_124.field_1068));
        for (var p : riders(node.aircraft)) {
            p.method_7353(bar, true);
            p.method_43496(chat);
        }
        // Listeners run after every rider has been told, still on the server thread.
        for (MessageListener l : MESSAGE_LISTENERS) l.onMessage(node.aircraft, text, from);
        return ok();
    }

    private static Map<String, Object> waypoint(AircraftNode node, Map<String, Object> msg) {
        double x = number(msg, "x", true);
        double z = number(msg, "z", true);
        // y is optional, but a present y that is not a valid number fails the whole command rather
        // than being ignored.
        Optional<Double> y = msg.containsKey("y") ? Optional.of(number(msg, "y", true)) : Optional.empty();
        Optional<String> label = Optional.empty();
        if (msg.containsKey("label")) {
            if (!(msg.get("label") instanceof String l)) throw new BadRequest("label must be a string");
            String cl = clean(l, Waypoint.MAX_LABEL);
            // A label that cleans to empty leaves no label, and name() shows "Waypoint".
            if (!cl.isEmpty()) label = Optional.of(cl);
        }
        Waypoints.set(node.aircraft, new Waypoint(x, z, y, label));
        return ok();
    }

    static double number(Map<String, Object> msg, String key, boolean required) {
        Object v = msg.get(key);
        // Only finite values within world bounds are accepted.
        if (v instanceof Double d) {
            // Rejects NaN, infinities and magnitudes above 30,000,000. For example, 3e7 passes and
            // 3.0000001e7 fails.
            if (!Double.isFinite(d) || Math.abs(d) > 30_000_000) {
                throw new BadRequest(key + " is out of range");
            }
            return d;
        }
        throw new BadRequest(key + " must be a number");
    }

    /** Payload strings come from remote computers: section signs become spaces, the rest is cleaned,
     *  trimmed and clamped to max characters. */
    static String clean(String s, int max) {
        // The section sign is replaced before the rest of the cleaning, so remote text cannot
        // carry formatting codes into chat.
        String t = class_3544.method_57180(s.replace('§', ' ')).trim();
        return t.length() > max ? t.substring(0, max) : t;
    }

    /** Best-effort readable sender name from the CC sender id ("2_<uuid>" -> "#2"). */
    static String computerName(String senderId) {
        // Examples: "12_x" → "#12", "12" → "#12", "_x" → "unknown" (leading underscore), "a_x" →
        // "unknown", "" → "unknown".
        if (senderId == null) return "unknown";
        int us = senderId.indexOf('_');
        String idPart = us > 0 ? senderId.substring(0, us) : senderId;
        return idPart.chars().allMatch(Character::isDigit) && !idPart.isEmpty()
                ? "#" + idPart : "unknown";
    }

    static List<class_3222> riders(class_1297 aircraft) {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : aircraft.method_5736()) {
            if (e instanceof class_3222 p) out.add(p);
        }
        return out;
    }

    static @Nullable class_3222 pilot(class_1297 aircraft) {
        class_1309 pilot = AircraftAdapter.pilot(aircraft);
        return pilot instanceof class_3222 p ? p : null;
    }

    /** Server-thread update for one plane: re-sends an active message to the action bar once, expires it,
     *  detects waypoint arrival, and shows the waypoint readout every READOUT_INTERVAL ticks. */
    static void tick(AircraftNode node, long now) {
        class_1297 aircraft = node.aircraft;

        long sinceMsg = now - node.messageStart;
        // sinceMsg >= 0 rejects a start tick in the future. Outside [0, MESSAGE_TICKS) the message
        // is cleared.
        boolean messageActive = node.message != null && sinceMsg >= 0 && sinceMsg < MESSAGE_TICKS;
        // Exact equality, so the resend happens once. If tick 40 is skipped, no resend occurs.
        if (messageActive && sinceMsg == MESSAGE_RESEND) {
            class_2561 bar = class_2561.method_43470(node.message).method_27692(class_124.field_1075);
            for (var p : riders(aircraft)) p.method_7353(bar, true); // no chat re-print
        } else if (!messageActive) {
            node.message = null;
        }

        Waypoint wp = Waypoints.get(aircraft);
        if (wp == null) return;
        var pilot = pilot(aircraft);
        // Arrival uses horizontal distance only, so a target y does not affect it.
        if (wp.horizontalDistance(aircraft.method_19538()) <= EmlCompatConfig.get().waypointArrivalRadius) {
            Waypoints.clear(aircraft); // notifies waypoint listeners
            if (pilot != null) {
                pilot.method_7353(class_2561.method_43470("Arrived: " + wp.name())
                        .method_27692(class_124.field_1060), true);
                pilot.method_43496(class_2561.method_43470("[Uplink] ").method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470("Arrived at " + wp.name() + ", waypoint cleared.")
                                .method_27692(class_124.field_1060)));
            }
            // Nothing is cleared after arrival for the readout to show.
            node.lastReadout = null;
            return;
        }
        if (messageActive || pilot == null) return; // message owns the bar until it expires
        // phase staggers planes. With phase 7, the readout fires when now % 20 == 13.
        if ((now + node.phase) % READOUT_INTERVAL == 0) {
            String line = wp.readout(aircraft.method_19538());
            node.lastReadout = line;
            pilot.method_7353(class_2561.method_43470(line).method_27692(class_124.field_1065), true);
        }
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new HashMap<>();
        m.put("ok", true);
        return m;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("ok", false);
        m.put("error", message);
        return m;
    }

    /** Internal control-flow for user-facing rejections; turned into an error reply. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            // No stack trace and no suppression, which keeps it cheap as control flow.
            super(message, null, false, false);
        }
    }
}
