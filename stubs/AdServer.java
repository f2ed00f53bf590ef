// Stand-in for the ad server, which can't be had here: answers the app's requests on localhost.
// Start: java stubs/AdServer.java PORT Yes|No [noad]
//   /status   the word it was started with, Yes or No
//   /ad?w=&h= a PNG drawn at the size asked for, its click URL in X-Ad-Url and its number in
//             X-Ad-Id; with noad, 204 No Content (no ad to give)
//   /click/N  what a click on ad N opens
// Each request is printed on a line of its own.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class AdServer {

    private static final Color[] COLORS = {Color.ORANGE, Color.CYAN, Color.PINK, Color.YELLOW};

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String status = args[1];
        boolean noAd = args.length > 2 && args[2].equals("noad");
        AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            System.out.println(uri);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/status")) {
                send(exchange, 200, "text/plain", status.getBytes("UTF-8"));
            } else if (path.equals("/ad") && noAd) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else if (path.equals("/ad")) {
                int n = served.incrementAndGet();
                exchange.getResponseHeaders().add("X-Ad-Url", "http://localhost:" + port + "/click/" + n);
                exchange.getResponseHeaders().add("X-Ad-Id", Integer.toString(n));
                send(exchange, 200, "image/png", draw(exchange.getRequestURI().getQuery(), n));
            } else {
                send(exchange, 200, "text/plain", ("ad " + path).getBytes("UTF-8"));
            }
        });
        server.start();
        System.out.println("ad server stand-in on port " + port + ", status " + status + (noAd ? ", no ad" : ""));
    }

    /** A framed block of colour, a colour an ad, at the w x h of the query. */
    private static byte[] draw(String query, int n) throws java.io.IOException {
        int w = 1, h = 1;
        for (String pair : query.split("&")) {
            if (pair.startsWith("w=")) w = Integer.parseInt(pair.substring(2));
            if (pair.startsWith("h=")) h = Integer.parseInt(pair.substring(2));
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[n % COLORS.length]);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
