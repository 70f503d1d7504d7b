// Stand-in for the app's backend (a game's server, not rebuilt): a small HTTP server on 127.0.0.1 that answers the app's REST calls with JSON built from each request and from what earlier requests left, and, as the content server (CDN), hands out the files put in its state.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start it with {@link #start()} (a free port) and point the app at it with {@link #useForApp()},
 * which sets the system property {@value #PROPERTY} that app.domain.ServerEnvironment reads. Each
 * API area registers its endpoints from its own class (see {@link #areas}); all share {@link #state}.
 */
public class BackendServer {

    public static final String PROPERTY = "joyride.backend";

    /** The route classes, one per API area; a new area adds its class here. */
    private final List<Routes> areas = Arrays.asList(
            new DiffRoutes(), new UserRoutes(), new LaunchpadRoutes(), new GameShowRoutes(),
            new WalletRoutes(), new FriendsRoutes(), new ContestRoutes(), new AuditionRoutes(),
            new BattleRoutes(), new PartyRoomRoutes(), new ChatRoutes(), new EventRoutes(), new EngageRoutes());

    public interface Routes {
        void register(BackendServer server);
    }

    public interface Handler {
        /** Returns the answer's JSON; null answers an empty object. */
        JsonElement handle(BackendRequest request) throws ApiError;
    }

    public final BackendState state = new BackendState();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (Routes area : areas) {
            area.register(this);
        }
    }

    /** The route class of one area, for areas that read another's state. */
    public <T extends Routes> T area(Class<T> type) {
        for (Routes area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException("no area " + type.getSimpleName());
    }

    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Points the app's base URLs (and its streaming host default) at this server. */
    public BackendServer useForApp() {
        System.setProperty(PROPERTY, url());
        return this;
    }

    public void stop() {
        if (url().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers an endpoint: method and a path such as "/user/{userId}/wallet/withdraw". */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            // the raw form: a path that begins "//" would otherwise be read as a host
            String path = exchange.getRequestURI().getRawSchemeSpecificPart().replaceFirst("\\?.*", "")
                    .replaceAll("/{2,}", "/");
            byte[] body = readAll(exchange.getRequestBody());
            byte[] file;
            synchronized (state) {
                file = state.files.get(path);
            }
            if (file != null && "GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            Route route = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (r.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                        route = r;
                        matcher = m;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new ApiError(pathKnown ? 405 : 404, "no endpoint " + exchange.getRequestMethod() + " " + path);
            }
            BackendRequest request = new BackendRequest(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            for (int i = 0; i < route.names.size(); i++) {
                request.pathParams.put(route.names.get(i), BackendRequest.decodePath(matcher.group(i + 1)));
            }
            synchronized (state) {
                answer = route.handler.handle(request);
            }
            if (answer == null) {
                answer = new JsonObject();
            }
        } catch (ApiError e) {
            status = e.status;
            answer = e.toJson();
        } catch (RuntimeException e) {
            status = 400;
            answer = new ApiError(400, String.valueOf(e)).toJson();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path.startsWith("/") ? path : "/" + path);
            int last = 0;
            String p = path.startsWith("/") ? path : "/" + path;
            while (m.find()) {
                regex.append(Pattern.quote(p.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(p.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** Runs the stand-in until the process is stopped: {@code java backend.BackendServer [port]}. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.url() + "  (-D" + PROPERTY + "=" + server.url() + ")");
        Thread.currentThread().join();
    }
}
