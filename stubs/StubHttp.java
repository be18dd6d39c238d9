/*
 * Serves one HTTP/1.1 request per connection on the loopback address. An accept thread hands each
 * socket to a thread of its own, which parses the request line and headers. A CONNECT is turned
 * into a TLS server socket over the same connection, and the request inside it is parsed again.
 * The body, sent with a Content-Length or in chunks, is then read, the request is logged, and the
 * subclass's handle gives the Answer, which is written with Connection: close. An IOException or
 * RuntimeException from handle becomes a 500 answer, while failures of the connection itself are
 * dropped.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Part of the stand-ins (not the app): a small HTTP/1.1 server on 127.0.0.1 that the JVM's proxy
 * settings point the app's fixed addresses at. It takes a request in proxy form
 * ("GET http://10.5.5.9:8080/path") or, after a CONNECT, over TLS with the given context. Like the
 * phone's HTTP stack it reads a backslash in the path as "/" and a raw space as a space. One
 * request per connection.
 */
public abstract class StubHttp implements Closeable {
    /** One request: method, port the app asked for, decoded path, query and body. */
    public static final class Request {
        public String method;
        public int port;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public String toString() {
            return method + " :" + port + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** What the stand-in answers. */
    public record Answer(int status, String type, byte[] body) {
        public static Answer text(int status, String type, String text) {
            return new Answer(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every request served, in order, as "METHOD :port/path?{query}". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;
    private final SSLContext tls;

    protected StubHttp(int port, SSLContext tls) throws IOException {
        this.tls = tls;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket, 80)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, getClass().getSimpleName());
        accept.setDaemon(true);
        accept.start();
    }

    protected abstract Answer handle(Request request) throws IOException;

    private void serve(Socket socket, int defaultPort) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            Request request = new Request();
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            request.method = line.substring(0, first);
            String target = line.substring(first + 1, last).replace('\\', '/');
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                request.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            if (request.method.equals("CONNECT") && tls != null) {
                s.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // Because autoClose is true, closing the TLS socket in the nested serve also
                // closes the plain socket. The request inside carries a path without a host, so it
                // is recorded with port 443.
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, "localhost", s.getPort(), true);
                secure.setUseClientMode(false);
                serve(secure, 443);
                return;
            }
            request.port = defaultPort;
            if (target.startsWith("http://")) {
                String hostAndPath = target.substring(7);
                int slash = hostAndPath.indexOf('/');
                String host = slash < 0 ? hostAndPath : hostAndPath.substring(0, slash);
                target = slash < 0 ? "/" : hostAndPath.substring(slash);
                request.port = host.contains(":") ? Integer.parseInt(host.substring(host.indexOf(':') + 1)) : 80;
            }
            int question = target.indexOf('?');
            request.path = URLDecoder.decode(question < 0 ? target : target.substring(0, question), StandardCharsets.UTF_8);
            if (question >= 0) {
                for (String pair : target.substring(question + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    request.query.put(equals < 0 ? pair : pair.substring(0, equals),
                            equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            request.body = readBody(in, request.headers);
            requests.add(request.toString());
            Answer answer;
            try {
                answer = handle(request);
            } catch (IOException | RuntimeException e) {
                answer = Answer.text(500, "text/plain", e.toString());
            }
            byte[] body = answer.body();
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status() + " Stub\r\nContent-Type: " + answer.type() + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing to answer
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    // Reads one line byte by byte, so that nothing after the head is taken from the stream.
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
