/*
 * Checks the AMap address search the way the app calls it, through the a_2 facade, against a
 * StubServer that each test starts. The @After hook stops the server after every test, so no test
 * depends on a server left running by an earlier one.
 */
package com.amap.mapapi.geocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Address;

import com.amap.mapapi.a.a_2;
import com.amap.mapapi.core.MapException;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The China address search (settings' LocationSearchTask) through ReverseGeocodeRequest. */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeocodeRequestTest {

    @After
    public void stopServer() {
        // This runs after each test, including the second test, which has already stopped the
        // server itself, so a second stop must be harmless.
        StubServer.stop();
    }

    @Test
    public void addressSearchReadsThePlacesTheServerFramesBack() throws Exception {
        StubServer.start();
        // The stub a_2 ignores its Context and forwards to AddressSearch.search, which keeps at
        // most 5 results, so the single expected hit is well under that cap.
        List<Address> found = new a_2(RuntimeEnvironment.getApplication()).a("Wangfujing Street", 5);
        assertEquals(1, found.size());
        Address a = found.get(0);
        assertEquals("Wangfujing Cafe", a.getFeatureName());
        assertEquals("Beijing", a.getLocality());
        assertEquals("Dongcheng", a.getSubLocality());
        // Coordinates are doubles parsed from the answer, so they are compared within 1e-6 rather
        // than exactly.
        assertEquals(39.9143, a.getLatitude(), 1e-6);
        assertEquals(116.4108, a.getLongitude(), 1e-6);

        // An unknown name must give an empty list, not a MapException.
        assertTrue(new a_2(RuntimeEnvironment.getApplication()).a("no such place anywhere", 5).isEmpty());
    }

    @Test
    public void unreachableServerIsReportedAsMapException() throws Exception {
        StubServer.start();
        // Starting and then stopping the server leaves the search pointed at an address where
        // nothing listens. The failure then comes from the connection itself.
        StubServer.stop();
        try {
            new a_2(RuntimeEnvironment.getApplication()).a("Wangfujing", 5);
            fail("expected MapException");
        } catch (MapException expected) {
            // the search server is gone
        }
    }
}
