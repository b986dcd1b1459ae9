/*
 * Tests whether a latitude/longitude lies inside one fixed polygon. Class initialization turns the
 * vertex table into Point objects and records its bounding box. contains rejects points outside
 * that box, then counts edge crossings of a ray toward higher longitude, where an odd count means
 * inside.
 */
package app.geofence;

import java.util.ArrayList;
import java.util.List;

public class PolygonRegion {
    /**
     * minX/maxX hold the latitude range and minY/maxY the longitude range; the ±360 starting
     * values lie outside real coordinates, so the first vertex replaces them.
     */
    private static double minY = 360;
    private static double minX = 360;
    private static double maxY = -360;
    private static double maxX = -360;
	/**
	 * Rows are {latitude, longitude}; consecutive rows form edges, and the last row closes back to
	 * the first.
	 */
	private static double[][] vertices = {
    		{53.540307, 122.380829},
    		{53.399707, 120.821285},
    		{52.749594, 119.919891},
    		{49.951220, 116.580048},
    		{47.901614, 115.437469},
    		{47.070122, 118.381805},
    		{45.213004, 112.009735},
    		{42.714732, 107.834930},
    		{42.779275, 100.100555},
    		{42.908160, 96.497040},
    		{44.433780, 95.442352},
    		{45.614037, 91.091766},
    		{47.606163, 91.003876},
    		{49.439557, 87.180634},
    		{47.398349, 82.961884},
    		{44.964798, 79.753876},
    		{42.358544, 79.885712},
    		{40.513799, 73.689423},
    		{36.562600, 73.758774},
    		{33.760882, 76.457977},
    		{31.989442, 77.688446},
    		{28.497661, 84.280243},
    		{27.166695, 88.394279},
    		{26.755421, 92.118645},
    		{27.936181, 97.379379},
    		{24.166802, 97.115707},
    		{21.350781, 99.972153},
    		{21.105000, 101.707993},
    		{23.120154, 105.355453},
    		{21.915019, 106.646605},
    		{21.350781, 107.684555},
    		{16.762468, 109.002914},
    		{18.729502, 111.174774},
    		{21.268900, 112.782211},
    		{22.998852, 117.176743},
    		{25.019304, 119.973391},
    		{27.117813, 120.890121},
    		{27.761330, 121.821041},
    		{30.097613, 123.451653},
    		{33.155948, 120.999985},
    		{35.209722, 120.143051},
    		{36.914764, 122.913322},
    		{39.842286, 124.273911},
    		{41.294317, 128.272934},
    		{42.815551, 131.197872},
    		{45.026950, 133.172836},
    		{48.048710, 135.040512},
    		{48.618385, 134.337387},
    		{47.886881, 131.700668},
    		{49.196064, 130.536118},
    		{50.708634, 127.613754},
    		{53.133590, 125.833969},
    		{53.657661, 123.329086}};
    
    private static List<Point> points = new ArrayList<Point>();
    static {
    	// Static initializers run in textual order, so this must stay below points; placed
    	// earlier, initBounds would add to a null list.
    	initBounds();
    }

    private static void initBounds() {
        for(int i=0; i<vertices.length; ++i) {
            double lat = vertices[i][0];
            double lng = vertices[i][1];

            if(lat < minX) minX = lat;
            if(lat > maxX) maxX= lat;
            if(lng < minY) minY= lng;
            if(lng > maxY) maxY= lng;

            points.add(new Point(lat, lng));
        }
    }

    public static boolean contains(double lat, double lng) {

        // 一级判断优化，代表性的多边形的最左，最右，最上，最下端点
        if(lat < minX || lng < minY || lat > maxX || lng > maxY) return false;
        
        // 二级判断，多边形直线穿过判断
        return isInsidePolygon(lat, lng);
    }

    private static boolean isInsidePolygon(double pLat, double pLng) {
        int iter;
        int interCount = 0;
        int pointCounts = points.size();

        Point pre = points.get(0);
        // The modulo makes the last pass, iter == n, the closing edge from the final vertex back
        // to vertex 0.
        for(iter=1; iter <= pointCounts; iter++) {
            Point p1 = points.get(iter % pointCounts);
            // Edges count only when pLat lies in (lower, upper] of their end latitudes; the
            // half-open span keeps a vertex the ray passes through from counting twice.
            if(pLat <= Math.min(pre.getX(), p1.getX())) {

            } else {
                if(pLat > Math.max(pre.getX(), p1.getX())) {

                } else {
                    // Edges whose latitudes differ by under 1e-8 are skipped, which avoids
                    // dividing by nearly zero.
                    if(pLng <= Math.max(pre.getY(), p1.getY()) && Math.abs(pre.getX() - p1.getX()) >= 1e-8) {
                        // 直线穿过判断
                        double xIntersect = (pLat - pre.getX())*(p1.getY() - pre.getY())/(p1.getX() -pre.getX()) + pre.getY();
                        // xIntersect is the edge's longitude at pLat: edge (0,0)-(10,10) with
                        // point (5,3) gives 5, and 3 <= 5 counts a crossing. An edge of constant
                        // longitude counts outright.
                        if(Math.abs(pre.getY() -p1.getY()) < 1e-8 || pLng <= xIntersect) {
                            interCount++;
                        }
                    }
                }
            }

            pre = p1;
        }

        if(interCount % 2 == 0) {
            return false;
        } else {
            return true;
        }
    }

    static class Point {
        double x,y;
        protected double getX() {
            return x;
        }

        protected double getY() {
            return y;
        }

        public Point(double x, double y) {
            this.x =x;
            this.y = y;
        }
    }
}
