package com.zenlera.remote.testsupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the set-top box stand-in (stubs/box/SetTopBox.java) as a process of its own on free local
 * ports, points the discovery and the remote protocol at it, and collects the commands it prints.
 */
public final class Box implements AutoCloseable {
    private final Process process;
    private final List<String> commands = new ArrayList<String>();
    private String ready;

    /** Starts the box with the given X_HMXCAP and waits until it listens. */
    public Box(String hmxCap) throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        String source = new File(System.getProperty("basedir", "."), "stubs/box/SetTopBox.java").getPath();
        process = new ProcessBuilder(java, source, hmxCap, "0", "0", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(this::read, "box-output");
        reader.setDaemon(true);
        reader.start();
        synchronized (this) {
            long end = System.currentTimeMillis() + 20000;
            while (ready == null && process.isAlive() && System.currentTimeMillis() < end) {
                wait(200);
            }
        }
        if (ready == null) {
            close();
            throw new IllegalStateException("box stand-in did not start");
        }
        // "# ready <cap> ssdp=<port> http=<port> remote=<port>"
        System.setProperty("mxlib.ssdp.address", "127.0.0.1:" + port("ssdp"));
        System.setProperty("remote.protocol.port", port("remote"));
    }

    private String port(String name) {
        for (String part : ready.split(" ")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        throw new IllegalStateException(ready);
    }

    private void read() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                synchronized (this) {
                    if (line.startsWith("# ready ")) {
                        ready = line;
                    } else if (!line.startsWith("#")) {
                        commands.add(line);
                    }
                    notifyAll();
                }
            }
        } catch (Exception e) {
            // the box was stopped
        }
    }

    /** The n-th command the box received (1 = the first), or null if none came in time. */
    public synchronized String command(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (commands.size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return commands.size() >= n ? commands.get(n - 1) : null;
    }

    public synchronized List<String> commands() {
        return new ArrayList<String>(commands);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor(5, TimeUnit.SECONDS);
    }
}
