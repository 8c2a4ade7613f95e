// Stand-in for the tracking SDK's server (an outside event collector): plain in-process HTTP on
// 127.0.0.1 that keeps every event it receives, with its path and JSON body, and answers success.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackingServer {
    /** One event: the path it was posted to and its JSON body. */
    public static class Event {
        public final String path;
        public final String json;

        Event(String path, String json) {
            this.path = path;
            this.json = json;
        }
    }

    private HttpServer server;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public TrackingServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address the tracking SDK takes as tracking.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        events.add(new Event(ex.getRequestURI().getPath().substring(1), SdkServer.read(ex.getRequestBody())));
        SdkServer.send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8));
    }
}
