/*
 * Runs one ranged GET over HttpURLConnection in steps: execute connects, follows redirects itself
 * and records the response metadata, receiveBody streams the body to an IDataCallback, and release
 * closes the stream and connection. Failures never throw; codeOf maps them to errorCode, and the
 * phase field tells connect, wait and read timeouts apart. cancel and an optional ICancelCheck are
 * polled between steps, and cancel also disconnects, so a blocked call wakes up and is reported as
 * -11.
 */
package com.tencent.hlyyb.common.net.http;

import com.tencent.hlyyb.common.net.ICancelCheck;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * HTTP(S) GET with the given headers and Range, following redirects.
 * Error codes: 0 ok; http status (e.g. 404) when not 200/206; -10 bad host or url; -11 cancelled;
 * -16 connect timeout; -52 response timeout; -15 read timeout; -53 range refused (200 to a Range);
 * -59 no route (switch network, -55 once switched); -54 connection refused; -43 ssl; -55 socket error; -56 other io
 * error; -68 too many redirects; -44 other failure.
 */
public final class DefaultRequest implements IRequest {

	public static final String IP_HEADER = "X-Cdn-Ips"; // 服务器下发的ip列表，逗号分隔
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 20000;
	private static final int MAX_REDIRECTS = 5;

	private final String url;
	private final Map headers;
	private final RequestRange range;
	private final boolean switchNet;
	private final ICancelCheck cancelCheck;

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private volatile InputStream input;
	private int phase; // 0 connect, 1 wait response, 2 read body

	private int errorCode;
	private String errorMessage = "";
	/**
	 * Costs are in milliseconds; connect and first-byte costs add up over every redirect hop.
	 */
	private long connectCost, firstByteCost, readCost, contentLength = -1;
	private String contentType, eTag, lastModified, contentDisposition, finalUrl, remoteIp, serverMessage;
	private Map<String, List<String>> headerFields = new HashMap<String, List<String>>();
	/**
	 * True only for a 206 answer; passed along with each onReceive call.
	 */
	private boolean rangeAccepted;

	public DefaultRequest(String url, Map headers, RequestRange range, boolean switchNet,
			ICancelCheck cancelCheck) {
		this.url = url;
		this.headers = headers;
		this.range = range;
		this.switchNet = switchNet;
		this.cancelCheck = cancelCheck;
	}

	private boolean isStopped() {
		return cancelled || (null != cancelCheck && cancelCheck.isCancelled());
	}

	private void fail(int code, String message) {
		errorCode = code;
		errorMessage = message;
	}

	private int codeOf(Throwable e) {
		// Checked first, so an exception thrown because cancel disconnected the socket reports -11
		// and not a network error.
		if (isStopped()) return -11;
		// Example: a timeout while waiting for the status line (phase 1) gives -52.
		if (e instanceof SocketTimeoutException) return 0 == phase ? -16 : 1 == phase ? -52 : -15;
		if (e instanceof UnknownHostException || e instanceof MalformedURLException
				|| e instanceof IllegalArgumentException) return -10;
		// NoRouteToHost and Connect exceptions are SocketExceptions, and SSLException and
		// SocketException are IOExceptions, so these checks must stay before the broader ones
		// below.
		if (e instanceof NoRouteToHostException) return switchNet ? -55 : -59;
		if (e instanceof ConnectException) return -54;
		if (e instanceof SSLException) return -43;
		if (e instanceof SocketException) return -55;
		if (e instanceof java.io.IOException) return -56;
		return -44;
	}

	public void execute() {
		String current = url;
		try {
			for (int redirects = 0;; redirects++) {
				if (isStopped()) {
					fail(-11, "cancelled");
					return;
				}
				phase = 0;
				URL u = new URL(current);
				// Resolves the host only to record remoteIp; an unknown host throws here and maps
				// to -10.
				remoteIp = InetAddress.getByName(u.getHost()).getHostAddress();
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				connection = c;
				// The loop follows redirects itself, so each hop gets the same headers, timeouts
				// and cancel check.
				c.setInstanceFollowRedirects(false);
				c.setConnectTimeout(CONNECT_TIMEOUT);
				c.setReadTimeout(READ_TIMEOUT);
				if (null != headers) {
					for (Object o : headers.entrySet()) {
						Map.Entry e = (Map.Entry) o;
						c.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
					}
				}
				if (null != range) {
					c.setRequestProperty("Range", range.toString());
				}
				long t = System.currentTimeMillis();
				c.connect();
				connectCost += System.currentTimeMillis() - t;
				t = System.currentTimeMillis();
				phase = 1;
				int code = c.getResponseCode();
				firstByteCost += System.currentTimeMillis() - t;
				serverMessage = code + " " + c.getResponseMessage();
				String location = c.getHeaderField("Location");
				// A 3xx without Location is not followed and falls through to be reported as its
				// status code.
				if (code >= 300 && code < 400 && null != location) {
					c.disconnect();
					// redirects counts hops already followed, so up to five are followed and a
					// sixth 3xx fails.
					if (redirects >= MAX_REDIRECTS) {
						fail(-68, "too many redirects");
						return;
					}
					current = new URL(u, location).toString();
					continue;
				}
				finalUrl = current;
				headerFields = c.getHeaderFields();
				contentLength = c.getContentLengthLong();
				contentType = c.getContentType();
				eTag = c.getHeaderField("ETag");
				lastModified = c.getHeaderField("Last-Modified");
				contentDisposition = c.getHeaderField("Content-Disposition");
				rangeAccepted = (206 == code);
				// A 200 to a ranged request means the server sent the whole body instead of the
				// range, so it is reported as -53.
				if (200 == code && null != range) {
					fail(-53, "range refused");
				} else if (200 != code && 206 != code) {
					fail(code, serverMessage);
				}
				// The connection stays open on every outcome here; receiveBody reads from it and
				// release closes it.
				return;
			}
		} catch (Throwable e) {
			fail(codeOf(e), e.toString());
		}
	}

	/** Streams the body into cb until it returns false or the body ends. */
	public void receiveBody(IDataCallback cb) {
		HttpURLConnection c = connection;
		// Does nothing unless execute ended with errorCode 0 and a connection.
		if (0 != errorCode || null == c) {
			return;
		}
		long t = System.currentTimeMillis();
		// Phase 2 makes a read timeout map to -15.
		phase = 2;
		try {
			input = c.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			// Cancel is checked before each read; zero-length reads are skipped and -1 ends the
			// loop normally.
			while (!isStopped() && (n = input.read(buf)) >= 0) {
				// A false from the callback stops reading without setting an error.
				if (n > 0 && !cb.onReceive(buf, n, rangeAccepted)) {
					break;
				}
			}
			if (isStopped()) {
				fail(-11, "cancelled");
			}
		} catch (Throwable e) {
			fail(codeOf(e), e.toString());
		}
		// Measured even when the read failed or was stopped.
		readCost = System.currentTimeMillis() - t;
	}

	public void release() {
		try {
			if (null != input) {
				input.close();
			}
		} catch (Exception e) {
		}
		HttpURLConnection c = connection;
		if (null != c) {
			// Disconnects whatever connection is still held, including one left open after an
			// error status.
			c.disconnect();
		}
	}

	@Override
	public void cancel() {
		// Set before disconnecting so the resulting exception is classified as -11 by codeOf.
		cancelled = true;
		HttpURLConnection c = connection;
		if (null != c) {
			c.disconnect();
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public long getConnectCost() {
		return connectCost;
	}

	public long getFirstByteCost() {
		return firstByteCost;
	}

	public long getReadCost() {
		return readCost;
	}

	public long getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return contentType;
	}

	public String getETag() {
		return eTag;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getContentDisposition() {
		return contentDisposition;
	}

	public String getFinalUrl() {
		return finalUrl;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public String getServerMessage() {
		return serverMessage;
	}

	/** Header name to values joined by ", "; names lower-cased when asked. */
	public Map<String, String> getResponseHeaders(boolean lowerCaseNames) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
			// HttpURLConnection stores the status line under a null key, which is skipped.
			if (null != e.getKey()) {
				String name = lowerCaseNames ? e.getKey().toLowerCase() : e.getKey();
				StringBuilder sb = new StringBuilder();
				for (String v : e.getValue()) {
					// Example: values ["a", "b"] become "a, b".
					sb.append(sb.length() > 0 ? ", " : "").append(v);
				}
				map.put(name, sb.toString());
			}
		}
		return map;
	}

	/** Ips the server lists in IP_HEADER. */
	public List getHeaderIps() {
		List<String> ips = new ArrayList<String>();
		for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
			// The header name is matched case-insensitively; other headers contribute nothing.
			for (String v : IP_HEADER.equalsIgnoreCase(e.getKey()) ? e.getValue() : new ArrayList<String>()) {
				// Example: "a, ,b" gives ["a", "b"], with blank entries dropped.
				for (String ip : v.split(",")) {
					if (!ip.trim().isEmpty()) {
						ips.add(ip.trim());
					}
				}
			}
		}
		return ips;
	}

	public boolean isRangeAccepted() {
		return rangeAccepted;
	}
}
