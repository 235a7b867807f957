package app.format;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format holders shared by the whole app, created once when the class loads.
 */
public class Formats {
    public static DecimalFormat decimalFormat;
    public static SimpleDateFormat dateFormat;

    static {
        new DecimalFormat("####.##########");
        new DecimalFormat("##,##,##,###.##########");
        new DecimalFormat("###,###,###.##########");
        decimalFormat = new DecimalFormat("####.##########");
        // English locale keeps month abbreviations and the AM/PM marker the same in every device
        // language.
        dateFormat = new SimpleDateFormat("d-MMM hh:mm aa", Locale.ENGLISH);
    }
}
