/*
 * Stand-in for the team web service (ws.teamservice.example) and the POI service
 * (ws.poidata.example), which can't be had here: a small HTTP server on this machine that answers
 * the app's calls in the XML shape that its handlers parse. Its records come from the data file
 * named on its command line (stubs/teamservice-data.xml is a sample); a read returns the records
 * whose fields equal the query's values, and what is posted (scores, messages) is kept in memory,
 * so that the next read shows it.
 * Run: java stubs/host/stubs/TeamService.java stubs/teamservice-data.xml [port, 80 by default]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves on the loopback address only; each record is a map from field name to trimmed text, with
 * the element's own name under the empty-string key, which select matches on and xml writes back
 * as the wrapping tag. Every request is handled under one lock: the query string's and the form
 * body's parameters are merged, body values replacing those of the same name, and the last path
 * segment picks the handler. An unknown method, or a score update that matches no game, gets a 404
 * with an empty body; other replies are the XML text behind an XML declaration.
 */
public class TeamService {

	/** The reads: each method's record name, and the query parameters that select by a field of the same name. */
	private static final Map<String, String> READS = new HashMap<String, String>();
	static {
		READS.put("GetGames", "Game");
		READS.put("GetTeamMessages", "Message");
		READS.put("GetOrganizationTeamCoaches", "Coach");
		READS.put("GetOrganizationStaff", "Staff");
		READS.put("GetOrganizationNewsStory", "NewsStory");
		READS.put("GetPOICategories", "Category");
		READS.put("GetGamePictures", "Picture");
	}

	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private final HttpServer server;

	public TeamService(File data, int port) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data)
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				Map<String, String> record = new LinkedHashMap<String, String>();
				record.put("", nodes.item(i).getNodeName());
				for (Node field = nodes.item(i).getFirstChild(); field != null; field = field.getNextSibling()) {
					if (field instanceof Element) {
						record.put(field.getNodeName(), field.getTextContent().trim());
					}
				}
				records.add(record);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> respond(exchange));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new TeamService(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("Team service stand-in listening");
	}

	private synchronized void respond(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		query.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String reply = null;
		if (READS.containsKey(method)) {
			reply = xml("ArrayOf" + READS.get(method), select(READS.get(method), query));
		} else if (method.equals("CheckIsMemberOfTeam")) {
			reply = "<MemberCheck><Status>" + !select("Member", query).isEmpty() + "</Status></MemberCheck>";
		} else if (method.equals("GetPOINear")) {
			reply = xml("ArrayOfPOI", near(query));
		} else if (method.equals("UpdateGameScore")) {
			Map<String, String> game = new HashMap<String, String>();
			game.put("ID", query.remove("GameID"));
			List<Map<String, String>> games = select("Game", game);
			for (Map<String, String> record : games) {
				record.putAll(query);
			}
			reply = games.isEmpty() ? null : "<boolean>true</boolean>";
		} else if (method.equals("PostTeamMessage")) {
			Map<String, String> message = new LinkedHashMap<String, String>();
			message.put("", "Message");
			message.put("ID", String.valueOf(select("Message", new HashMap<String, String>()).size() + 1));
			message.put("TeamID", query.get("TeamID"));
			message.put("DateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
			message.put("MemberID", query.get("MemberID"));
			Map<String, String> member = new HashMap<String, String>();
			member.put("MemberID", query.get("MemberID"));
			List<Map<String, String>> members = select("Member", member);
			message.put("MemberName", members.isEmpty() ? "" : members.get(0).get("MemberName"));
			message.put("Text", query.get("Text"));
			records.add(message);
			reply = "<boolean>true</boolean>";
		}
		byte[] body = reply == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The records of that name whose fields equal every value of the query. */
	private List<Map<String, String>> select(String name, Map<String, String> query) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : records) {
			boolean match = record.get("").equals(name);
			for (Map.Entry<String, String> e : query.entrySet()) {
				match &= e.getValue().equals(record.get(e.getKey()));
			}
			if (match) {
				found.add(record);
			}
		}
		return found;
	}

	/** The places of the Category, each with its Distance in miles from Latitude/Longitude, nearest first. */
	private List<Map<String, String>> near(Map<String, String> query) {
		double lat = Double.parseDouble(query.remove("Latitude"));
		double lon = Double.parseDouble(query.remove("Longitude"));
		List<Map<String, String>> places = new ArrayList<Map<String, String>>();
		for (Map<String, String> poi : select("POI", query)) {
			Map<String, String> place = new LinkedHashMap<String, String>(poi);
			double dLat = Math.toRadians(Double.parseDouble(poi.get("Latitude")) - lat);
			double dLon = Math.toRadians(Double.parseDouble(poi.get("Longitude")) - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(Double.parseDouble(poi.get("Latitude")))) * Math.pow(Math.sin(dLon / 2), 2);
			place.put("Distance", String.format(java.util.Locale.US, "%.1f", 3958.8 * 2 * Math.asin(Math.sqrt(a))));
			places.add(place);
		}
		places.sort((x, y) -> Double.compare(Double.parseDouble(x.get("Distance")), Double.parseDouble(y.get("Distance"))));
		return places;
	}

	private static String xml(String root, List<Map<String, String>> records) {
		StringBuilder out = new StringBuilder("<" + root + ">");
		for (Map<String, String> record : records) {
			out.append('<').append(record.get("")).append('>');
			for (Map.Entry<String, String> field : record.entrySet()) {
				if (!field.getKey().isEmpty()) {
					out.append('<').append(field.getKey()).append('>').append(field.getValue().replace("&", "&amp;")
							.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(field.getKey()).append('>');
				}
			}
			out.append("</").append(record.get("")).append('>');
		}
		return out.append("</").append(root).append('>').toString();
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] nv = pair.split("=", 2);
				values.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
						nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}
}
