package com.gi.touchybooksmotor.resources;

/**
 * Versión del SDK con la que se hizo el libro, que fija la app.
 */
public class VersionChecker {

    private static VersionChecker instance;

    private Float sdkVersion = 0f;

    public static VersionChecker getInstance() {
        if (instance == null) {
            instance = new VersionChecker();
        }
        return instance;
    }

    public Float getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String version) {
        this.sdkVersion = parseVersion(version);
    }

    /**
     * "mayor.menor" como un número que se compara: el menor cuenta en centésimas, así "1.10" es mayor que "1.8".
     */
    public Float parseVersion(String version) {
        String[] parts = version.trim().split("\\.");
        float result = Integer.parseInt(parts[0]);
        if (parts.length > 1) {
            result += Integer.parseInt(parts[1]) / 100f;
        }
        return result;
    }
}
