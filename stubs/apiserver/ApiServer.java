// Stand-in for the app's back end (the HTTP API at TrStatic.apiUrl/baseUrl and the Qiniu upload host): a local server over an in-memory store.
package apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1. A request path may start with /api (TrStatic.apiUrl) or /appapi
 * (TrStatic.baseUrl); the rest names the route. Each group of paths is a class with one handler
 * method per path and a static register(ApiServer); a new group adds one line to the constructor.
 * Handlers run one at a time under the store's lock and build their reply on the {@link ApiCall}.
 */
public class ApiServer {

    public interface Handler {
        void handle(ApiCall call) throws Exception;
    }

    public static final String HOST = "127.0.0.1";
    public static final String API_PATH = "/api";
    public static final String API_ROOT_PATH = "/appapi";
    public static final String FILES_PATH = "/files/";

    private final ApiStore store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer() throws IOException {
        this(ApiStore.fromSeed());
    }

    public ApiServer(ApiStore store) {
        this.store = store;
        AppApi.register(this);
        UserApi.register(this);
        UploadApi.register(this);
        SquareApi.register(this);
        WebApi.register(this);
        MusicApi.register(this);
        PhotoApi.register(this);
        DownApi.register(this);
        CircleApi.register(this);
        VideoApi.register(this);
        CollectApi.register(this);
        OtherApi.register(this);
        BookApi.register(this);
        SearchApi.register(this);
    }

    /** A path after the API prefix, e.g. "/userinfo". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Every path that starts with the prefix, e.g. "/per/"; the handler reads the remainder from ApiCall.rest(). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /**
     * Port 0 takes any free port. A port whose digits hold "1024" is passed over: TrStatic.initConfig
     * and buildRequest rewrite "1024" in the URLs they build.
     */
    public synchronized ApiServer start(int port) throws IOException {
        if (http != null) return this;
        InetAddress host = InetAddress.getByName(HOST);
        int chosen = port;
        while (chosen == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, host)) {
                if (!String.valueOf(probe.getLocalPort()).contains("1024")) {
                    chosen = probe.getLocalPort();
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(host, chosen), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        http = server;
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        DownApi.stopFileHost(this);
        executor.shutdownNow();
        http = null;
    }

    public ApiStore getStore() {
        return store;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:{port} */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    /** For TrStatic.apiUrl. */
    public String getApiUrl() {
        return getBaseUrl() + API_PATH;
    }

    /** For TrStatic.baseUrl (initConfig's apiUrlRoot). */
    public String getApiRootUrl() {
        return getBaseUrl() + API_ROOT_PATH;
    }

    /** For TrStatic.fileUrlPrefix: an uploaded key is served at this prefix + key. */
    public String getFileUrlPrefix() {
        return getBaseUrl() + FILES_PATH;
    }

    /** The Qiniu up host, for new FixedZone(new String[]{host}) with useHttps(false): uploads are POSTed to "/". */
    public String getUploadHost() {
        return HOST + ":" + getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (String prefix : new String[]{API_ROOT_PATH, API_PATH}) {
                if (path.equals(prefix) || path.startsWith(prefix + "/")) {
                    path = path.substring(prefix.length());
                    break;
                }
            }
            ApiCall call = new ApiCall(this, exchange, path);
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        call.setRest(path.substring(entry.getKey().length()));
                        break;
                    }
                }
            }
            if (handler == null) {
                call.json(404, ApiCall.resultBean(0, "no such path: " + path, null, null));
            } else {
                synchronized (store) {
                    handler.handle(call);
                }
            }
            call.send();
        } catch (Exception e) {
            JsonObject error = ApiCall.resultBean(0, "server error: " + e, null, null);
            byte[] body = error.toString().getBytes("UTF-8");
            try {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException ignored) {
                // the reply had already begun
            }
            exchange.close();
        }
    }

    /** Standalone start: ApiServer [port] (default 0: any free port). The seed file is found as ApiStore.fromSeed says. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = new ApiServer().start(port);
        System.out.println("API server stand-in listening");
        System.out.println("  apiUrl        " + server.getApiUrl());
        System.out.println("  baseUrl       " + server.getApiRootUrl());
        System.out.println("  fileUrlPrefix " + server.getFileUrlPrefix());
        System.out.println("  upload host   " + server.getUploadHost());
        Thread.currentThread().join();
    }
}
