package server;

/**
 * Replacement of the app's fixed server addresses: the one setting that points them at the
 * replacement servers on this machine.
 *
 * System property "alvolor.servers" = "http://127.0.0.1:PORT,ws://127.0.0.1:PORT". When it is set,
 * http/https URLs to 203.0.113.10, to a host ending in ".example" or to the translation host
 * apis.baidu.com go to the first base, and ws/wss URLs go to the second; path and query are kept.
 * Anything else, or the property unset, comes back unchanged.
 */
public class Servers {

	public static String local(String url) {
		String setting = System.getProperty("alvolor.servers");
		if (url == null || setting == null || setting.isEmpty()) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		String scheme = url.substring(0, schemeEnd).toLowerCase();
		int hostStart = schemeEnd + 3;
		int rest = hostStart;
		while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
			rest++;
		}
		String host = url.substring(hostStart, rest);
		host = host.substring(host.lastIndexOf('@') + 1);
		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		host = host.toLowerCase();

		String[] bases = setting.split(",");
		String base;
		if (scheme.equals("http") || scheme.equals("https")) {
			if (!host.equals("203.0.113.10") && !host.endsWith(".example")
					&& !host.equals("apis.baidu.com")) {
				return url;
			}
			base = bases[0];
		} else if (scheme.equals("ws") || scheme.equals("wss")) {
			if (bases.length < 2) {
				return url;
			}
			base = bases[1];
		} else {
			return url;
		}
		base = base.trim();
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + url.substring(rest);
	}
}
