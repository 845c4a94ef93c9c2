/*
 * Two private coordinate transforms between Baidu coordinates and another map system: one
 * subtracts fixed offsets and then applies small sine and cosine corrections to the polar radius
 * and angle, while the other applies the opposite corrections and adds the offsets back.
 */
package me.jzn.map.baidu.inner;

@Deprecated
class MyLatLonConvertUtil {

    private double[] bdToGaoDe(double bd_lat, double bd_lon){

        double[] gg_lat_lon = new double[2];
        final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lat_lon[0] = z * Math.cos(theta);
        gg_lat_lon[1] = z * Math.sin(theta);
        return gg_lat_lon;
    }


    /**
     * Takes longitude first, unlike bdToGaoDe; in both results index 0 derives from the longitude
     * input and index 1 from the latitude input.
     */
    private static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        double[] bd_lat_lon = new double[2];
        final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }
}
