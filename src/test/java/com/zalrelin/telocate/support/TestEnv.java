package com.zalrelin.telocate.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The services the tests talk to (stubs/start-services.sh: the back end stubs/server on 127.0.0.1:80 and Prosody
 * on 5222, started once per JVM), and helpers that prepare server state through the back end's own endpoints.
 * Tests make fresh users with {@link #newUser()}, so no reset is needed between tests.
 */
public final class TestEnv {
    public static final String ROOT = findRoot();
    public static final String API = "http://app.vendor.example/weiding/api/1/";
    public static final long KEFU_UID = 2;
    public static final String KEFU_PASS = "kefu-pass";
    private static boolean started;
    private static final Random RANDOM = new Random();

    /** A registered account: what the user types (phone, password) and the uid the server gave. */
    public static final class Account {
        public final long uid;
        public final String phone, password;

        Account(long uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }

        /** Logs in (uid account) and returns the token, for {@link #api}. */
        public String token() {
            JSONObject d = api("login.api", null, "acctxt", cypher("uid:" + uid + ":" + md5HalfHex(password)), "os", "a").getJSONObject("d");
            return d.getString("token");
        }
    }

    private TestEnv() {
    }

    private static String findRoot() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/start-services.sh").isFile()) dir = dir.getParentFile();
        if (dir == null) throw new IllegalStateException("project root (stubs/start-services.sh) not found");
        return dir.getPath();
    }

    /** Starts the back end and Prosody unless they run already. */
    public static synchronized void startServices() {
        if (started) return;
        run("bash", "stubs/start-services.sh");
        started = true;
    }

    /** Stops the services, deletes all their data and starts them empty (slow; only for tests that need it). */
    public static synchronized void resetServices() {
        run("bash", "stubs/stop-services.sh", "--clean");
        started = false;
        startServices();
    }

    private static void run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).directory(new File(ROOT)).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number no user has yet (139 and 8 random digits). */
    public static String newPhone() {
        return String.format("139%08d", RANDOM.nextInt(100_000_000));
    }

    /** Registers a new user through the back end's register endpoint (also creates its XMPP account). */
    public static Account newUser() {
        return newUser("pw" + RANDOM.nextInt(1_000_000), "user");
    }

    public static Account newUser(String password, String nick) {
        startServices();
        for (int i = 0; ; i++) {
            String phone = newPhone();
            JSONObject r = api("register.api", null, "acctxt", cypher("phone:" + phone + ":" + password), "captcha", "1234",
                    "nick", nick, "os", "a");
            if (r.getIntValue("c") == 0) return new Account(r.getLongValue("d"), phone, password);
            if (r.getIntValue("c") != 1101 || i > 5) throw new IllegalStateException("register failed: " + r);
        }
    }

    /** POSTs form fields (name, value, ...) to API + path with the token (may be null); returns the envelope {c,m,d}. */
    public static JSONObject api(String path, String token, String... fields) {
        startServices();
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("token", token);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            return JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The credential cipher of the app (AES-128-CBC, zero IV, key MD5 of the signing certificate, URL-safe Base64). */
    public static String cypher(String plain) {
        try {
            byte[] der = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(AppTestRunner.signingCert())).getEncoded();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(der), "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5HalfHex(String pass) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8));
            for (byte b : Arrays.copyOfRange(md5, 4, 12)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
