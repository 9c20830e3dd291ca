// Stand-in for the app's content server, which can't be had here: serves its JSON API
// from local data files, plain-colour PNG images and a tiny HLS stream with subtitles.
package contentserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.imageio.ImageIO;

/** Local HTTP server answering like the app's content server. */
public final class ContentServer {
    private ContentServer() {
    }

    /** Binds 127.0.0.1:port (0 = any free port), starts and returns the server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ContentServer::handle);
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Content server listening on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        String base = "http://127.0.0.1:" + x.getLocalAddress().getPort() + "/";
        String type = "application/json; charset=utf-8";
        Object r = null;
        if (p.matches("/images/\\w+\\.png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[64 * 64];
            Arrays.fill(px, p.hashCode() * 7919 & 0xFFFFFF);
            img.setRGB(0, 0, 64, 64, px, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            r = out.toByteArray();
            type = "image/png";
        } else if (p.startsWith("/hls/")) {
            r = hls(p.substring(5));
            type = p.endsWith(".vtt") ? "text/vtt; charset=utf-8" : "application/vnd.apple.mpegurl";
        } else if (p.matches("/apps/android/(english|tamil)/api\\.php")) {
            InputStream in = ContentServer.class.getResourceAsStream("/contentserver/" + p.split("/")[3] + ".json");
            try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                r = api(new JsonParser().parse(rd).getAsJsonObject(), x.getRequestURI().getRawQuery(), base);
            }
        }
        if (r == null) {
            x.sendResponseHeaders(404, -1);
        } else {
            byte[] b = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
        }
        x.close();
    }

    /** Computes the answer to query q from language data d, or null if q is unknown. */
    private static JsonObject api(JsonObject d, String q, String base) {
        JsonObject r = new JsonObject();
        JsonArray a = new JsonArray();
        if (q == null || q.isEmpty()) {
            r.add("about", a);
            a.add(d.get("about"));
        } else if (q.equals("cat_list")) {
            r.add("category", a);
            for (JsonElement e : d.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                a.add(obj("catId", s(c, "id"), "catName", s(c, "name"), "catImage", png(base, c),
                        "catImageThumbnail", png(base, c)));
            }
        } else if (q.equals("home_banner")) {
            r.add("banner", a);
            for (JsonElement e : d.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                a.add(obj("bannerid", s(b, "id"), "bannerName", s(b, "name"), "bannerImage", png(base, b),
                        "showad", s(b, "showad")));
            }
        } else if (q.equals("all_videos") || q.startsWith("cat_id=")) {
            r.add("videos", a);
            for (JsonElement e : d.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                String cid = s(v, "cid");
                if (q.startsWith("cat_id=") && !q.equals("cat_id=" + cid)) {
                    continue;
                }
                JsonObject c = null;
                for (JsonElement ce : d.getAsJsonArray("categories")) {
                    c = cid.equals(s(ce.getAsJsonObject(), "id")) ? ce.getAsJsonObject() : c;
                }
                a.add(obj("videoTitle", s(v, "title"), "videoCategory", s(c, "name"), "videoImage", png(base, v),
                        "videoLink", base + "hls/master.m3u8?id=" + s(v, "playId"), "videoPlayId", s(v, "playId"),
                        "cid", cid, "categoryImage", png(base, c), "categoryImageThumb", png(base, c)));
            }
        } else {
            return null;
        }
        return r;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static String png(String base, JsonObject o) {
        return base + "images/" + s(o, "image") + ".png";
    }

    /** Text of an HLS playlist or WebVTT file, or null if unknown. */
    private static String hls(String name) {
        String m = "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"%s\",LANGUAGE=\"%s\","
                + "DEFAULT=NO,AUTOSELECT=YES,URI=\"sub_%2$s.m3u8\"\n";
        String cue = "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n";
        return switch (name) {
            case "master.m3u8" -> "#EXTM3U\n" + String.format(m, "English", "en") + String.format(m, "Tamil", "ta")
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,"
                    + "CODECS=\"avc1.42e01e,mp4a.40.2\",SUBTITLES=\"subs\"\nmedia.m3u8\n";
            case "media.m3u8" -> vod("seg0.ts");
            case "sub_en.m3u8", "sub_ta.m3u8" -> vod(name.replace("m3u8", "vtt"));
            case "sub_en.vtt" -> cue + "Hello\n";
            case "sub_ta.vtt" -> cue + "\u0BB5\u0BA3\u0B95\u0BCD\u0B95\u0BAE\u0BCD\n";
            default -> null;
        };
    }

    private static String vod(String segment) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:10.0,\n" + segment + "\n#EXT-X-ENDLIST\n";
    }
}
