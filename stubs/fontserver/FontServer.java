/*
 * Stand-in for the font server that the app downloads fonts from (R.string.font_server_url), which
 * can't be had here. It serves the files of one folder by name and answers 404 for any name it does
 * not hold. When it starts, it fills that folder with a copy of a font this machine has (Debian's
 * fonts-dejavu-core) under each download file name of Constant.alFonts.
 *
 * Start it alone: java -cp target/classes:target/test-classes fontserver.FontServer [address] [folder]
 */
package fontserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import info.techno.textgramapp.util.Constant;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FontServer {

    public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8089/fonts/";
    public static final File SOURCE_FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    private final HttpServer server;

    private FontServer(HttpServer server) {
        this.server = server;
    }

    /** Serves folder at the port and path of address, on the loopback interface only. */
    public static FontServer start(String address, final File folder) throws IOException {
        folder.mkdirs();
        for (int i = 2; i < Constant.alFonts.length; i++) {
            Files.copy(SOURCE_FONT.toPath(), new File(folder, Constant.alFonts[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        final URI uri = URI.create(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(uri.getPath().length());
                File file = new File(folder, name);
                if (name.isEmpty() || name.contains("/") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return new FontServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : DEFAULT_ADDRESS;
        File folder = new File(args.length > 1 ? args[1] : "target/font-server");
        start(address, folder);
        System.out.println("Font server stand-in at " + address + " serving " + folder.getAbsolutePath());
    }
}
