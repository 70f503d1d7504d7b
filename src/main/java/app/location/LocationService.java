package app.location;

import com.draviria.joyride.JoyrideApplication;

import app.support.DeviceInfo;

/**
 * The country the device is in, for geo groups: network country first, else the locale's.
 */
public class LocationService {

    private static LocationService instance;

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public String getCountryCode() {
        return DeviceInfo.getCountryCode(JoyrideApplication.instance);
    }
}
