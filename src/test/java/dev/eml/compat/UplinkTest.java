package dev.eml.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eml.compat.aircraft.Waypoints;

import java.util.Map;

import net.minecraft.class_1297;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UplinkTest extends GameTest {

    private static final String SEND = "transmit 4201 4200 {to: \"Kestrel\", ";

    @BeforeEach
    void firstTick() throws Exception {
        run("tick 1");
    }

    @Test
    void pingAnswersOnTheReplyChannelWithTheNonce() throws Exception {
        String out = run("transmit 4201 4201 {to: \" KESTREL \", cmd: \"ping\", nonce: \"n-1\"}", "tick 1");
        assertTrue(out.startsWith("[#1] heard 4201 reply 4201: {altitude=56.0, callsign=Kestrel, cmd=ping,"), out);
        assertTrue(out.contains("nonce=n-1, ok=true"), out);
    }

    @Test
    void messageReachesTheRidersIsResentOnceAndExpires() throws Exception {
        run(SEND + "cmd: \"waypoint\", x: 1000, z: 0, label: \"Far\"}", "tick 1");
        String out = run(SEND + "cmd: \"msg\", text: \"§cHold\\u0007 at 120\", from: \"Tower\"}", "tick 100");
        assertTrue(out.contains("[#1] heard 4200 reply 4201: {callsign=Kestrel, cmd=msg,"), out);
        assertEquals(2, count(out, "[Pilot] action bar: cHold at 120\n"), out);
        assertEquals(1, count(out, "[Pilot] chat: [Uplink] Tower: cHold at 120\n"), out);
        assertFalse(out.contains("Far:"), out);
        assertTrue(run("tick 20").contains("[Pilot] action bar: Far: 1000m E (090°)\n"));
        assertTrue(run(SEND + "cmd: \"msg\", text: \"Hi\"}", "tick 1").contains("[Pilot] chat: [Uplink] #1: Hi\n"));
    }

    @Test
    void waypointShowsItsReadoutUntilArrivalAndClears() throws Exception {
        class_1297 aircraft = host.aircraft;
        String field = SEND + "cmd: \"waypoint\", x: 100, z: -100, y: 130, label: \"Field\"}";
        run(field);
        assertTrue(run("tick 20").contains("[Pilot] action bar: Field: 141m NE (045°), climb 10\n"));
        assertTrue(run(SEND + "cmd: \"clearWaypoint\"}", "tick 1").contains("cmd=clearWaypoint, id="));
        assertNull(Waypoints.get(aircraft));
        run(field, "tick 5");
        String out = run("fly 5 0 -5 19");
        assertTrue(out.contains("[Pilot] action bar: Arrived: Field\n[Pilot] chat: [Uplink] Arrived at Field, waypoint cleared.\n"), out);
        assertNull(Waypoints.get(aircraft));
    }

    @Test
    void badCommandsGetErrorReplies() throws Exception {
        config("{uplinkRateLimit: 100}");
        String out = run("tick 2", SEND + "}", SEND + "cmd: \"loop\"}", SEND + "cmd: \"msg\"}",
                SEND + "cmd: \"msg\", text: \" §\\u0001 \"}", SEND + "cmd: \"waypoint\", x: \"a\", z: 0}",
                SEND + "cmd: \"waypoint\", x: 0, z: 30000001}", SEND + "cmd: \"waypoint\", x: 0, z: 0, y: \"up\"}",
                SEND + "cmd: \"waypoint\", x: 0, z: 0, label: 5}", "tick 1");
        for (String error : new String[]{"missing cmd. Valid: ping, msg, waypoint, clearWaypoint",
                "unknown cmd 'loop'. Valid: ping, msg, waypoint, clearWaypoint", "msg needs text = \"...\"",
                "text is empty", "x must be a number", "z is out of range", "y must be a number", "label must be a string"}) {
            assertTrue(out.contains("error=" + error + ", id="), error);
        }
        assertEquals(8, count(out, "ok=false"));
    }

    @Test
    void packetsNotForThisAircraftGetNoAnswer() throws Exception {
        assertFalse(run("transmit 4201 4200 {to: \"Osprey\", cmd: \"ping\"}", "transmit 4200 4200 {to: \"Kestrel\", cmd: \"ping\"}",
                "tick 1").contains("cmd="));
        config("{uplinkEnabled: false}");
        assertFalse(run(SEND + "cmd: \"ping\"}", "tick 1").contains("cmd="));
    }

    @Test
    void rateLimitDropsTheExcess() throws Exception {
        String ping = SEND + "cmd: \"ping\"}";
        assertEquals(4, count(run(ping, ping, ping, ping, ping, ping, "tick 1"), "cmd=ping"));
    }

    @Test
    void waypointSurvivesSaveAndReload() throws Exception {
        class_1297 aircraft = host.aircraft;
        run(SEND + "cmd: \"waypoint\", x: 100, z: -100, label: \"Field\"}", "tick 1");
        Map<String, Object> saved = aircraft.save();
        host.overworld.unload(aircraft);
        class_1297 loaded = aircraft.method_5864().create(host.overworld);
        loaded.load(saved);
        assertEquals(Waypoints.get(aircraft), Waypoints.get(loaded));
        assertEquals("Field", Waypoints.get(loaded).name());
    }
}
