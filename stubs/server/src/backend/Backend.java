/*
 * Stands in for the app's own back end (app.vendor.example, www.vendor.example, util.vendor.example), which
 * can't be had: a small working HTTP server on 127.0.0.1:80 built on the JDK's com.sun.net.httpserver.
 * This file: the listener, routing by path, form decoding, the {c,m,d} envelope, tokens and the credential
 * cipher (AES-128-CBC, zero IV, PKCS5; the key is the MD5 of the signing certificate stubs/signing-cert.der,
 * derived the same way as the app's ParamUtil). The endpoints are in Api, storage in Db.
 * Started by stubs/start-services.sh: java backend.Backend <stubs dir> <run dir>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    // error codes the app knows (lib.exceptions.code.Exceptions)
    static final int ERR_DATA_EXISTS = 1101, ERR_NO_DATA = 1102, ERR_BAD_PARAM = 1103, ERR_BAD_CAPTCHA = 1104,
            ERR_SERVER_ERROR = 1202;

    /** An answer with a non-zero code; `status` other than 200 goes out as the HTTP status. */
    static class ApiError extends RuntimeException {
        final int code, status;

        ApiError(int code, String msg) {
            this(code, msg, 200);
        }

        ApiError(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** One request: path below the API root, form and query fields, the caller (0 before the token check). */
    static class Req {
        String path;
        Map<String, List<String>> params = new HashMap<>();
        String token;
        long uid;

        String get(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        String need(String name) {
            String v = get(name);
            if (v == null || v.isEmpty()) throw new ApiError(ERR_BAD_PARAM, "缺少参数:" + name);
            return v;
        }

        long needLong(String name) {
            try {
                return Long.parseLong(need(name));
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_BAD_PARAM, "参数错误:" + name);
            }
        }

        double needDouble(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_BAD_PARAM, "参数错误:" + name);
            }
        }
    }

    private final File stubs, run;
    private final Cipher enc, dec;
    final Db db;
    final Api api;

    Backend(File stubs, File run) throws Exception {
        this.stubs = stubs;
        this.run = run;
        byte[] key;
        try (InputStream in = new FileInputStream(new File(stubs, "signing-cert.der"))) {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            key = MessageDigest.getInstance("MD5").digest(cert.getEncoded());
        }
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        enc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        enc.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[16]));
        dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
        dec.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(new byte[16]));
        db = new Db(new File(run, "server.sqlite"), new File(run, "prosody/prosody.sqlite"));
        api = new Api(this, new File(stubs, "server/phonecity.txt"));
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend(new File(args[0]), new File(args[1]));
        b.api.init(System.getenv().getOrDefault("KEFU_PASS", "kefu-pass"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.createContext("/", b::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("backend listening on 127.0.0.1:80");
    }

    synchronized String decypher(String b64) {
        try {
            return new String(dec.doFinal(Base64.getUrlDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(ERR_BAD_PARAM, "参数无法解密");
        }
    }

    synchronized String cypher(String plain) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(enc.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.startsWith("/weiding/api/") || path.startsWith("/comm/api/1/utils/") || path.startsWith("/plugins/")) {
                api(ex, path);
            } else if (path.startsWith("/weiding/") && !path.contains("..")) {
                // conf-a.json and other plain files (a file under run/www, such as a newer conf and its apk,
                // wins over the shipped one); avatars from the run data
                File f = path.startsWith("/weiding/avatar/") ? new File(run, "avatars/" + path.substring(16))
                        : new File(run, "www/" + path.substring(9));
                if (!f.isFile() && !path.startsWith("/weiding/avatar/")) f = new File(stubs, "server/www/" + path.substring(9));
                if (f.isFile()) send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    private static String type(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private void api(HttpExchange ex, String path) throws Exception {
        Req req = new Req();
        req.path = path.startsWith("/weiding/api/1/") ? path.substring(15)
                : path.startsWith("/comm/api/1/utils/") ? "utils/" + path.substring(18) : path;
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        req.token = ex.getRequestHeaders().getFirst("token");
        Map<String, Object> env = new LinkedHashMap<>();
        int status = 200;
        try {
            Object d = api.call(req);
            env.put("c", 0);
            env.put("m", "ok");
            env.put("d", d);
        } catch (ApiError e) {
            status = e.status;
            env.put("c", e.code);
            env.put("m", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.put("c", ERR_SERVER_ERROR);
            env.put("m", "服务器错误");
        }
        byte[] out = JSON.toJSONBytes(env, SerializerFeature.DisableCircularReferenceDetect);
        log("  -> " + status + " " + new String(out, StandardCharsets.UTF_8));
        send(ex, status, "application/json; charset=utf-8", out);
    }

    private static void parseForm(String s, Map<String, List<String>> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void log(String s) {
        System.out.println(s.length() > 2000 ? s.substring(0, 2000) + "..." : s);
    }
}
