/*
 * Routes each request by path in dispatch, checking in turn for a poster image path, /search, a
 * known id under its own category and a category name, and gives a 404 page otherwise. A known id
 * gives a detail page without a trailing episode number and an episode page with one. List pages
 * show PAGE_SIZE items each and link every page. start and restore share the one server and site
 * held in static fields.
 */
package stubsite;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the video listing site at https://tvmon.site, which can't be reached here. An HTTPS
 * server on 127.0.0.1:443 that builds every page from stubs/site.txt and the request: category
 * lists with page links, search results for stx, detail pages with info, description, cast and
 * episode links, episode pages with a video, and plain one-colour poster images. The JVM reaches it
 * through -Djdk.net.hosts.file=stubs/hosts and trusts stubs/site.p12. It serves through okhttp's
 * MockWebServer, whose dispatcher a test may swap for a while and give back with {@link #restore()}.
 */
public final class SiteStub extends Dispatcher {
    public static final int PAGE_SIZE = 4;
    private static final String STORE_PASSWORD = "stubpass";
    private static MockWebServer server;
    private static SiteStub site;

    private record Item(String category, String id, String title, String year, String country,
                        int episodes, List<String> cast, String overview) {
        String link() {
            return "/" + category + "/" + id + "/" + episodes;
        }
    }

    private final Map<String, Item> items = new LinkedHashMap<>();
    private final List<String> popular = new ArrayList<>();

    private SiteStub(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("popular")) {
                popular.addAll(List.of(f[1].split(",")));
            } else {
                items.put(f[1], new Item(f[0], f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), List.of(f[6].split(",")), f[7]));
            }
        }
    }

    /** Starts the server once per JVM, from the project's stubs/ folder. */
    public static synchronized MockWebServer start() throws Exception {
        if (server != null) return server;
        Path dir = Path.of(System.getProperty("stubs.dir", "stubs"));
        site = new SiteStub(dir.resolve("site.txt"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("site.p12").toFile())) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        MockWebServer https = new MockWebServer();
        https.useHttps(ssl.getSocketFactory(), false);
        https.setProtocols(List.of(Protocol.HTTP_1_1));
        https.setDispatcher(site);
        https.start(InetAddress.getByName("127.0.0.1"), 443);
        server = https;
        return server;
    }

    /** Serves the site's own pages again after a test swapped the dispatcher. */
    public static synchronized void restore() {
        server.setDispatcher(site);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        int page = Integer.parseInt(url.queryParameter("page") == null ? "1" : url.queryParameter("page"));
        Matcher poster = Pattern.compile("/img/poster/(\\w+)\\.png").matcher(path);
        Matcher content = Pattern.compile("/(\\w+)/(\\d+)(?:/(\\d+))?").matcher(path);
        Matcher category = Pattern.compile("/(\\w+)").matcher(path);
        if (poster.matches()) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(posterPng(poster.group(1)));
        } else if (path.equals("/search")) {
            String keyword = url.queryParameter("stx") == null ? "" : url.queryParameter("stx").toLowerCase(Locale.ROOT);
            List<Item> found = items.values().stream()
                    .filter(item -> !keyword.isEmpty() && item.title().toLowerCase(Locale.ROOT).contains(keyword)).toList();
            return html(listPage(base(request), "검색: " + keyword, found, page, "/search?stx=" + keyword + "&"));
        } else if (content.matches() && items.containsKey(content.group(2))
                && items.get(content.group(2)).category().equals(content.group(1))) {
            Item item = items.get(content.group(2));
            return html(content.group(3) == null ? detailPage(item) : episodePage(item, content.group(3)));
        } else if (category.matches() && isCategory(category.group(1))) {
            String key = category.group(1);
            List<Item> listed = key.equals("popular")
                    ? popular.stream().map(items::get).toList()
                    : items.values().stream().filter(item -> item.category().equals(key)).toList();
            return html(listPage(base(request), key, listed, page, "/" + key + "?"));
        }
        return new MockResponse().setResponseCode(404).setBody("<html><body>Not found</body></html>");
    }

    private boolean isCategory(String key) {
        return key.equals("popular") || key.equals("sisa")
                || items.values().stream().anyMatch(item -> item.category().equals(key));
    }

    /** The site's own address, as the request names it. */
    private static String base(RecordedRequest request) {
        return "https://" + request.getHeader("Host");
    }

    private static String listPage(String base, String heading, List<Item> listed, int page, String pageLink) {
        StringBuilder html = new StringBuilder(header()).append("<h2>").append(heading).append("</h2><ul class=\"list\">");
        int pages = Math.max(1, (listed.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        for (Item item : listed.subList(Math.min(listed.size(), (page - 1) * PAGE_SIZE), Math.min(listed.size(), page * PAGE_SIZE))) {
            html.append("<li><a href=\"").append(item.link()).append("\"><img src=\"").append(base).append("/img/poster/").append(item.id())
                    .append(".png\"><div class=\"title\">").append(item.title()).append("</div></a></li>");
        }
        html.append("</ul><div class=\"pagination\">");
        for (int n = 1; n <= pages; n++) {
            html.append("<a href=\"").append(pageLink).append("page=").append(n).append("\">").append(n).append("</a>");
        }
        return html.append("</div></body></html>").toString();
    }

    private static String detailPage(Item item) {
        boolean movie = item.category().contains("movie");
        StringBuilder html = new StringBuilder(header())
                .append("<h1 id=\"bo_v_title\">").append(item.title()).append("</h1>")
                .append("<div id=\"bo_v_poster\"><img src=\"/img/poster/").append(item.id()).append(".png\"></div>")
                .append("<div id=\"bo_v_movinfo\"><dl class=\"bo_v_info\"><dd>").append(movie ? "개봉" : "방영").append(": ")
                .append(item.year()).append("</dd><dd>국가: ").append(item.country()).append("</dd></dl></div>")
                .append("<div id=\"bo_v_atc\">").append(item.overview()).append("</div><div class=\"cast-list\">");
        for (String name : item.cast()) {
            html.append("<a href=\"/actor/").append(name.hashCode() & 0xffff).append("\">").append(name).append("</a>");
        }
        html.append("</div><ul class=\"episodes\">");
        for (int n = 1; n <= item.episodes(); n++) {
            html.append("<li><a href=\"/").append(item.category()).append('/').append(item.id()).append('/').append(n)
                    .append("\">").append(n).append("화</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String episodePage(Item item, String episode) {
        return header() + "<h1 id=\"bo_v_title\">" + item.title() + " " + episode + "화</h1>"
                + "<div id=\"playerArea\"><video src=\"/video/" + item.id() + "-" + episode + ".mp4\" controls></video></div></body></html>";
    }

    private static String header() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + "<div id=\"header\"><a href=\"/login\">로그인</a><a href=\"/bbs/notice\">공지</a></div>";
    }

    private static Buffer posterPng(String id) {
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png;
    }

    /** An HTML page of the site. */
    public static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }
}
