-- Prosody, the XMPP server the app talks to (InnerXmppAuxUtil: domain app.vendor.example, port 5222, no TLS).
-- Started by stubs/start-services.sh, which sets PROSODY_RUN to the absolute path of stubs/run/prosody.
-- Accounts and rosters are kept in SQLite (stubs/run/prosody/prosody.sqlite); stubs/server writes the
-- accounts (internal_plain passwords) and reads the rosters from there.

run_as_root = true
data_path = ENV_PROSODY_RUN
pidfile = ENV_PROSODY_RUN .. "/prosody.pid"
log = { info = ENV_PROSODY_RUN .. "/prosody.log" }
certificates = ENV_PROSODY_RUN .. "/certs"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
admin_interfaces = { }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "carbons"; "pep"; "private"; "vcard_legacy";
	"ping"; "time"; "version"; "uptime"; "offline"; "blocklist";
}
modules_disabled = { "s2s"; "tls"; "admin_shell" }

authentication = "internal_plain"
storage = "sql"
sql = { driver = "SQLite3", database = "prosody.sqlite" }

c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
-- media messages carry their files base64 inline
c2s_stanza_size_limit = 20 * 1024 * 1024

VirtualHost "app.vendor.example"
