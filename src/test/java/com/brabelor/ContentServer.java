package com.brabelor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The content server of the tests: serves stubs/content/ on localhost:8089, as the URL strings
 * name it, with Range requests. serve(path, file) answers a path with another file of stubs/content.
 */
public class ContentServer {

	public static final File ROOT = new File("stubs/content");
	private static HttpServer server;
	private static final Map<String, String> overrides = new HashMap<>();
	/** Pause between 4 KB chunks, to watch a download while it runs. */
	public static volatile int chunkDelayMs;
	/** Answer as a server without Range support: 200 with the whole body. */
	public static volatile boolean ignoreRange;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		overrides.clear();
		chunkDelayMs = 0;
		ignoreRange = false;
		server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/", ContentServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void serve(String path, String file) {
		overrides.put(path, file);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File file = new File(ROOT, overrides.getOrDefault(path, path));
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (ignoreRange)
			range = null;
		if (range != null && range.startsWith("bytes=")) {
			from = Math.min(data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, data.length - from);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = from; i < data.length; i += 4096) {
				out.write(data, i, Math.min(4096, data.length - i));
				out.flush();
				if (chunkDelayMs > 0)
					Thread.sleep(chunkDelayMs);
			}
		} catch (InterruptedException | IOException e) {
			// the client went away (a paused download)
		}
		ex.close();
	}
}
