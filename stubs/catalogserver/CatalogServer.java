/*
 * Stand-in for the catalog server that the app calls (app.catalog.example and
 * images.catalog.example), which can't be had here. It serves from the plist files in its data
 * folder:
 *   http  app.catalog.example/plist_catalog/get_cats            data/catalog.plist
 *         .../get_items/?categoryId=C&fromIndex=F&numItems=N     slice F..F+N of data/items/C.plist; 404 if none
 *         .../get_gallery_photos/?retailerId=R                   data/gallery/R.plist, else an empty array
 *         .../get_locations/?retailerId=R                        data/locations/R.plist, else an empty array
 *   http  images.catalog.example/<path>.jpg|.png                 a solid image whose colour comes from the path
 *   https images.catalog.example/<path>                          the same, with basic auth only (else 401)
 * Thumbnails ("thumb" in the path) are 100x100, other images 512x512; other paths get 404.
 *
 * Run: java CatalogServer.java DATA_DIR KEYSTORE.p12 STOREPASS [HTTP_PORT HTTPS_PORT]
 * (ports 80 and 443 by default, on 127.0.0.1, which needs root).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CatalogServer {
	static final String AUTHORIZATION = "Basic " + Base64.getEncoder().encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(StandardCharsets.UTF_8));
	static final String EMPTY_ARRAY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<array/>\n</plist>\n";
	static File data;

	public static void main(String[] args) throws Exception {
		data = new File(args[0]);
		int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 80;
		int httpsPort = args.length > 4 ? Integer.parseInt(args[4]) : 443;

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", exchange -> handle(exchange, false));
		http.start();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keyStore.load(in, args[2].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, args[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", exchange -> handle(exchange, true));
		https.start();
		System.out.println("catalog server stand-in on 127.0.0.1:" + httpPort + " and :" + httpsPort);
	}

	static void handle(HttpExchange exchange, boolean secure) throws IOException {
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (host.equals("images.catalog.example")) {
				if (secure && !AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"images\"");
					reply(exchange, 401, "text/plain", new byte[0]);
				} else if (path.endsWith(".jpg") || path.endsWith(".png")) {
					String format = path.endsWith(".png") ? "png" : "jpeg";
					reply(exchange, 200, "image/" + format, image(path, format));
				} else {
					reply(exchange, 404, "text/plain", new byte[0]);
				}
			} else if (host.equals("app.catalog.example") && !secure) {
				String body = null;
				if (path.equals("/plist_catalog/get_cats")) {
					body = read(new File(data, "catalog.plist"));
				} else if (path.equals("/plist_catalog/get_items/")) {
					File items = new File(data, "items/" + Integer.parseInt(query.get("categoryId")) + ".plist");
					if (items.isFile()) {
						body = slice(items, Integer.parseInt(query.get("fromIndex")), Integer.parseInt(query.get("numItems")));
					}
				} else if (path.equals("/plist_catalog/get_gallery_photos/") || path.equals("/plist_catalog/get_locations/")) {
					String folder = path.contains("gallery") ? "gallery/" : "locations/";
					File file = new File(data, folder + Integer.parseInt(query.get("retailerId")) + ".plist");
					body = file.isFile() ? read(file) : EMPTY_ARRAY;
				}
				if (body == null) {
					reply(exchange, 404, "text/plain", new byte[0]);
				} else {
					reply(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				reply(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 400, "text/plain", new byte[0]);
		}
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> map = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	// The products fromIndex..fromIndex+numItems-1 of the file's array, as a plist.
	static String slice(File file, int fromIndex, int numItems) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Element array = (Element) doc.getElementsByTagName("array").item(0);
			List<Node> products = new ArrayList<>();
			for (Node n = array.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					products.add(n);
				}
			}
			for (int i = 0; i < products.size(); i++) {
				if (i < fromIndex || i >= fromIndex + numItems) {
					array.removeChild(products.get(i));
				}
			}
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// A solid image, its colour taken from the path.
	static byte[] image(String path, String format) throws IOException {
		int size = path.contains("thumb") ? 100 : 512;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f)));
		g.fillRect(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
