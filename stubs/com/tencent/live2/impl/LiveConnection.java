// Stand-in part of Tencent LiteAV (Tencent live needs native code and its cloud): reaches a stream's server.
package com.tencent.live2.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks a live URL and opens a TCP connection to its server, reporting on the main thread
 * whether the server could be reached (no stream data is exchanged).
 */
class LiveConnection {
    interface Result {
        /** error is null when the server was reached. */
        void onResult(String error);
    }

    private static final int TIMEOUT_MS = 5000;

    /** The server's default port for the URL's scheme, or -1 when the scheme is not a live one. */
    static int defaultPort(String url) {
        if (url == null) return -1;
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getScheme() == null) return -1;
        switch (uri.getScheme()) {
            case "rtmp":
                return 1935;
            case "http":
                return 80;
            case "https":
            case "webrtc":
            case "trtc":
                return 443;
            default:
                return -1;
        }
    }

    static void connect(String url, Result result) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        int port = uri.getPort() != -1 ? uri.getPort() : defaultPort(url);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            } catch (Exception e) {
                error = "cannot reach " + host + ":" + port + " (" + e.getMessage() + ")";
            }
            final String message = error;
            main.post(() -> result.onResult(message));
        }, "live-connect").start();
    }
}
