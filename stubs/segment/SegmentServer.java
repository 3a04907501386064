// Stand-in for the body-segmentation web API that FreeCropActivity posts to: an HTTP server on 127.0.0.1 that reads the app's multipart form and answers {"body_image": Base64 PNG of the upload with its near-white pixels and those near its corners' colour made transparent}.
package segment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Starts listening on a free loopback port when constructed, so callers read url() for the request
 * address and call stop() when finished; each request is split by parts, its image cut by cutOut,
 * and answered as JSON.
 */
public class SegmentServer {

    public final HttpServer server;

    /**
     * 0 answers normally. Any other value is sent as the status, with an error and no image, so
     * 200 gives an answer without body_image and 500 an HTTP error.
     */
    public volatile int failStatus;

    public SegmentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/humanbodypp/v2/segment";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = parts(body, type.substring(type.indexOf("boundary=") + 9));
        int status = failStatus;
        byte[] png = null;
        // Only the presence of api_key and api_secret is checked, so any values pass, whereas the
        // real service rejects unknown credentials; with failStatus at 0, a missing field gives
        // 400 BAD_ARGUMENTS.
        if (status == 0 && form.containsKey("api_key") && form.containsKey("api_secret") && form.containsKey("image_file")) {
            png = cutOut(form.get("image_file"));
        }
        String json = png != null ? "{\"body_image\":\"" + Base64.getEncoder().encodeToString(png) + "\"}"
                : "{\"error_message\":\"" + (status != 0 ? "INTERNAL_ERROR" : "BAD_ARGUMENTS") + "\"}";
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(png != null ? 200 : status != 0 ? status : 400, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The uploaded image as PNG, its pixels kept except the background, which becomes transparent:
     * the near-white ones (all channels 230 or more) and those whose channels each lie within 48 of
     * a corner pixel's (the app's JPEG upload is black outside the traced outline). Null when the
     * upload is not an image.
     */
    public static byte[] cutOut(byte[] image) throws IOException {
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(image));
        if (in == null) {
            return null;
        }
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int right = in.getWidth() - 1, bottom = in.getHeight() - 1;
        int[] corners = {in.getRGB(0, 0), in.getRGB(right, 0), in.getRGB(0, bottom), in.getRGB(right, bottom)};
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int rgb = in.getRGB(x, y) & 0xFFFFFF;
                boolean background = (rgb >> 16) >= 230 && ((rgb >> 8) & 0xFF) >= 230 && (rgb & 0xFF) >= 230;
                for (int corner : corners) {
                    background |= Math.abs((rgb >> 16) - ((corner >> 16) & 0xFF)) <= 48
                            && Math.abs(((rgb >> 8) & 0xFF) - ((corner >> 8) & 0xFF)) <= 48
                            && Math.abs((rgb & 0xFF) - (corner & 0xFF)) <= 48;
                }
                out.setRGB(x, y, background ? 0 : 0xFF000000 | rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return png.toByteArray();
    }

    /**
     * The multipart form's parts by name: each starts after "--boundary" and its line break, has
     * its headers up to a blank line, and ends with the line break before the next delimiter.
     */
    public static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blankLine, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String header = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int name = header.indexOf("name=\"") + 6;
            parts.put(header.substring(name, header.indexOf('"', name)), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            at = next;
        }
        return parts;
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
