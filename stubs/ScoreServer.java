// Stand-in for the game's score server (the global scorecard backend), not the real one.
// Run: java stubs/ScoreServer.java PORT. The game reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT); submitted entries are kept in memory.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer
{
    public static void main(String[] args) throws Exception
    {
        List<Map<String, String>> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange ->
        {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
            {
                int at = pair.indexOf('=');
                if (at > 0)
                {
                    query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
            }
            String path = exchange.getRequestURI().getPath();
            StringBuilder reply = new StringBuilder();
            int status = 200;
            synchronized (entries)
            {
                if (path.endsWith("/scoresubmission.asp") && query.containsKey("name") && query.containsKey("score"))
                {
                    entries.add(query);
                    entries.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
                    System.out.println("submitted " + query);
                    reply.append("OK");
                }
                else if (path.endsWith("/globalhighscore.asp"))
                {
                    int top = Integer.parseInt(query.getOrDefault("top", "10"));
                    for (int i = 0; i < entries.size() && i < top; i++)
                    {
                        reply.append(i > 0 ? "~~" : "").append(entries.get(i).get("name")).append("~~").append(entries.get(i).get("score"));
                    }
                }
                else
                {
                    status = 404;
                }
            }
            byte[] body = reply.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
    }
}
