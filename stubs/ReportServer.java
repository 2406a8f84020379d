// Stand-in for the stats server that the adapters report to: answers each GET with 200 and prints
// its query, one line a report. Run: java stubs/ReportServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class ReportServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("report server on http://127.0.0.1:" + server.getAddress().getPort() + "/report?");
    }
}
