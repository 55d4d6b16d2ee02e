-- Stand-in XMPP server for the app's XmppService: Debian's prosody on 127.0.0.1:5222 with the
-- app's XMPP domain. prosody.sh copies this file into the data dir with @DIR@ replaced. As the
-- app's connection asks: TLS required (a certificate for chat-domain.example that the test JVM
-- trusts), PLAIN login with the user's id and token (the stand-in server writes each user's
-- account), message archive (MAM) on, also in the v1 the app's Smack speaks (mod_mam1.lua).
-- Nothing but loopback, no server-to-server.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
interfaces = { "127.0.0.1" }
local_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_direct_tls_ports = { }
http_ports = { }
https_ports = { }
log = { info = "@DIR@/prosody.log" }
plugin_paths = { "@HERE@" }

modules_enabled = {
    "roster"; "saslauth"; "tls"; "disco"; "ping"; "mam"; "mam1"; "carbons"; "posix";
}
modules_disabled = { "s2s"; "offline"; }

authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = true
allow_unencrypted_plain_auth = false
archive_expires_after = "never"
default_archive_policy = true
max_archive_query_results = 100

VirtualHost "chat-domain.example"
    ssl = {
        key = "@DIR@/chat-domain.example.key";
        certificate = "@DIR@/chat-domain.example.crt";
    }
