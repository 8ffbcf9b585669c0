package com.pelvezo.mxlib.ra;

import static org.junit.Assert.assertEquals;

import com.pelvezo.mxlib.ra.event.rac.RaClientEventParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** RAC over the stand-in engine built from stubs/native (target/native on java.library.path). */
public class RACTest {
	private static final int PORT = 7701;

	private final List<RaClientEventParam> events = new ArrayList<RaClientEventParam>();
	/**
	 * Records every event delivered, so events.size() counts deliveries.
	 */
	private final RAC.EventRaClient client = events::add;

	/**
	 * Runs after every test, so a client registered through the class-wide addEventRaClient cannot
	 * receive the next test's events.
	 */
	@After
	public void removeClient() {
		RAC.removeEventRaClient(client);
	}

	@Test
	public void queryWidReachesAddedClientUntilRemoved() {
		RAC rac = new RAC("127.0.0.1", PORT);
		RAC.addEventRaClient(client);

		// 0 is the success result; the event carries back the caller's user value 42 together with
		// this RAC's handle.
		assertEquals(0, rac.invokeQueryWid("pairing", "wid", 42));
		assertEquals(1, events.size());
		assertEquals(rac.handle, events.get(0).handle);
		assertEquals(42, events.get(0).user);
		assertEquals(0, events.get(0).error);

		RAC.removeEventRaClient(client);
		rac.invokeQueryWid("pairing", "wid", 43);
		assertEquals(1, events.size());
		rac.deinit();
	}

	@Test
	public void deinitTwiceReleasesHandleOnce() {
		RAC first = new RAC("127.0.0.1", PORT);
		int handle = first.handle;
		first.deinit();
		// The engine hands the released handle to the next client...
		RAC second = new RAC("127.0.0.1", PORT);
		assertEquals(handle, second.handle);
		// ...which the first client's second deinit must leave alone.
		first.deinit();

		RAC.addEventRaClient(client);
		assertEquals(0, second.invokeQueryWid("pairing", "wid", 7));
		assertEquals(1, events.size());
		assertEquals(handle, events.get(0).handle);
		second.deinit();
	}
}
