/*
 * Part of the speech server stand-ins (not the real services): a server socket on this machine that
 * points two settings at itself and serves each connection on its own daemon thread.
 */
package com.zenvivo.speechserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class LoopbackServer implements Runnable {
    private final ServerSocket server;
    private final String name;

    LoopbackServer(String name) throws IOException {
        this.name = name;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    }

    /** Points the host and port settings at this server and starts accepting. */
    void listen(String hostProperty, String portProperty) {
        System.setProperty(hostProperty, server.getInetAddress().getHostAddress());
        System.setProperty(portProperty, String.valueOf(server.getLocalPort()));
        Thread t = new Thread(this, name + "-server");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), name + "-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    abstract void serve(Socket socket);
}
