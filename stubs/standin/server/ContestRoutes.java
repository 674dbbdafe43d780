package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the beauty contest's server, routes of StandInServer. It keeps the works, hands them
 * out in batches to vote on, counts votes, ranks the works and takes joined works.
 * <ul>
 * <li>GET /contest/works/batch: the next works after the last one handed out, at most BATCH_SIZE,
 * in the order they were added and starting again at the first after the last, [{workId, imgUrl
 * (full address), instagramId}]; [] when the server keeps no works.</li>
 * <li>POST /contest/vote?workId=ID: one more like for the work; 404 for an unknown work.</li>
 * <li>GET /contest/ranking: every work, most likes first, [{workId, imgUrl (path on this server),
 * instagramId, likesCount, defeatCount (percent of the other works with fewer likes), createTime}].</li>
 * <li>POST /contest/join: the body is the photo; answers {"workId": ID} of the new work, 400 when
 * the body is empty.</li>
 * </ul>
 */
public class ContestRoutes {
    private static final int BATCH_SIZE = 3;

    /** A work as the server keeps it; its image is served at /images/IMAGE. */
    public static class Work {
        public final String workId;
        public final String image;
        public final String instagramId;
        public final String createTime;
        public int likesCount;

        Work(String workId, String image, String instagramId, String createTime, int likesCount) {
            this.workId = workId;
            this.image = image;
            this.instagramId = instagramId;
            this.createTime = createTime;
            this.likesCount = likesCount;
        }
    }

    private final Map<String, Work> works = new LinkedHashMap<String, Work>();
    /** Where the next batch starts, in the order the works were added. */
    private int batchStart = 0;
    private final Gson gson = new Gson();
    private StandInServer server = null;
    private int joinedCount = 0;

    public void install(StandInServer server) {
        this.server = server;
        server.route("/contest/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                boolean post = "POST".equals(exchange.getRequestMethod());
                if (path.equals("/contest/works/batch")) {
                    sendBatch(exchange);
                } else if (path.equals("/contest/ranking")) {
                    StandInServer.sendJson(exchange, 200, gson.toJson(ranking()));
                } else if (path.equals("/contest/vote") && post) {
                    boolean counted = vote(StandInServer.query(exchange).get("workId"));
                    StandInServer.sendJson(exchange, counted ? 200 : 404, "{}");
                } else if (path.equals("/contest/join") && post) {
                    String workId = join(StandInServer.readBody(exchange));
                    StandInServer.sendJson(exchange, workId == null ? 400 : 200,
                            workId == null ? "{}" : gson.toJson(Map.of("workId", workId)));
                } else {
                    StandInServer.sendJson(exchange, 404, "{}");
                }
            }
        });
    }

    /**
     * A work with its image (kept as /images/WORK_ID.png); instagramId may be null.
     */
    public synchronized void addWork(String workId, byte[] image, String instagramId, String createTime,
                                     int likesCount) {
        server.putImage(workId + ".png", image);
        works.put(workId, new Work(workId, workId + ".png", instagramId, createTime, likesCount));
    }

    public synchronized Work getWork(String workId) {
        return works.get(workId);
    }

    private void sendBatch(HttpExchange exchange) throws IOException {
        // The images' full address, as the app reached this server.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        List<Map<String, Object>> batch = new ArrayList<Map<String, Object>>();
        synchronized (this) {
            List<Work> kept = new ArrayList<Work>(works.values());
            for (int i = 0; i < Math.min(BATCH_SIZE, kept.size()); i++) {
                Work work = kept.get((batchStart + i) % kept.size());
                batch.add(item(work, base + work.image));
            }
            batchStart = kept.isEmpty() ? 0 : (batchStart + batch.size()) % kept.size();
        }
        StandInServer.sendJson(exchange, 200, gson.toJson(batch));
    }

    private synchronized List<Map<String, Object>> ranking() {
        List<Work> ranked = new ArrayList<Work>(works.values());
        ranked.sort((a, b) -> b.likesCount - a.likesCount);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Work work : ranked) {
            int beaten = 0;
            for (Work other : ranked) {
                if (other.likesCount < work.likesCount) {
                    beaten++;
                }
            }
            Map<String, Object> item = item(work, "/images/" + work.image);
            item.put("likesCount", work.likesCount);
            item.put("defeatCount", ranked.size() > 1 ? beaten * 100 / (ranked.size() - 1) : 0);
            item.put("createTime", work.createTime);
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> item(Work work, String imgUrl) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("workId", work.workId);
        item.put("imgUrl", imgUrl);
        item.put("instagramId", work.instagramId);
        return item;
    }

    private synchronized boolean vote(String workId) {
        Work work = workId == null ? null : works.get(workId);
        if (work != null) {
            work.likesCount++;
        }
        return work != null;
    }

    /** A new work with no Instagram id and no likes; null when there is no photo. */
    private synchronized String join(byte[] photo) {
        if (photo.length == 0) {
            return null;
        }
        String workId = "joined-" + (++joinedCount);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        addWork(workId, photo, null, today, 0);
        return workId;
    }
}
