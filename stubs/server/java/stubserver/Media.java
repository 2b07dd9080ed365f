/*
 * Builds each seed entry into State.files under its path. Entries with silenceMillis become a WAV,
 * and the rest become a PNG of the colour, which defaults to #888888 at 320 by 320 and gets a
 * lighter disc and oval under profile/. The WAV is a 44-byte header followed by zero-valued
 * samples, because ByteBuffer.allocate starts zero-filled.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * The seeded media the server serves under /files/: each entry of the seed's "files" list is
 * made here, a PNG of one colour ("color", with a lighter disc for profile photos) or a WAV of
 * silence ("silenceMillis"), so the photo and voice URLs of the seed users answer with real files.
 */
final class Media {
    private Media() {
    }

    static void loadSeedFiles(State st, Iterable<JsonElement> entries) {
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            String path = Json.str(o, "path");
            if (path == null) throw new IllegalArgumentException("seed file without path: " + o);
            if (o.has("silenceMillis")) {
                st.files.put(path, new State.StoredFile(wav((int) Json.num(o, "silenceMillis", 1000)), "audio/wav"));
            } else {
                Color c = Color.decode(Json.str(o, "color", "#888888"));
                int w = (int) Json.num(o, "width", 320);
                int h = (int) Json.num(o, "height", 320);
                st.files.put(path, new State.StoredFile(png(c, w, h, path.startsWith("profile/")), "image/png"));
            }
        }
    }

    static byte[] png(Color color, int w, int h, boolean disc) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        if (disc) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color.brighter());
            int d = Math.min(w, h) / 2;
            g.fillOval((w - d) / 2, h / 5, d, d);
            g.fillOval(w / 6, h / 5 + d, w * 2 / 3, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 8 kHz, 16-bit mono PCM silence. */
    static byte[] wav(int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        int dataLen = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLen);
        return b.array();
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".amr")) return "audio/amr";
        return "application/octet-stream";
    }
}
