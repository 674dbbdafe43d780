package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the events server: GET /events/list answers the event list (a JSON array of
 * {actId, actTitle, actType, actUrl, actIconOriginalUri, clicks}, banner images kept on the
 * StandInServer); POST /events/click?id=N counts a click on event N and answers {"clicks": n}.
 * Install it on a server, then seed it.
 */
public class EventsRoutes {
    /** A 4x2 orange PNG, the sample banners' image. */
    static final byte[] SAMPLE_BANNER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGN40R8FRwzIHADBcg6JEPgMLwAAAABJRU5ErkJggg==");

    private final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
    private StandInServer server;
    private volatile boolean failing;

    public void install(StandInServer server) {
        this.server = server;
        server.route("/events/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (failing) {
                    StandInServer.sendJson(exchange, 500, "{\"error\":\"events server failing\"}");
                    return;
                }
                String json;
                synchronized (events) {
                    json = new Gson().toJson(events);
                }
                StandInServer.sendJson(exchange, 200, json);
            }
        });
        server.route("/events/click", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    StandInServer.sendJson(exchange, 405, "{\"error\":\"POST only\"}");
                    return;
                }
                int clicks;
                try {
                    clicks = click(Integer.parseInt(StandInServer.query(exchange).get("id")));
                } catch (NumberFormatException e) {
                    clicks = -1;
                }
                if (clicks < 0) {
                    StandInServer.sendJson(exchange, 404, "{\"error\":\"no such event\"}");
                } else {
                    StandInServer.sendJson(exchange, 200, "{\"clicks\":" + clicks + "}");
                }
            }
        });
    }

    /**
     * Adds an event; its banner image is kept on the server as event-ID.png. Type 1 is the beauty
     * contest, other types open url in the app's web page.
     */
    public void addEvent(int id, String title, int type, String url, byte[] banner, int clicks) {
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put("actId", id);
        event.put("actTitle", title);
        event.put("actType", type);
        event.put("actUrl", url);
        event.put("actIconOriginalUri", server.putImage("event-" + id + ".png", banner));
        event.put("clicks", clicks);
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * Three events: 1 "Beauty Contest" (type 1), 2 "Summer Stickers" and 3 "Selfie Week" (type 2,
     * pages on events-site.example).
     */
    public void seedSample() {
        addEvent(1, "Beauty Contest", 1, "", SAMPLE_BANNER, 120);
        addEvent(2, "Summer Stickers", 2, "http://events-site.example/summer", SAMPLE_BANNER, 45);
        addEvent(3, "Selfie Week", 2, "http://events-site.example/selfie-week", SAMPLE_BANNER, 0);
    }

    /**
     * While set, the list answers 500.
     */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * The event's click count, or -1 when there is no such event.
     */
    public int getClicks(int id) {
        synchronized (events) {
            Map<String, Object> event = find(id);
            return event == null ? -1 : (Integer) event.get("clicks");
        }
    }

    private int click(int id) {
        synchronized (events) {
            Map<String, Object> event = find(id);
            if (event == null) {
                return -1;
            }
            int clicks = (Integer) event.get("clicks") + 1;
            event.put("clicks", clicks);
            return clicks;
        }
    }

    private Map<String, Object> find(int id) {
        for (Map<String, Object> event : events) {
            if (event.get("actId").equals(id)) {
                return event;
            }
        }
        return null;
    }
}
