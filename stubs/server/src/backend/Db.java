/*
 * Storage of the stand-in back end (see Backend): its own SQLite file stubs/run/server.sqlite (users,
 * tokens, locations, processed traces, fences, SKUs, orders, VIP periods) and Prosody's SQLite store
 * stubs/run/prosody/prosody.sqlite, where it writes the XMPP accounts (internal_plain passwords) and reads
 * the users' rosters. All values go in as parameters.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Db {
    static final String XMPP_HOST = "app.vendor.example";

    private final Connection own, prosody;

    Db(File ownFile, File prosodyFile) throws SQLException {
        own = DriverManager.getConnection("jdbc:sqlite:" + ownFile.getAbsolutePath());
        prosody = DriverManager.getConnection("jdbc:sqlite:" + prosodyFile.getAbsolutePath());
        try (Statement st = prosody.createStatement()) {
            st.execute("PRAGMA busy_timeout=10000");
        }
        try (Statement st = own.createStatement()) {
            st.execute("PRAGMA busy_timeout=10000");
            st.execute("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY, phone TEXT UNIQUE NOT NULL, pass TEXT NOT NULL,"
                    + " nick TEXT, name TEXT, email TEXT, sex INTEGER NOT NULL DEFAULT 1, birth INTEGER, signature TEXT, address TEXT,"
                    + " avatar_uri TEXT, photo_uri TEXT, loc_private INTEGER NOT NULL DEFAULT 0,"
                    + " avoid_disturb INTEGER NOT NULL DEFAULT 0, create_date INTEGER, modify_date INTEGER)");
            st.execute("CREATE TABLE IF NOT EXISTS vip (uid INTEGER NOT NULL, vip_type TEXT NOT NULL, ttl INTEGER NOT NULL, start_time INTEGER NOT NULL)");
            st.execute("CREATE TABLE IF NOT EXISTS tokens (token TEXT PRIMARY KEY, uid INTEGER NOT NULL, created INTEGER NOT NULL)");
            st.execute("CREATE TABLE IF NOT EXISTS locations (uid INTEGER NOT NULL, lat REAL, lon REAL, accuracy INTEGER,"
                    + " speed INTEGER, direction INTEGER, time INTEGER)");
            st.execute("CREATE INDEX IF NOT EXISTS locations_uid ON locations (uid, time)");
            st.execute("CREATE TABLE IF NOT EXISTS traces (uid INTEGER NOT NULL, date INTEGER NOT NULL, distance INTEGER,"
                    + " points TEXT, PRIMARY KEY (uid, date))");
            st.execute("CREATE TABLE IF NOT EXISTS fences (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL,"
                    + " tgt_uid INTEGER, title TEXT, condition INTEGER, type TEXT NOT NULL, lat REAL, lon REAL, radius INTEGER)");
            st.execute("CREATE TABLE IF NOT EXISTS skus (code TEXT PRIMARY KEY, vip_type TEXT NOT NULL, duration INTEGER NOT NULL,"
                    + " price INTEGER NOT NULL)");
            st.execute("CREATE TABLE IF NOT EXISTS orders (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL,"
                    + " sku TEXT NOT NULL, pay_type TEXT NOT NULL, price INTEGER NOT NULL, paid INTEGER NOT NULL DEFAULT 0,"
                    + " created INTEGER NOT NULL)");
        }
    }

    synchronized List<Map<String, Object>> query(String sql, Object... args) {
        return query(own, sql, args);
    }

    synchronized Map<String, Object> one(String sql, Object... args) {
        List<Map<String, Object>> rows = query(own, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs an update; returns the generated row id for an insert, else the changed row count. */
    synchronized long update(String sql, Object... args) {
        return update(own, sql, args);
    }

    private static List<Map<String, Object>> query(Connection c, String sql, Object... args) {
        try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    private static long update(Connection c, String sql, Object... args) {
        try (PreparedStatement ps = prepare(c, sql, args)) {
            int n = ps.executeUpdate();
            if (sql.trim().toUpperCase().startsWith("INSERT")) {
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    if (rs.next()) return rs.getLong(1);
                }
            }
            return n;
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** Creates the XMPP account uid@app.vendor.example, or sets its password. */
    synchronized void setXmppPassword(long uid, String pass) {
        String user = Long.toString(uid);
        update(prosody, "DELETE FROM prosody WHERE host=? AND user=? AND store='accounts' AND key='password'", XMPP_HOST, user);
        update(prosody, "INSERT INTO prosody (host, user, store, key, type, value) VALUES (?, ?, 'accounts', 'password', 'string', ?)",
                XMPP_HOST, user, pass);
    }

    /** The roster of uid: contact uid -> roster item (subscription, ask, name), local contacts only. */
    synchronized Map<Long, JSONObject> roster(long uid) {
        Map<Long, JSONObject> items = new LinkedHashMap<>();
        for (Map<String, Object> row : query(prosody, "SELECT key, value FROM prosody WHERE host=? AND user=? AND store='roster' AND type='json'",
                XMPP_HOST, Long.toString(uid))) {
            String jid = (String) row.get("key");
            if (jid.isEmpty()) { // roster metadata: {"__hash":[false,{"pending":{jid:true},...}]}: requests received
                JSONArray hash = JSON.parseObject((String) row.get("value")).getJSONArray("__hash");
                Object pending = hash == null || hash.size() < 2 ? null : hash.getJSONObject(1).get("pending");
                if (pending instanceof JSONObject) for (String p : ((JSONObject) pending).keySet()) {
                    JSONObject item = new JSONObject();
                    item.put("pendingIn", true);
                    putItem(items, p, item);
                }
                continue;
            }
            putItem(items, jid, JSON.parseObject((String) row.get("value")));
        }
        return items;
    }

    private static void putItem(Map<Long, JSONObject> items, String jid, JSONObject item) {
        int at = jid.indexOf('@');
        if (at < 0 || !jid.substring(at + 1).equals(XMPP_HOST)) return;
        try {
            long uid = Long.parseLong(jid.substring(0, at));
            JSONObject old = items.get(uid);
            if (old != null) old.putAll(item);
            else items.put(uid, item);
        } catch (NumberFormatException ignore) {
            // not an app user
        }
    }
}
