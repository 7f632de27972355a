/*
 * Serves cached m3u8 text over plain HTTP on the loopback address. start opens the socket and a
 * background thread that accepts connections. That thread answers each one completely before
 * accepting the next, so requests are served one at a time. stop closes the socket, which ends
 * that loop.
 */
package com.example.threelibrary;

import com.example.threelibrary.util.TrStatic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 本地 m3u8 代理：播放器从 http://127.0.0.1:端口/videoMid/{mId}/{mId}.m3u8 取详情接口给的
 * m3u8 内容（存在缓存键 {mId}m3u8 里）。
 */
public class CallbackListener {

    private final int port;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public CallbackListener(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // accept throws once stop closes the socket, and the catch breaks out of the loop.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        handle(serverSocket.accept());
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "m3u8-proxy");
        // Daemon, so this thread does not keep the JVM alive.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        // Returns the configured port before start and the bound port afterwards; these differ
        // when the port was 0.
        return serverSocket != null ? serverSocket.getLocalPort() : port;
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = reader.readLine();
            // Only the request line is read. "GET /videoMid/a1/a1.m3u8 HTTP/1.1" gives
            // "/videoMid/a1/a1.m3u8", while a missing or one-word line gives an empty path.
            String path = line == null ? "" : line.split(" ").length > 1 ? line.split(" ")[1] : "";
            String body = null;
            // The query is dropped first. "/videoMid/a1/a1.m3u8" then splits into "", "videoMid",
            // "a1" and "a1.m3u8", so the cache key is "a1m3u8"; the last segment is never checked.
            String[] parts = path.split("\\?")[0].split("/");
            if (parts.length == 4 && "videoMid".equals(parts[1])) {
                body = TrStatic.getStringCash(parts[2] + "m3u8");
            }
            OutputStream out = socket.getOutputStream();
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // A cache miss still sends the playlist content type, with an empty body and a length
            // of 0.
            String head = (body == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Content-Type: application/vnd.apple.mpegurl\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each connection gets one response and is then closed, matching Connection:
                // close.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
