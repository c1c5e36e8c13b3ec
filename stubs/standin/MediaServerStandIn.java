/*
 * Stand-in for the VRMiner media server that velnorel.network.VRMinerClient
 * talks to. The real server (which opens the media on the display machine)
 * can't be had here, so this one only listens on this machine's loopback
 * address, reads each connection's lines until END, prints them, keeps the
 * command lines for a caller to read, and runs nothing.
 *
 * Control: new MediaServerStandIn(port) (0 = any free port), start(),
 * getPort(), getCommands(), awaitCommands(count, millis), close().
 * By hand: java standin.MediaServerStandIn PORT
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaServerStandIn implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(MediaServerStandIn.class.getName());
    private static final String END = "END";

    private final int requestedPort;
    private final List<String> commands = new ArrayList<String>();
    private final List<Socket> clients = new ArrayList<Socket>();
    private ServerSocket serverSocket;
    private Thread acceptor;

    /** A server for the given port (0 picks a free one; see getPort()). Call start() to listen. */
    public MediaServerStandIn(int port) {
        this.requestedPort = port;
    }

    /** Binds to the loopback address and starts accepting connections in the background. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        final ServerSocket server = serverSocket;
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(server);
            }
        }, "MediaServerStandIn-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        System.out.println("MediaServerStandIn listening on " + server.getLocalSocketAddress());
    }

    /** The port listened on (the chosen one when constructed with 0), or -1 before start(). */
    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** The command lines received so far (every line before END), in order. */
    public List<String> getCommands() {
        synchronized (commands) {
            return new ArrayList<String>(commands);
        }
    }

    /** Waits until at least count command lines have come, or the time is up; returns those received. */
    public List<String> awaitCommands(int count, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (commands) {
            long left = timeoutMillis;
            while (commands.size() < count && left > 0) {
                commands.wait(left);
                left = deadline - System.currentTimeMillis();
            }
            return new ArrayList<String>(commands);
        }
    }

    /** Stops listening and drops the open connections. */
    @Override
    public void close() {
        ServerSocket server;
        synchronized (this) {
            server = serverSocket;
            serverSocket = null;
        }
        if (server != null) {
            closeQuietly(server);
        }
        synchronized (clients) {
            for (Socket client : clients) {
                closeQuietly(client);
            }
            clients.clear();
        }
    }

    /** Same as close(). */
    public void stop() {
        close();
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            final Socket client;
            try {
                client = server.accept();
            } catch (SocketException e) {
                break; // closed
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "accept failed", e);
                break;
            }
            synchronized (clients) {
                clients.add(client);
            }
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            }, "MediaServerStandIn-client");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void serve(Socket client) {
        String from = String.valueOf(client.getRemoteSocketAddress());
        System.out.println("connection from " + from);
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(client.getInputStream(), Charset.defaultCharset()))) {
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("received: " + line);
                if (END.equals(line)) {
                    break;
                }
                synchronized (commands) {
                    commands.add(line);
                    commands.notifyAll();
                }
            }
        } catch (IOException e) {
            if (!client.isClosed()) {
                LOGGER.log(Level.SEVERE, "reading from " + from + " failed", e);
            }
        } finally {
            closeQuietly(client);
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private static void closeQuietly(AutoCloseable c) {
        try {
            c.close();
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "close failed", e);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java standin.MediaServerStandIn PORT");
            System.exit(2);
        }
        final MediaServerStandIn server = new MediaServerStandIn(Integer.parseInt(args[0]));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.close();
            }
        }));
        server.acceptor.join();
    }
}
