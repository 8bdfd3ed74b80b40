/*
 * Splits an HTTP URL string into security flag, host, port and path by running four private
 * parsers in a fixed order, each reading from the shared cursor position that the previous one
 * advanced. A parse failure is logged rather than thrown, so fields set before the failure keep
 * their new values and later ones keep their defaults. The second constructor builds spec through
 * toString, which always writes an explicit port.
 */
package com.belviren.client.http;

import com.belviren.client.logging.Logger;
import com.belviren.client.util.StringUtils;

/**
 * Parses an HTTP URL into scheme, host, port and path.
 */
public class Url {

	private static final Logger log = Logger.getLogger(Url.class);
	
	public String spec;
	public String host = "";
	public int port = 80;
	public boolean secure = false;
	public String path = "";

	/**
	 * Cursor into spec shared by the parse helpers; parse resets it before each run.
	 */
	private int position = 0;

	/**
	 * Only the scheme "https" counts as secure; a spec with no colon makes indexOf return -1,
	 * substring throws, and parse catches it.
	 */
	private boolean parseScheme(String spec) {
		int i = spec.indexOf(':');
		String scheme = spec.substring(0, i);
		position = i + 1;
		return scheme.equals("https");
	}

	private String parseHost(String spec) {
		String host = spec.substring(position);
		if (host.startsWith("//")) {
			host = host.substring(2);
			position += 2;
		}
		int p = host.indexOf(':');
		int s = host.indexOf('/');
		// The host ends at whichever of ':' or '/' comes first, e.g. "//a.com/x:1" gives host
		// "a.com" because '/' precedes ':'.
		if (p < 0 || (s >= 0 && s < p)) {
			p = s;
		}
		if (p < 0) {
			p = host.length();
		}
		host = host.substring(0, p);
		position += p;
		return host;
	}

	private int parsePort(String spec) {
		// Relies on parseScheme having set secure first; with no explicit port the result is 443
		// for https and 80 otherwise.
		int defport = secure ? 443 : 80;
		int port = defport;
		String portstr = spec.substring(position);
		if (portstr.startsWith(":")) {
			portstr = portstr.substring(1);
			position++;
			int p = portstr.indexOf('/');
			if (p < 0) {
				p = portstr.indexOf('?');
			}
			if (p < 0) {
				p = portstr.length();
			}
			try {
				port = Integer.parseInt(portstr.substring(0, p));
				// A zero or negative port is reported through the same invalid port error as a
				// non-numeric one.
				if (port <= 0)
					throw new NumberFormatException();
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("invalid port");
			}
			position += p;
		}
		return port;
	}

	private String parsePath(String spec) {
		String path = "";
		String pathstr = spec.substring(position);
		if (pathstr.length() != 0) {
			int p1 = pathstr.indexOf('#');
			int p2 = pathstr.indexOf('?');
			int p;
			// The path stops at the earlier of '?' or '#', so "/a?q#f" yields "/a".
			if (p1 < 0 && p2 < 0) {
				p = pathstr.length();
			} else if (p1 < 0 || (p2 >= 0 && p2 < p1)) {
				p = p2;
			} else {
				p = p1;
			}
			path = pathstr.substring(0, p);
			position += p;
		}
		return path;
	}

	public String getProtocol() {
		return secure ? "https" : "http";
	}

	public void parse(String spec) {
		// Specs of five characters or fewer are skipped, leaving the field defaults.
		if (spec == null || spec.length() <= 5) {
			return;
		}
		try {
			position = 0;
			secure = parseScheme(spec);
			host = parseHost(spec);
			port = parsePort(spec);
			path = parsePath(spec);
		} catch (Exception e) {
			log.error("URL1", "Malformed URL: " + e.getMessage() +" url="+spec);
		}

	}

	public Url(String spec) {
		this.spec = spec;
		parse(spec);
	}
	public Url(String host, int port, String path) {
		this.host = host;
		this.port = port;
		this.path = path;
		
		this.spec = toString();
		
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Url) {
			Url url = (Url) obj;
			result = (StringUtils.equalsNullSafe(spec, url.spec) && StringUtils.equalsNullSafe(host, url.host) &&
					StringUtils.equalsNullSafe(path,url.path) && port == url.port && secure == url.secure);
		} else {
			result = super.equals(obj);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Mixes the same five fields that equals compares.
		int result = port * 3;
		result = result * (secure ? 7 : 11);
		if (spec != null) {
			result = result * 89 + spec.hashCode();
		}
		if (host != null) {
			result = result * 89 + host.hashCode();
		}
		if (path != null) {
			result = result * 89 + path.hashCode();
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (secure) {
			sb.append("https://");
		} else {
			sb.append("http://");
		}
		sb.append(host).append(":").append(port).append(path);
		return sb.toString();
	}
}
