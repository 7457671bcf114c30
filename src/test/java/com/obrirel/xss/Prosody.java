package com.obrirel.xss;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The chat server, Debian's prosody with the project's config (stubs/prosody), started once for
 * all tests on a free port with a temporary run folder. The system properties prosody.config,
 * prosody.run and prosody.port tell the backend stand-in where to make the chat accounts.
 */
public final class Prosody {
    private static int sPort;

    public static synchronized int start() {
        if (sPort != 0) {
            return sPort;
        }
        // one server for the JVM: a test sandbox of its own (another graphics mode) finds it here
        String known = System.getProperty("prosody.port");
        if (known != null && listening(Integer.parseInt(known))) {
            sPort = Integer.parseInt(known);
            return sPort;
        }
        try {
            Path run = Files.createTempDirectory("xss-prosody");
            Files.createDirectories(run.resolve("data"));
            Files.createDirectories(run.resolve("certs"));
            String config = Paths.get("stubs/prosody/prosody.cfg.lua").toAbsolutePath().toString();
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            ProcessBuilder pb = new ProcessBuilder("prosody", "-F", "--config", config)
                    .redirectErrorStream(true).redirectOutput(run.resolve("out.txt").toFile());
            pb.environment().put("PROSODY_RUN", run.toString());
            pb.environment().put("PROSODY_PORT", String.valueOf(port));
            Process p = pb.start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            long end = System.currentTimeMillis() + 10000;
            while (!listening(port)) {
                if (!p.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("prosody did not start: " + new String(Files.readAllBytes(run.resolve("out.txt"))));
                }
                Thread.sleep(50);
            }
            System.setProperty("prosody.config", config);
            System.setProperty("prosody.run", run.toString());
            System.setProperty("prosody.port", String.valueOf(port));
            sPort = port;
            return port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
