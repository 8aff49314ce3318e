package com.calvito.circle.stubs;

import com.calvito.circle.utils.HttpUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;

/** Stand-in for the app's group server, keeping groups in memory. */
public class GroupServer {
	private static final Map<String, List<Object>> groups = new HashMap<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		groups.clear();
		if (server == null) {
			URI host = URI.create(HttpUtils.HOST);
			server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
			server.createContext("/group/", GroupServer::handle);
			server.start();
		}
	}

	public static synchronized Map<String, Object> add(String id, String name) {
		List<Object> list = groups.computeIfAbsent(id, k -> new ArrayList<>());
		list.add(Map.of("id", list.size() + 1, "name", name));
		return Map.of("code", 0, "data", list.get(list.size() - 1));
	}

	private static Map<String, Object> list(String id, int p, int limit) {
		List<Object> list = groups.getOrDefault(id, List.of());
		int from = (p - 1) * limit;
		return from >= list.size() ? Map.of("code", 0) : Map.of("code", 0, "data", Map.of(
				"group_data", list.subList(from, Math.min(from + limit, list.size())), "count", list.size()));
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
			q.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		byte[] body = new Gson().toJson(exchange.getRequestURI().getPath().endsWith("add") ? add(q.get("id"), q.get("name"))
				: list(q.get("id"), Integer.parseInt(q.get("p")), Integer.parseInt(q.get("limit")))).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
