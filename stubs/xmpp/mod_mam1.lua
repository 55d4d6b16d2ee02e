-- Stand-in part of the app's XMPP server: lets clients that speak MAM v1 (urn:xmpp:mam:1, as the
-- app's Smack 4.3 does) read the archive prosody's mod_mam keeps (urn:xmpp:mam:2). A v1 query is
-- handed to mod_mam as v2, and what mod_mam sends back for it (the results, the closing <fin/>)
-- goes out in v1 again.
module:depends("mam");
local v1, v2 = "urn:xmpp:mam:1", "urn:xmpp:mam:2";

module:hook("account-disco-info", function(event)
	(event.reply or event.stanza):tag("feature", { var = v1 }):up();
end);

local function to_v1(stanza, asked)
	if stanza.name == "message" then
		local result = stanza:get_child("result", v2);
		if result and asked.queries[result.attr.queryid] then
			result.attr.xmlns = v1;
		end
	elseif stanza.name == "iq" and asked.iqs[stanza.attr.id] then
		asked.iqs[stanza.attr.id] = nil;
		local fin = stanza:get_child("fin", v2);
		if fin then
			fin.attr.xmlns = v1;
		end
	end
end

module:hook("iq-set/self/"..v1..":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	query.attr.xmlns = v2;
	local form = query:get_child("x", "jabber:x:data");
	if form then
		for field in form:childtags("field") do
			local value = field:get_child("value");
			if field.attr.var == "FORM_TYPE" and value then
				value[1] = v2;
			end
		end
	end
	if not origin.mam1 then
		local asked = { queries = {}, iqs = {} };
		local send = origin.send;
		origin.mam1 = asked;
		origin.send = function(s)
			to_v1(s, asked);
			return send(s);
		end
	end
	if query.attr.queryid then
		origin.mam1.queries[query.attr.queryid] = true;
	end
	origin.mam1.iqs[stanza.attr.id] = true;
	return module:fire_event("iq-set/self/"..v2..":query", event);
end);
