-- Stand-in for the app's chat server, which can't be had: Debian's prosody, serving the code's
-- placeholder domains on this machine. The run folder (pid, data, log) and the client port come
-- from the environment: PROSODY_RUN (default /tmp/xss-prosody) and PROSODY_PORT (default 5222).
local run = os.getenv("PROSODY_RUN") or "/tmp/xss-prosody"
local port = tonumber(os.getenv("PROSODY_PORT") or "5222")

run_as_root = true
pidfile = run .. "/prosody.pid"
data_path = run .. "/data"
certificates = run .. "/certs"
log = { info = run .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { port }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register", "presence", "vcard", "private" }
modules_disabled = { "s2s", "s2s_auth_certs" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = false
authentication = "internal_hashed"
storage = "internal"
allow_registration = true

VirtualHost "xss.example"
VirtualHost "im.example"
Component "conference.xss.example" "muc"
