/*
 * Read-only holder of one place's name, icon, vicinity and coordinates. It declares no setters, so
 * its fields are written by field-level JSON mapping and then read through the getters.
 */
package io.github.prinovo.places.model;

/**
 * One result of the places service. Field names are the service's JSON names.
 */
public class Place
{
    private String name;
    private String icon;
    private String vicinity;
    /**
     * Mirrors the nesting of the reply: the coordinates sit at geometry.location.lat and
     * geometry.location.lng.
     */
    private Geometry geometry;

    public String getName()
    {
        return name;
    }
    public String getIcon()
    {
        return icon;
    }
    public String getVicinity()
    {
        return vicinity;
    }
    public Geometry getGeometry()
    {
        return geometry;
    }

    public static class Geometry
    {
        private Location location;

        public Location getLocation()
        {
            return location;
        }
    }

    public static class Location
    {
        /**
         * A missing value stays 0.0, the default for a double, so absent coordinates read the same
         * as a point at 0,0.
         */
        private double lat;
        private double lng;

        public double getLat()
        {
            return lat;
        }
        public double getLng()
        {
            return lng;
        }
    }

}
