package app.geofence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** PolygonRegion tells points in mainland China from points outside it. */
public class PolygonRegionTest {

    @Test
    public void containsAnswersInsideOutsideAndOutOfBounds() {
        assertTrue(PolygonRegion.contains(39.9042, 116.4074));   // Beijing
        assertTrue(PolygonRegion.contains(30.5728, 104.0668));   // Chengdu
        assertFalse(PolygonRegion.contains(37.5665, 126.9780));  // Seoul: inside the bounding box, outside the outline
        assertFalse(PolygonRegion.contains(35.6762, 139.6503));  // Tokyo: east of the bounding box
        assertFalse(PolygonRegion.contains(1.3521, 103.8198));   // Singapore: south of the bounding box
    }
}
