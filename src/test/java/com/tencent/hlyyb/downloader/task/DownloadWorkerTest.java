/*
 * Tests DownloadWorker against a loopback HTTP server that serves 100000 seeded random bytes and
 * honours simple Range headers. Owner acts as the task callback: it hands out segments from a
 * queue, copies written bytes into its own buffer and notes when the worker finishes. Tests
 * compare that buffer with FILE and check the Range headers the server logged, the error code and
 * the stats text.
 */
package com.tencent.hlyyb.downloader.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.hlyyb.common.TaskResult;
import com.tencent.hlyyb.common.net.NetState;
import com.tencent.hlyyb.downloader.engine.ip.HostInfo;
import com.tencent.hlyyb.downloader.engine.ip.IpPool;
import com.tencent.hlyyb.downloader.engine.ip.IpSourceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

	static final byte[] FILE = new byte[100000];

	static {
		new Random(7).nextBytes(FILE);
	}

	HttpServer server;
	String base;
	/**
	 * Volatile because the handler reads them on server threads while the tests set them.
	 */
	volatile boolean ignoreRange, slow;
	/**
	 * Synchronized because handlers on several threads add to it; a request without a Range header
	 * is logged as the string null.
	 */
	final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

	/** Serves FILE at /file, honouring "bytes=a-b" / "bytes=a-" unless told to ignore ranges. */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			int from = 0, to = FILE.length - 1, code = 200;
			if (range != null && !ignoreRange) {
				// substring(6) drops the bytes= prefix, and limit -1 keeps a trailing empty part,
				// so bytes=5- yields 5 and an empty end that means the last byte.
				String[] p = range.substring(6).split("-", -1);
				from = Integer.parseInt(p[0]);
				to = p[1].isEmpty() ? to : Integer.parseInt(p[1]);
				code = 206;
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + FILE.length);
			}
			// The body length is to - from + 1, so bytes=0-99999 sends all 100000 bytes.
			ex.sendResponseHeaders(code, to - from + 1);
			try (OutputStream os = ex.getResponseBody()) {
				// Written in 1024-byte chunks with a shorter last one: 40000-99999 is 60000 bytes,
				// or 58 full chunks and one of 608.
				for (int i = from; i <= to; i += 1024) {
					os.write(FILE, i, Math.min(1024, to + 1 - i));
					// In slow mode each chunk is flushed and followed by a 20 ms pause, about two
					// seconds for the whole file, which leaves time to cancel mid-transfer.
					if (slow) {
						os.flush();
						Thread.sleep(20);
					}
				}
			} catch (Exception e) {
				// client went away
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The download's owner: hands out segments, keeps the bytes. */
	static class Owner implements TaskCallback {
		final byte[] data = new byte[FILE.length];
		/**
		 * Segments come from consecutive bounds, end exclusive: Owner(0, 40000, 100000) queues [0,
		 * 40000) and [40000, 100000), requested as bytes=0-39999 and bytes=40000-99999.
		 */
		final ArrayDeque<RangeSegment> todo = new ArrayDeque<RangeSegment>();
		final CountDownLatch firstData = new CountDownLatch(1);
		boolean requiresRange = true;
		volatile boolean finished;
		volatile long written;
		Runnable onRequestEnd;

		Owner(long... bounds) {
			for (int i = 0; i + 1 < bounds.length; i++) {
				todo.add(new RangeSegment(bounds[i], bounds[i + 1]));
			}
		}

		@Override
		public synchronized RangeSegment allocSegment(DownloadWorker w) {
			// Synchronized because two workers may poll the shared queue; a worker keeps its
			// segment until start reaches end, then takes the next one, and gets null once the
			// queue is empty.
			return w.segment != null && w.segment.start < w.segment.end ? w.segment : todo.poll();
		}

		@Override
		public boolean writeData(DownloadWorker w, long offset, byte[] d, int len, boolean check) {
			System.arraycopy(d, 0, data, (int) offset, len);
			// Advancing start is what lets allocSegment see the segment as done.
			w.segment.start += len;
			written += len;
			firstData.countDown();
			return true;
		}

		@Override
		public boolean requiresRange() {
			return requiresRange;
		}

		@Override
		public TaskResult onResponse(DownloadWorker w, HostInfo host, String finalUrl, long contentLength,
				boolean rangeAccepted, String eTag, String lastModified, String contentType,
				String contentDisposition) {
			return new TaskResult(0, "");
		}

		@Override
		public void onRequestEnd(DownloadWorker w) {
			// Runs after each request; the 404 test uses it to move the device clock.
			if (onRequestEnd != null) {
				onRequestEnd.run();
			}
		}

		@Override
		public void onWorkerFinished(DownloadWorker w) {
			finished = true;
		}
	}

	/**
	 * Every worker built here gets a fresh single-URL pool and a supplier that always answers
	 * false, in the slot the last test leaves null.
	 */
	DownloadWorker worker(String path, Owner owner) {
		return new DownloadWorker(new IpPool(base + path, IpSourceType.Type_Outer), true, -1,
				() -> false, owner, null, true);
	}

	@Test
	public void downloadsWholeFileInOneAttempt() {
		Owner owner = new Owner(0, FILE.length);
		DownloadWorker w = worker("/file", owner);
		w.run();
		assertArrayEquals(FILE, owner.data);
		assertEquals(0, w.getErrorCode());
		assertTrue(w.isFinished() && owner.finished);
		// One worker fetches the whole segment in a single request for bytes 0 to 99999.
		assertEquals(Arrays.asList("bytes=0-99999"), ranges);
		assertTrue(w.getStatsSummary(), w.getStatsSummary().startsWith("attempts=1,"));
	}

	@Test
	public void twoWorkersJoinTheirSegments() throws Exception {
		Owner owner = new Owner(0, 40000, FILE.length);
		IpPool pool = new IpPool(base + "/file", IpSourceType.Type_Outer);
		Thread a = new Thread(new DownloadWorker(pool, true, -1, () -> false, owner, null, true));
		Thread b = new Thread(new DownloadWorker(pool, true, -1, () -> false, owner, null, true));
		a.start();
		b.start();
		a.join(10000);
		b.join(10000);
		assertArrayEquals(FILE, owner.data);
		// The two requests may arrive in either order, hence containsAll.
		assertTrue(ranges.containsAll(Arrays.asList("bytes=0-39999", "bytes=40000-99999")));
	}

	@Test
	public void notFoundEndsWithThatErrorAndDropsTheHost() {
		Owner owner = new Owner(0, FILE.length);
		// each failed attempt takes 11 s of the device clock, past the 10 s error window at the second
		owner.onRequestEnd = () -> ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		IpPool pool = new IpPool(base + "/missing", IpSourceType.Type_Outer);
		NetState.update();
		String key = NetState.networkKey;
		pool.addIp(key, "127.0.0.1:" + server.getAddress().getPort(), IpSourceType.Type_CDN_Ip_Http_Header);
		// With an address stored for the current network key, the pool needs no update before the
		// run.
		assertFalse(pool.needsIpUpdate(key));
		DownloadWorker w = new DownloadWorker(pool, false, -1, () -> false, owner, null, true);
		w.run();
		assertEquals(404, w.getErrorCode());
		// After two 404 attempts the pool needs an update for that key again.
		assertTrue(pool.needsIpUpdate(key));
		assertTrue(w.getStatsText(), w.getStatsSummary().startsWith("attempts=2,"));
		assertTrue(owner.finished);
	}

	@Test
	public void refusedRangeIsRetriedWithoutRange() {
		ignoreRange = true;
		Owner owner = new Owner(0, FILE.length);
		// The server answers the ranged request with the whole file and code 200; since the owner
		// does not require ranges, the worker retries without the header, logged as null, and the
		// stats show error=-53 and two attempts.
		owner.requiresRange = false;
		DownloadWorker w = worker("/file", owner);
		w.run();
		assertArrayEquals(FILE, owner.data);
		assertEquals(Arrays.asList("bytes=0-99999", "null"), ranges);
		String stats = w.getStatsText();
		assertTrue(stats, stats.contains(",error=-53,") && stats.startsWith("attempts=2,"));
	}

	@Test
	public void cancelFromAnotherThreadStopsSlowDownload() throws Exception {
		slow = true;
		Owner owner = new Owner(0, FILE.length);
		DownloadWorker w = worker("/file", owner);
		Thread t = new Thread(w);
		t.start();
		// Cancel only after the first bytes arrive, so the worker is mid-transfer.
		assertTrue(owner.firstData.await(10, TimeUnit.SECONDS));
		w.cancel();
		t.join(5000);
		assertTrue(w.isFinished() && owner.finished && w.isCancelled());
		assertEquals(-11, w.getErrorCode());
		assertTrue(owner.written < FILE.length);
	}

	@Test
	public void workerWithoutCancelCheckDoesNotStart() {
		Owner owner = new Owner(0, FILE.length);
		DownloadWorker w = new DownloadWorker(new IpPool(base + "/file", IpSourceType.Type_Outer), true,
				-1, null, owner, null, true);
		w.run();
		assertTrue(w.isFinished() && owner.finished);
		// No request reached the server, and the segment is still queued.
		assertTrue(ranges.isEmpty());
		assertEquals(1, owner.todo.size());
	}
}
