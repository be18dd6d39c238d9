package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the boat's camera (a device: not rebuilt, a plain stand-in that lets the app run).
 * It answers what the app asks of http://10.5.5.9 through the JVM's http proxy setting: on port 80
 * the status JSON and the control commands, on port 8080 the media list, the files and a folder's
 * page. It keeps the state the app reads (battery, mode, settings, shutter) and a media folder;
 * the shutter turned on then off adds a clip (an .MP4 and its low-res .LRV) to that folder.
 */
public class CameraStub extends StubHttp {
    public static final String FOLDER = "113GOPRO";
    /** The camera's DCIM folder. */
    public final File dcim;
    public final Map<String, String> status = new TreeMap<>();
    public final Map<String, String> settings = new TreeMap<>();
    public volatile boolean asleep;
    private int nextClip;

    public CameraStub(int port, File dcim, String ssid, int firstClip) throws IOException {
        super(port, null);
        this.dcim = dcim;
        new File(dcim, FOLDER).mkdirs();
        nextClip = firstClip;
        status.put("2", "3");            // battery full
        status.put("8", "0");            // not recording
        status.put("30", ssid);
        status.put("35", "5400");        // seconds of video left
        status.put("54", "31250000");    // SD space left (KB)
        settings.put("128", "12");       // video mode
        settings.put("2", "9");          // 1080
        settings.put("121", "4");        // linear lens
        settings.put("135", "2");        // stabilization
        settings.put("122", "19");       // wide photo lens
        settings.put("143", "0");        // front
    }

    public boolean recording() {
        return status.get("8").equals("1");
    }

    /** Records a clip: an .MP4 and its .LRV proxy, as the camera does when the shutter goes off. */
    public synchronized File addClip() throws IOException {
        String number = String.format("%06d", nextClip++);
        byte[] frames = ("clip " + number + " recorded " + LocalDateTime.now() + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dcim, FOLDER + "/GL" + number + ".LRV").toPath(), Arrays.copyOf(frames, frames.length / 4));
        File clip = new File(dcim, FOLDER + "/GX" + number + ".MP4");
        Files.write(clip.toPath(), frames);
        return clip;
    }

    @Override
    protected synchronized Answer handle(Request request) throws IOException {
        String path = request.path;
        if (request.port == 8080) {
            if (path.equals("/gp/gpMediaList")) {
                return Answer.text(200, "application/json", mediaList());
            }
            if (path.startsWith("/videos/DCIM/")) {
                File file = new File(dcim, path.substring("/videos/DCIM/".length()));
                if (path.endsWith("/") && file.isDirectory()) {
                    StringBuilder page = new StringBuilder("<html><body>\n");
                    for (String name : sorted(file)) {
                        page.append("<a href=\"").append(path).append(name).append("\">").append(name).append("</a><br>\n");
                    }
                    return Answer.text(200, "text/html", page + "</body></html>\n");
                }
                if (file.isFile()) {
                    return new Answer(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            }
        } else if (path.equals("/gp/gpControl/status")) {
            return Answer.text(200, "application/json", statusJson());
        } else if (path.startsWith("/gp/gpControl/command/")) {
            String command = path.substring("/gp/gpControl/command/".length());
            if (command.equals("shutter")) {
                boolean wasRecording = recording();
                status.put("8", "1".equals(request.query.get("p")) ? "1" : "0");
                if (wasRecording && !recording()) {
                    addClip();
                }
            } else if (command.equals("system/sleep")) {
                asleep = true;
            }
            return Answer.text(200, "application/json", "{}");
        }
        return Answer.text(404, "text/plain", "Not found: " + path);
    }

    private String statusJson() {
        LocalDateTime now = LocalDateTime.now();
        status.put("40", String.format("%%%02x%%%02x%%%02x%%%02x%%%02x%%%02x", now.getYear() % 100, now.getMonthValue(),
                now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()));
        status.put("57", String.valueOf(System.currentTimeMillis() / 1000));
        return "{\"status\":" + json(status) + ",\"settings\":" + json(settings) + "}";
    }

    private String mediaList() {
        StringBuilder list = new StringBuilder("{\"media\":[");
        String folderComma = "";
        for (String folder : sorted(dcim)) {
            list.append(folderComma).append("{\"d\":\"").append(folder).append("\",\"fs\":[");
            String comma = "";
            for (String name : sorted(new File(dcim, folder))) {
                File file = new File(dcim, folder + "/" + name);
                if (name.endsWith(".MP4") || name.endsWith(".JPG")) {
                    list.append(comma).append("{\"n\":\"").append(name).append("\",\"mod\":\"").append(file.lastModified() / 1000)
                            .append("\",\"s\":\"").append(file.length()).append("\"}");
                    comma = ",";
                }
            }
            list.append("]}");
            folderComma = ",";
        }
        return list + "]}";
    }

    private static String json(Map<String, String> values) {
        StringBuilder json = new StringBuilder("{");
        values.forEach((key, value) -> json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":\"").append(value).append('"'));
        return json + "}";
    }

    private static String[] sorted(File folder) {
        String[] names = folder.list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }
}
