package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the speech server. Recognizing speech cannot be had here, so what was "heard" is
 * the setting scm.stub.speech.heard (a system property): POST /speech/recognize reads the
 * request's audio to its end and answers a final result with those words, or a result without
 * words (no match) when the setting is empty. POST /speech/report, /speech/log/user and
 * /speech/log/event keep what was posted and answer 200. POST /speech/search answers the
 * entries of stubs/data/speech-search.txt ("type&lt;TAB&gt;name" lines) whose name contains the
 * posted text.
 */
public class SpeechHandler implements HttpHandler {
    /** The setting that gives the words the server hears. */
    public static final String HEARD = "scm.stub.speech.heard";

    private static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
    private static volatile String lastQuery;
    private static volatile int lastAudioBytes;
    private static int utterances;

    private final File searchData;

    public SpeechHandler(File searchData) {
        this.searchData = searchData;
    }

    /** "path body" for every report and log posted so far, oldest first. */
    public static List<String> posted() {
        synchronized (posted) {
            return new ArrayList<String>(posted);
        }
    }

    /** The query of the last recognition request. */
    public static String lastQuery() {
        return lastQuery;
    }

    /** The size of the audio of the last recognition request. */
    public static int lastAudioBytes() {
        return lastAudioBytes;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String answer;
            if (path.endsWith("/recognize")) {
                lastQuery = ex.getRequestURI().getRawQuery();
                lastAudioBytes = body.length;
                answer = recognized(System.getProperty(HEARD, ""));
            } else if (path.endsWith("/search")) {
                answer = search(new String(body, StandardCharsets.UTF_8).trim());
            } else if (path.endsWith("/report") || path.endsWith("/log/user") || path.endsWith("/log/event")) {
                posted.add(path.substring(path.indexOf("/speech") + 7) + " " + new String(body, StandardCharsets.UTF_8));
                answer = "<Ok/>";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static synchronized String recognized(String heard) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
        sb.append("<Status><Message>OK</Message><Code>0</Code></Status>");
        sb.append("<Result id=\"utt-").append(++utterances).append("\" final=\"1\">");
        for (String word : heard.trim().split("\\s+")) {
            if (word.length() > 0) {
                sb.append("<Word s=\"900\">").append(escape(word)).append("</Word>");
            }
        }
        sb.append("</Result></Response>");
        return sb.toString();
    }

    private String search(String query) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SearchResults>");
        if (searchData.isFile()) {
            for (String line : Files.readAllLines(searchData.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 2 && query.length() > 0
                        && f[1].toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    sb.append("<Item type=\"").append(escape(f[0])).append("\">").append(escape(f[1])).append("</Item>");
                }
            }
        }
        return sb.append("</SearchResults>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
