package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the club's video server (https://boatpath.example/skistream), a small working
 * replacement reached through the JVM's https proxy setting: it answers the CONNECT itself and
 * serves TLS with the key the build makes (target/stub-server.p12, also the tests' trust store).
 * <ul>
 * <li>GET /skistream?NodeJS=NodeJS&amp;… (the boat's report): keeps the report and answers the
 * boat's instructions, one "Key:[value]" per key, from the state file (see server-state.txt, read
 * on every report); a GoProCommand is handed out once.</li>
 * <li>GET /skistream?AndroidGP=AndroidGP&amp;FileGP=name: FileStatus:[true] when an upload of
 * that clip (its .MP4) is held, else FileStatus:[false].</li>
 * <li>POST /skistream (multipart): stores each file in the upload folder, answers what it stored.</li>
 * <li>GET of any other path: that file from the content folder (the QR pictures, GoProImage.JPG).</li>
 * </ul>
 */
public class ServerStub extends StubHttp {
    static final String[] KEYS = {"GoProName", "GoProSpeed", "GoProRope", "EwscdName", "EwscdSpeed", "EwscdRope",
            "GoProRequestMP4", "GoProSanction", "GoProFileTypeTarget", "GoProFileAge", "GoProFileSize", "GoProCommand", "EwscdEvent"};
    public final File stateFile;
    public final File uploads;
    public final File content;
    /** The boats' reports, oldest first. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private String commandHandedOut = "";

    public ServerStub(int port, File stateFile, File uploads, File content) throws Exception {
        super(port, tls());
        this.stateFile = stateFile;
        this.uploads = uploads;
        this.content = content;
        uploads.mkdirs();
    }

    // The key made by the build, in the file the JVM's trust store setting names.
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    @Override
    protected synchronized Answer handle(Request request) throws IOException {
        if (request.path.equals("/skistream")) {
            if (request.method.equals("POST")) {
                return Answer.text(200, "text/plain", store(request));
            }
            if (request.query.containsKey("NodeJS")) {
                reports.add(request.query);
                return Answer.text(200, "text/plain", instructions());
            }
            if (request.query.containsKey("AndroidGP")) {
                String clip = request.query.getOrDefault("FileGP", "");
                boolean held = new File(uploads, clip.replaceAll("\\.[^.]*$", "") + ".MP4").isFile();
                return Answer.text(200, "text/plain", "FileStatus:[" + held + "]");
            }
        }
        File file = new File(content, request.path);
        if (file.isFile() && file.getCanonicalPath().startsWith(content.getCanonicalPath())) {
            return new Answer(200, "image/jpeg", Files.readAllBytes(file.toPath()));
        }
        return Answer.text(404, "text/plain", "Not found: " + request.path);
    }

    private String instructions() throws IOException {
        Map<String, String> state = new LinkedHashMap<>();
        for (String line : Files.readAllLines(stateFile.toPath())) {
            int colon = line.indexOf(':');
            if (!line.startsWith("#") && colon > 0) {
                state.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        String command = state.getOrDefault("GoProCommand", "");
        if (command.equals(commandHandedOut)) {
            state.put("GoProCommand", "");
        } else {
            commandHandedOut = command;
        }
        StringBuilder answer = new StringBuilder();
        for (String key : KEYS) {
            answer.append(key).append(":[").append(state.getOrDefault(key, "")).append("]");
        }
        return answer.toString();
    }

    // Keeps each file part of a multipart body in the upload folder.
    private String store(Request request) throws IOException {
        String type = request.headers.getOrDefault("content-type", "");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        StringBuilder stored = new StringBuilder();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (head < 0) {
                continue;
            }
            String data = part.substring(head + 4, part.length() - 2);
            if (name >= 0 && name < head) {
                String fileName = new File(part.substring(name + 10, part.indexOf('"', name + 10))).getName();
                Files.write(new File(uploads, fileName).toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
                stored.append(fileName).append(" (").append(data.length()).append(" bytes) ");
            } else {
                int field = part.indexOf("name=\"");
                stored.append(part, field + 6, part.indexOf('"', field + 6)).append('=').append(data).append(' ');
            }
        }
        return "Stored:[" + stored.toString().trim() + "]";
    }
}
