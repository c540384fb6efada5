// Backend stand-in: the seed data (cities, price rules, car types, pictures, tips, splash ad, latest
// version) read from the JSON file named by the system property stub.backend.data.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

final class SeedData {

    static final class Version {
        String v, time;
        List<String> desc;
        int upgradeType;
    }

    /** Volumes in hundredths of a cubic metre, prices in yuan. */
    static final class Rules {
        float price0MaxVolume, price1StepVolume, minVolume, routePriceVolume;
        int price0, price1, startPrice, uploadPrice, nightPrice, coldPrice, receiptPrice;

        /** The eight keys the app keeps as "extend". */
        Map<String, Object> extend() {
            return BackendStub.map("price0MaxVolume", price0MaxVolume, "price1StepVolume", price1StepVolume,
                    "price0", price0, "price1", price1, "minVolume", minVolume, "startPrice", startPrice,
                    "uploadPrice", uploadPrice, "routePriceVolume", routePriceVolume);
        }
    }

    static final class City {
        String cityName, cityCode;
        Rules priceRules;
    }

    /** Volume in hundredths of a cubic metre, distances in km, prices in yuan. */
    static final class Car {
        int carType;
        String carName, color;
        float wholeVolume, distanceStep, priceStep, startDistance, startPrice, uploadPrice, nightPrice, pointPrice;
        float returnVolume, returnPrice;
    }

    static final class Pic {
        String title, color, page;
    }

    Version latestVersion;
    String h5Version, defaultCityCode;
    Rules priceRules;
    List<City> cities;
    int freePoints;
    List<Car> cars;
    List<Pic> loop;
    Map<String, String> homeTips;
    Pic ad;

    static SeedData load() {
        String path = System.getProperty("stub.backend.data", "stubs/backend-data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return BackendStub.GSON.fromJson(text, SeedData.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read backend data " + path, e);
        }
    }

    City city(String code) {
        for (City c : cities) {
            if (c.cityCode.equals(code)) return c;
        }
        return null;
    }

    /** The city's own rules, else the common ones; an unknown or empty code means the default city. */
    Rules rules(String cityCode) {
        City c = city(cityCode);
        if (c == null) {
            c = city(defaultCityCode);
        }
        return c != null && c.priceRules != null ? c.priceRules : priceRules;
    }

    Car car(int type) {
        for (Car c : cars) {
            if (c.carType == type) return c;
        }
        return null;
    }
}
