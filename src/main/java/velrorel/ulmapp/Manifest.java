package velrorel.ulmapp;

public final class Manifest {

    public static final class permission {
        /** Permission for receiving Google Maps callbacks. */
        public static final String MAPS_RECEIVE = "velrorel.ulmapp.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
