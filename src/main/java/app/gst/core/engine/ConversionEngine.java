/*
 * Builds fourteen unit groups, each a list of units with factors to and from the group's base
 * unit, and answers lookups by group position. For the linear groups, a value times its unit's
 * toBaseFactor gives base units, and base units times another unit's fromBaseFactor give that
 * other unit. Temperature is not linear, so toFahrenheit and gasMarkToFahrenheit map each
 * temperature id into Fahrenheit by formula instead.
 */
package app.gst.core.engine;

import java.util.ArrayList;
import java.util.List;

import app.gst.core.model.UnitDefinition;
import app.gst.core.model.UnitGroup;
import net.jalvilio.nzgstcalc.R;

/**
 * Unit tables for the converter. Unit ids are group × 100 + index, except that temperature uses
 * 900–908, litres per 100 km is 302, and pressure (group 9) moves to 1400+ so it cannot collide
 * with the temperature ids.
 */
public class ConversionEngine {
    public static ConversionEngine instance;

    // One group per conversion type; the position in the list is the group id.
    public List<UnitGroup> groups = new ArrayList<>();

    /**
     * Group order matters: addGroup numbers each group by how many groups came before it, so
     * moving a block renumbers that group and every group after it.
     */
    public ConversionEngine() {
        // 0: Length, base metre. Kilometre and metre come first because the spinners open on
        // positions 0 and 1.
        List<UnitDefinition> length = new ArrayList<>();
        add(length, 0, R.string.unit_kilometre, 1000.0);
        add(length, 1, R.string.unit_metre, 1.0);
        add(length, 2, R.string.unit_centimetre, 0.01);
        add(length, 3, R.string.unit_millimetre, 0.001);
        // For example, 3 km to miles is 3 × 1000 = 3000 m, then 3000 × (1 / 1609.344) ≈ 1.864
        // miles.
        add(length, 4, R.string.unit_mile, 1609.344);
        add(length, 5, R.string.unit_yard, 0.9144);
        add(length, 6, R.string.unit_foot, 0.3048);
        add(length, 7, R.string.unit_inch, 0.0254);
        addGroup(length);

        // 1: Area, base square metre.
        List<UnitDefinition> area = new ArrayList<>();
        add(area, 100, R.string.unit_square_kilometre, 1000000.0);
        add(area, 101, R.string.unit_square_metre, 1.0);
        add(area, 102, R.string.unit_hectare, 10000.0);
        add(area, 103, R.string.unit_acre, 4046.8564224);
        add(area, 104, R.string.unit_square_mile, 2589988.110336);
        add(area, 105, R.string.unit_square_yard, 0.83612736);
        add(area, 106, R.string.unit_square_foot, 0.09290304);
        add(area, 107, R.string.unit_square_inch, 0.00064516);
        addGroup(area);

        // 2: Volume, base litre.
        List<UnitDefinition> volume = new ArrayList<>();
        add(volume, 200, R.string.unit_litre, 1.0);
        add(volume, 201, R.string.unit_millilitre, 0.001);
        add(volume, 202, R.string.unit_cubic_metre, 1000.0);
        add(volume, 203, R.string.unit_us_gallon, 3.785411784);
        // The two gallons differ, 3.785411784 L against 4.54609 L, so 1 imperial gallon is about
        // 1.2009 US gallons.
        add(volume, 204, R.string.unit_imperial_gallon, 4.54609);
        add(volume, 205, R.string.unit_us_fluid_ounce, 0.0295735295625);
        add(volume, 206, R.string.unit_cubic_foot, 28.316846592);
        addGroup(volume);

        // 3: Temperature. The fragment converts these by id with formulas, so the factors are
        // unused.
        List<UnitDefinition> temperature = new ArrayList<>();
        add(temperature, 900, R.string.unit_celsius, 1.0);
        add(temperature, 901, R.string.unit_fahrenheit, 1.0);
        add(temperature, 902, R.string.unit_kelvin, 1.0);
        add(temperature, 903, R.string.unit_rankine, 1.0);
        add(temperature, 904, R.string.unit_delisle, 1.0);
        add(temperature, 905, R.string.unit_newton, 1.0);
        add(temperature, 906, R.string.unit_reaumur, 1.0);
        add(temperature, 907, R.string.unit_romer, 1.0);
        add(temperature, 908, R.string.unit_gas_mark, 1.0);
        addGroup(temperature);

        // 4: Weight, base kilogram.
        List<UnitDefinition> weight = new ArrayList<>();
        add(weight, 400, R.string.unit_kilogram, 1.0);
        add(weight, 401, R.string.unit_gram, 0.001);
        add(weight, 402, R.string.unit_milligram, 0.000001);
        add(weight, 403, R.string.unit_tonne, 1000.0);
        add(weight, 404, R.string.unit_pound, 0.45359237);
        add(weight, 405, R.string.unit_ounce, 0.028349523125);
        add(weight, 406, R.string.unit_stone, 6.35029318);
        addGroup(weight);

        // 5: Speed, base km/h, so most factors are exact decimals.
        List<UnitDefinition> speed = new ArrayList<>();
        add(speed, 500, R.string.unit_kilometre_per_hour, 1.0);
        // 1 m/s is 3.6 km/h, so 10 m/s times 3.6 gives 36 km/h.
        add(speed, 501, R.string.unit_metre_per_second, 3.6);
        add(speed, 502, R.string.unit_mile_per_hour, 1.609344);
        add(speed, 503, R.string.unit_knot, 1.852);
        add(speed, 504, R.string.unit_foot_per_second, 1.09728);
        addGroup(speed);

        // 6: Fuel consumption, base km per litre. L/100 km is inverse: the fragment divides 100
        // by the value, so both of its factors are 100.
        List<UnitDefinition> fuel = new ArrayList<>();
        add(fuel, 600, R.string.unit_kilometre_per_litre, 1.0);
        // Built directly rather than through add, which would set fromBaseFactor to 1 / 100 = 0.01
        // instead of 100.
        fuel.add(new UnitDefinition(302, R.string.unit_litre_per_100_km, 100.0, 100.0));
        // 1 mile per US gallon is 1.609344 km per 3.785411784 L, about 0.4251 km/L; the imperial
        // gallon gives about 0.3540 km/L.
        add(fuel, 602, R.string.unit_mile_per_us_gallon, 1.609344 / 3.785411784);
        add(fuel, 603, R.string.unit_mile_per_imperial_gallon, 1.609344 / 4.54609);
        addGroup(fuel);

        // 7: Time, base second.
        List<UnitDefinition> time = new ArrayList<>();
        add(time, 700, R.string.unit_second, 1.0);
        add(time, 701, R.string.unit_minute, 60.0);
        add(time, 702, R.string.unit_hour, 3600.0);
        add(time, 703, R.string.unit_day, 86400.0);
        add(time, 704, R.string.unit_week, 604800.0);
        add(time, 705, R.string.unit_millisecond, 0.001);
        addGroup(time);

        // 8: Digital storage, base byte, with decimal (SI) prefixes.
        List<UnitDefinition> storage = new ArrayList<>();
        // A bit is an eighth of a byte, and the prefixes step by 1000, so 1 kilobyte here is 8000
        // bits.
        add(storage, 800, R.string.unit_bit, 0.125);
        add(storage, 801, R.string.unit_byte, 1.0);
        add(storage, 802, R.string.unit_kilobyte, 1000.0);
        add(storage, 803, R.string.unit_megabyte, 1000000.0);
        add(storage, 804, R.string.unit_gigabyte, 1000000000.0);
        add(storage, 805, R.string.unit_terabyte, 1000000000000.0);
        addGroup(storage);

        // 9: Pressure, base pascal. Ids 1400+ because 900–908 belong to temperature.
        List<UnitDefinition> pressure = new ArrayList<>();
        add(pressure, 1400, R.string.unit_pascal, 1.0);
        add(pressure, 1401, R.string.unit_kilopascal, 1000.0);
        add(pressure, 1402, R.string.unit_bar, 100000.0);
        add(pressure, 1403, R.string.unit_psi, 6894.757293168);
        add(pressure, 1404, R.string.unit_atmosphere, 101325.0);
        add(pressure, 1405, R.string.unit_millimetre_of_mercury, 133.322387415);
        addGroup(pressure);

        // 10: Energy, base joule.
        List<UnitDefinition> energy = new ArrayList<>();
        add(energy, 1000, R.string.unit_joule, 1.0);
        add(energy, 1001, R.string.unit_kilojoule, 1000.0);
        add(energy, 1002, R.string.unit_calorie, 4.184);
        add(energy, 1003, R.string.unit_kilocalorie, 4184.0);
        add(energy, 1004, R.string.unit_watt_hour, 3600.0);
        add(energy, 1005, R.string.unit_kilowatt_hour, 3600000.0);
        add(energy, 1006, R.string.unit_btu, 1055.05585262);
        addGroup(energy);

        // 11: Power, base watt.
        List<UnitDefinition> power = new ArrayList<>();
        add(power, 1100, R.string.unit_watt, 1.0);
        add(power, 1101, R.string.unit_kilowatt, 1000.0);
        add(power, 1102, R.string.unit_megawatt, 1000000.0);
        add(power, 1103, R.string.unit_horsepower, 745.69987158227022);
        add(power, 1104, R.string.unit_metric_horsepower, 735.49875);
        addGroup(power);

        // 12: Angle, base degree.
        List<UnitDefinition> angle = new ArrayList<>();
        add(angle, 1200, R.string.unit_degree, 1.0);
        // One radian is about 57.2958 degrees, and a gradian is 0.9° because 400 gradians make a
        // full 360° turn.
        add(angle, 1201, R.string.unit_radian, 180.0 / Math.PI);
        add(angle, 1202, R.string.unit_gradian, 0.9);
        add(angle, 1203, R.string.unit_arcminute, 1.0 / 60.0);
        add(angle, 1204, R.string.unit_arcsecond, 1.0 / 3600.0);
        add(angle, 1205, R.string.unit_turn, 360.0);
        addGroup(angle);

        // 13: Frequency, base hertz.
        List<UnitDefinition> frequency = new ArrayList<>();
        add(frequency, 1300, R.string.unit_hertz, 1.0);
        add(frequency, 1301, R.string.unit_kilohertz, 1000.0);
        add(frequency, 1302, R.string.unit_megahertz, 1000000.0);
        add(frequency, 1303, R.string.unit_gigahertz, 1000000000.0);
        // One revolution per minute is a sixtieth of a hertz, so 120 rpm is 2 Hz.
        add(frequency, 1304, R.string.unit_revolution_per_minute, 1.0 / 60.0);
        addGroup(frequency);
    }

    /**
     * position is the group id, from 0 to 13; any other value makes get throw
     * IndexOutOfBoundsException.
     */
    public UnitGroup getGroup(int position) {
        return this.groups.get(position);
    }

    // Inverse of the fragment's °F → gas mark formula, piece by piece.
    public double gasMarkToFahrenheit(double mark) {
        // From mark 1 upward each mark adds 25 °F, so mark 4 gives 250 + 100 = 350 °F; below 1
        // each mark is worth 100 °F, so mark 0.5 gives 250 °F.
        if (mark >= 1.0) {
            return 250.0 + 25.0 * mark;
        }
        return 200.0 + 100.0 * mark;
    }

    /**
     * Maps a temperature id into Fahrenheit; for example, 100 °C gives 100 × 9 / 5 + 32 = 212 °F,
     * and 273.15 K gives 491.67 − 459.67 = 32 °F.
     */
    public double toFahrenheit(int fromId, double value) {
        switch (fromId) {
            case 900:
                return value * 9.0 / 5.0 + 32.0;
            case 902:
                return value * 9.0 / 5.0 - 459.67;
            case 903:
                return value - 459.67;
            case 904:
                // Delisle counts down from boiling, so 0 °De is 212 °F and each Delisle degree is
                // 6/5 °F colder.
                return 212.0 - value * 6.0 / 5.0;
            case 905:
                return value * 60.0 / 11.0 + 32.0;
            case 906:
                return value * 9.0 / 4.0 + 32.0;
            case 907:
                // Romer puts freezing at 7.5, so 7.5 gives exactly 32 °F.
                return (value - 7.5) * 24.0 / 7.0 + 32.0;
            case 908:
                return gasMarkToFahrenheit(value);
            // Ids outside 900–908 also land here and pass through unchanged.
            default:
                // 901 is already Fahrenheit.
                return value;
        }
    }

    private void addGroup(List<UnitDefinition> units) {
        // The size before the add is the new group's index, which keeps groupId and list position
        // equal.
        this.groups.add(new UnitGroup(this.groups.size(), units));
    }

    private static void add(List<UnitDefinition> units, int id, int labelId, double toBaseFactor) {
        // fromBaseFactor is the reciprocal, so a factor of 0 would give infinity; every factor
        // passed above is nonzero.
        units.add(new UnitDefinition(id, labelId, toBaseFactor, 1.0 / toBaseFactor));
    }
}
