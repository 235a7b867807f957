package app.util;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.database.HistoryDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: the theme, number text and toasts, and the history
 * database that the last screen opened.
 */
public class Utils {
    public static HistoryDatabase historyDatabase;

    // A run of digits with no point or digit before it is the integer part of a number.
    private static final Pattern INTEGER_PART = Pattern.compile("(?<![.\\d])\\d{4,}");

    public static void applyTheme(String theme) {
        AppCompatDelegate.setDefaultNightMode("dark".equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Reads a number that may hold grouping commas; text that is no number, such as "" or "-",
     * reads as 0.
     */
    public static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Groups the integer part of each number in the text with commas, so "1234.5678+98765" shows
     * as "1,234.5678+98,765"; fractions and every other character stay as they are.
     */
    public static String formatNumber(String text) {
        Matcher matcher = INTEGER_PART.matcher(text);
        StringBuffer formatted = new StringBuffer();
        while (matcher.find()) {
            StringBuilder digits = new StringBuilder(matcher.group());
            for (int i = digits.length() - 3; i > 0; i -= 3) {
                digits.insert(i, ',');
            }
            matcher.appendReplacement(formatted, digits.toString());
        }
        matcher.appendTail(formatted);
        return formatted.toString();
    }

    public static void showToast(View view, int resId) {
        Toast.makeText(view.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
