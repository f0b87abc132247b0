/*
 * Shared plumbing rather than an imitation of one service: handlers run one request at a time and
 * every reply carries Connection: close, so clients never meet the concurrency or kept-alive
 * connections a real service allows.
 */
package com.calnomex.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Plumbing shared by the stand-in servers (HollaServer, PlacesServer, VideoServer): an HTTP server
 * on 127.0.0.1 at a free port, the request's parameters (query string, form body or multipart body),
 * JSON and byte replies, plain PNG pictures, and the lookup tables of stubs/server/lookups.json.
 */
final class StubHttp {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its path below the server root, its text parameters and its uploaded files. */
    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileTypes = new HashMap<String, String>();

        Request(String path) {
            this.path = path;
        }
    }

    interface Handler {
        /** Answers with a JSON-ready object, or with a byte[] and its content type set on the exchange. */
        Object handle(Request request, HttpExchange exchange) throws Exception;
    }

    /** Starts a server answering every path through the handler, one request at a time; returns its root URL. */
    static String start(final Handler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Object reply;
                synchronized (handler) {
                    reply = handler.handle(read(exchange), exchange);
                }
                byte[] body;
                if (reply instanceof byte[]) {
                    body = (byte[]) reply;
                } else {
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                // Each connection serves one request, so no client reuses one the server has dropped.
                exchange.getResponseHeaders().set("Connection", "close");
                // Only 200, 404 and 500 are ever sent: a handler's null gives an empty 404 and a
                // thrown exception an empty 500, never the JSON error bodies a real service may
                // return.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath().substring(1));
        addForm(request, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            addMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            addForm(request, new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void addForm(Request request, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Parts as loopj writes them: headers, a blank line, the content, CRLF, then the next delimiter. */
    private static void addMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headersEnd);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (filename == null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                request.files.put(name, content);
                int typeAt = headers.indexOf("Content-Type:");
                request.fileTypes.put(name, typeAt < 0 ? "application/octet-stream"
                        : headers.substring(typeAt + 13).split("\r\n")[0].trim());
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) return null;
        at += key.length() + 3;
        return headers.substring(at, headers.indexOf('"', at));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The lookup tables kept in stubs/server/lookups.json (read from the project root, the working directory). */
    static JsonObject lookups() throws IOException {
        byte[] bytes = Files.readAllBytes(new File("stubs/server/lookups.json").toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A picture of width x height pixels, each the colour (0xRRGGBB) that colourAt gives for x, y. */
    static byte[] png(int width, int height, IntBinaryOperator colourAt) {
        width = Math.max(1, Math.min(width, 2048));
        height = Math.max(1, Math.min(height, 2048));
        byte[] raw = new byte[height * (1 + 3 * width)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                int c = colourAt.applyAsInt(x, y);
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        ByteBuffer chunk = ByteBuffer.allocate(12 + data.length).putInt(data.length);
        chunk.put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
        out.write(chunk.array(), 0, chunk.capacity());
    }

    /** Metres between two points given in degrees. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sends a picture (or another file) as the reply's body. */
    static byte[] image(HttpExchange exchange, String contentType, byte[] bytes) {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        return bytes;
    }
}
