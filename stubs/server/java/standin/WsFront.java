// Stand-in for the backend's WebSocket endpoints (the skynet STOMP broker at ws/websocket, and any
// other a route registers): a Java-WebSocket server on a free loopback port. TlsFront hands it the
// proxied requests that ask for "Upgrade: websocket"; each connection goes to the handler
// registered for its path (after the service segment, as the http routes).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WsFront extends WebSocketServer {
    /** One WebSocket endpoint: what it does when a connection opens, sends text, or closes. */
    public interface Handler {
        void open(WebSocket ws, ClientHandshake handshake);

        void message(WebSocket ws, String text);

        void close(WebSocket ws);
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    WsFront() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts listening and waits until the port is bound. */
    int listen() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return getPort();
    }

    private Handler handler(WebSocket ws) {
        return ws.getAttachment();
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        String path = URI.create(handshake.getResourceDescriptor()).getRawPath();
        Handler h = handlers.get(StandInServer.stripService(path));
        if (h == null) {
            ws.close(1008, "no such endpoint: " + path);
            return;
        }
        ws.setAttachment(h);
        h.open(ws, handshake);
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        Handler h = handler(ws);
        if (h != null) h.message(ws, message);
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        Handler h = handler(ws);
        if (h != null) h.close(ws);
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        if (ws == null) ex.printStackTrace();
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(0);
        started.countDown();
    }

    void shutdown() {
        try {
            for (Iterator<WebSocket> it = getConnections().iterator(); it.hasNext(); ) {
                it.next().closeConnection(1001, "server stops");
            }
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
