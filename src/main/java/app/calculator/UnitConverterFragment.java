/*
 * Converts a number typed on an on-screen keypad from one unit to another within a chosen group of
 * units, and shows the formatted result as the input changes. onCreateView wires the keypad, the
 * two unit spinners and the group list, then showUnits loads a group into both spinners and
 * restores the saved unit positions from preferences. Input edits, spinner selections and group
 * picks all lead into updateResult, which reads the current group and both spinner positions,
 * converts, formats and writes the output field. The unitGroup field is shared state: updateResult
 * indexes its unit list with spinner positions, so the group and the spinner adapters must stay in
 * step. The last group position and unit positions persist under last_conversion, last_from_unit
 * and last_to_unit.
 */
package app.calculator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.ads.FontCache;
import app.ads.UserPrefs;
import app.gst.core.adapters.ConversionTypeAdapter;
import app.gst.core.adapters.UnitAdapter;
import app.gst.core.model.UnitDefinition;
import app.gst.core.model.UnitGroup;
import app.gst.core.engine.ConversionEngine;
import app.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import net.jalvilio.nzgstcalc.R;
import net.jalvilio.nzgstcalc.helper.HorizontalListView;

/**
 * The fragment is the click listener for every keypad button and the long-click listener for the
 * output field, and it dispatches on view id.
 */
public class UnitConverterFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The input field holds the raw text entered through the keypad; the output field only gets
     * text from updateResult.
     */
    public EditText inputField, outputField;
    public Vibrator vibrator;
    public AudioManager audioManager;
    public Context context;
    /**
     * Starts as an empty new UnitGroup and is replaced by showUnits; spinner positions index its
     * units list.
     */
    public UnitGroup unitGroup;
    public HorizontalListView conversionTypeList;
    /**
     * Built once in onCreate and reused by every updateResult call.
     */
    public DecimalFormat decimalFormat;
    public Spinner fromUnitSpinner, toUnitSpinner;

    /**
     * Holds the shared ConversionEngine.instance, which supplies the unit groups and the helpers
     * used in the temperature branch.
     */
    public ConversionEngine conversionEngine;
    /**
     * Its prefs hold the last group position and the last positions of both spinners.
     */
    public UserPrefs preferences;

    public LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // At most six fraction digits, a '.' separator in any locale and no grouping, so
        // 1234567.1234567 formats as 1234567.123457.
        final DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(6);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setGroupingUsed(false);
        format.setDecimalFormatSymbols(symbols);
        decimalFormat = format;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_converter, container, false);
        // Creates the engine lazily and shares it, so a recreated view reuses the same engine and
        // groups.
        if (ConversionEngine.instance == null) {
            ConversionEngine.instance = new ConversionEngine();
        }
        conversionEngine = ConversionEngine.instance;
        // Placeholder with no units until showUnits runs at the end of this method.
        unitGroup = new UnitGroup();
        context = getActivity();
        preferences = UserPrefs.getInstance(context);

        Button one = v.findViewById(R.id.one);
        Button two = v.findViewById(R.id.two);
        Button three = v.findViewById(R.id.three);
        Button four = v.findViewById(R.id.four);
        Button five = v.findViewById(R.id.five);
        Button six = v.findViewById(R.id.six);
        Button seven = v.findViewById(R.id.seven);
        Button eight = v.findViewById(R.id.eight);
        Button nine = v.findViewById(R.id.nine);
        Button zero =  v.findViewById(R.id.zero);

        ImageButton reverse =  v.findViewById(R.id.reverse);
        ImageButton remove =  v.findViewById(R.id.backspace);
        ImageButton copy =  v.findViewById(R.id.copy);
        ImageButton share =  v.findViewById(R.id.share);

        Button minus = v.findViewById(R.id.minus);
        Button clear =  v.findViewById(R.id.ac);
        Button dot =  v.findViewById(R.id.dot);
        Button doubleZero =  v.findViewById(R.id.double_zero);

        inputField = v.findViewById(R.id.input);
        outputField = v.findViewById(R.id.output);

        conversionTypeList = v.findViewById(R.id.horizontal_list);
        fromUnitSpinner = v.findViewById(R.id.fromUnit);
        toUnitSpinner = v.findViewById(R.id.toUnit);
        mainLayout = v.findViewById(R.id.ll_main);

        CardView adCard = v.findViewById(R.id.ad_card);
        ImageView googleAd = v.findViewById(R.id.ggAdContainter);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);

        minus.setOnClickListener(this);
        dot.setOnClickListener(this);
        doubleZero.setOnClickListener(this);

        reverse.setOnClickListener(this);
        remove.setOnClickListener(this);
        clear.setOnClickListener(this);

        copy.setOnClickListener(this);
        share.setOnClickListener(this);

        // Focus goes to the input but the system keyboard stays hidden, so text arrives only
        // through the keypad buttons.
        inputField.requestFocus();
        inputField.setShowSoftInputOnFocus(false);

        outputField.setOnLongClickListener(this);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Any failure setting the status-bar colour is ignored, so the view still builds.
        try {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorHeader));
        } catch (Exception ignored) {
        }

        Toolbar tb = v.findViewById(R.id.toolbar);
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // The toolbar becomes the action bar, and the activity title is blanked because the title
        // TextView below shows the name instead.
        act.setSupportActionBar(tb);
        act.getSupportActionBar().setIcon(R.drawable.ic_converter);
        getActivity().setTitle("");

        TextView title = v.findViewById(R.id.title);
        // If loading the cached typeface fails, the title and both fields keep their default
        // fonts.
        try {
            Typeface type = FontCache.INSTANCE.getTypeface(context);

            //  Assign the typeface to the view
            title.setTypeface(type);
            inputField.setTypeface(type);
            outputField.setTypeface(type);
        } catch (Exception ignored) {
        }
        title.setText(String.format("   Unit %s", context.getString(R.string.unit_converter)));

        final RelativeLayout ad = v.findViewById(R.id.adContainer);


        // Pro or ad-free users get the ad container hidden and the main layout's margins zeroed;
        // everyone else gets a banner loaded into that container.
        if (preferences.isProUser() || preferences.isAdFreeUser()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            mainLayout.setLayoutParams(params);
            ad.setVisibility(View.GONE);
        } else {
            AdManager adManager = AdManager.getInstance(context);
            adManager.loadBanner(ad, adManager.appId);
        }

        // Fourteen positions, 0 to 13, one per entry in the horizontal list; a clicked position is
        // used directly to pick the group from the engine.
        Integer[] conversionTypes = new Integer[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13
        };
        final ConversionTypeAdapter conversionTypeAdapter = new ConversionTypeAdapter(getActivity(), conversionTypes);
        conversionTypeList.setAdapter(conversionTypeAdapter);
        // The default input type allows decimals but no sign; the item click listener below
        // switches it per position.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        conversionTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 3 is the only one whose input type also allows a sign.
                if (position == 3) {
                    inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else {
                    inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }

                // The saved from and to positions are reset to 0 and 1 before showUnits because
                // showUnits selects whatever positions are saved, and a position from a larger
                // group could run past the new list. The updateResult("") here still runs against
                // the previous group and spinners.
                inputField.setText("");
                updateResult("");
                preferences.prefs.edit().putInt("last_conversion", position).apply();
                preferences.prefs.edit().putInt("last_from_unit", 0).apply();
                preferences.prefs.edit().putInt("last_to_unit", 1).apply();
                showUnits(conversionEngine.groups.get(position));
                // Recomputes once the new group's units are in the spinners.
                updateResult(inputField.getText().toString());
                // Moves the highlight and redraws the list so the picked group shows as selected.
                conversionTypeAdapter.selectedPosition = position;
                conversionTypeAdapter.notifyDataSetChanged();
            }
        });
        // On first display the highlight comes from the saved position, default 0, which is the
        // same position showUnits loads at the end of this method.
        conversionTypeAdapter.selectedPosition = preferences.prefs.getInt("last_conversion", 0);
        conversionTypeAdapter.notifyDataSetChanged();

        // Only afterTextChanged acts: each edit, whether from a button or setText, reruns
        // updateResult with the whole field text.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateResult(s.toString());
            }
        };
        inputField.addTextChangedListener(tw);
        // showUnits below replaces these listeners with its own, which also save the selection and
        // colour the target unit.
        fromUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateResult(inputField.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        toUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateResult(inputField.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Loads the saved group; this replaces the spinner listeners set above and restores the
        // saved unit positions.
        showUnits(conversionEngine.getGroup(preferences.prefs.getInt("last_conversion", 0)));
        return v;
    }

    /**
     * These lifecycle overrides only call super.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Converts the text from the unit picked in the from spinner to the one picked in the to
     * spinner and shows it. Group id 3 goes through a switch on unit ids, group id 6 handles unit
     * 302 by division, and every other group multiplies by the from unit's toBaseFactor and the to
     * unit's fromBaseFactor. A spinner with no selection reports position -1, which makes the unit
     * lookup throw.
     */
    public void updateResult(String text) {
        UnitDefinition fromUnit = unitGroup.units.get(fromUnitSpinner.getSelectedItemPosition());
        UnitDefinition toUnit = unitGroup.units.get(toUnitSpinner.getSelectedItemPosition());
        double converted = 0;
        if (unitGroup.groupId == 3) {

            // temperature units convert with offsets, not plain factors
            double actualValue = Utils.parseNumber(text);
            // The outer switch picks the target unit and each inner switch the source; a pair with
            // no case leaves the parsed value unchanged, as does from equal to to, since the whole
            // switch is skipped.
            int from = fromUnit.id;
            int to = toUnit.id;
            if (from != to) {
                // Each inner formula maps one scale straight to another; with target 900 and
                // source 901, 212 becomes (212 - 32) * 5 / 9 = 100, and target 902 from source 900
                // turns 100 into 373.15.
                switch (to) {
                    case 900:
                        switch (from) {
                            case 901:
                                actualValue = (actualValue - 32.0) * 5.0 / 9.0;
                                break;
                            case 902:
                                actualValue = actualValue - 273.15;
                                break;
                            case 903:
                                actualValue = (actualValue - 491.67) * 5.0 / 9.0;
                                break;
                            case 904:
                                // The 904 scale runs the other way, so the value is subtracted:
                                // 150 gives 100 - 150 * 2 / 3 = 0.
                                actualValue = 100.0 - actualValue * 2.0 / 3.0;
                                break;
                            case 905:
                                actualValue = actualValue * 100.0 / 33.0;
                                break;
                            case 906:
                                actualValue = actualValue * 5.0 / 4.0;
                                break;
                            case 907:
                                actualValue = (actualValue - 7.5) * 40.0 / 21.0;
                                break;
                            case 908:
                                // A source 908 value is first turned into the 901 unit by the
                                // engine and then handled exactly like a 901 source.
                                actualValue = (conversionEngine.gasMarkToFahrenheit(actualValue) - 32.0) * 5.0 / 9.0;
                                break;
                        }
                        break;
                    case 901:
                        // Target 901 has no inner switch; the engine's toFahrenheit takes the
                        // source id and does the whole conversion.
                        actualValue = conversionEngine.toFahrenheit(from, actualValue);
                        break;
                    case 902:
                        switch (from) {
                            case 900:
                                actualValue = actualValue + 273.15;
                                break;
                            case 901:
                                actualValue = (actualValue + 459.67) * 5.0 / 9.0;
                                break;
                            case 903:
                                actualValue = actualValue * 5.0 / 9.0;
                                break;
                            case 904:
                                actualValue = 373.15 - actualValue * 2.0 / 3.0;
                                break;
                            case 905:
                                actualValue = actualValue * 100.0 / 33.0 + 273.15;
                                break;
                            case 906:
                                actualValue = actualValue * 5.0 / 4.0 + 273.15;
                                break;
                            case 907:
                                actualValue = (actualValue - 7.5) * 40.0 / 21.0 + 273.15;
                                break;
                            case 908:
                                actualValue = (conversionEngine.gasMarkToFahrenheit(actualValue) + 459.67) * 5.0 / 9.0;
                                break;
                        }
                        break;
                    case 903:
                        switch (from) {
                            case 900:
                                actualValue = (actualValue + 273.15) * 9.0 / 5.0;
                                break;
                            case 901:
                                actualValue = actualValue + 459.67;
                                break;
                            case 902:
                                actualValue = actualValue * 9.0 / 5.0;
                                break;
                            case 904:
                                actualValue = 671.67 - actualValue * 6.0 / 5.0;
                                break;
                            case 905:
                                actualValue = actualValue * 60.0 / 11.0 + 491.67;
                                break;
                            case 906:
                                actualValue = actualValue * 9.0 / 4.0 + 491.67;
                                break;
                            case 907:
                                actualValue = (actualValue - 7.5) * 24.0 / 7.0 + 491.67;
                                break;
                            case 908:
                                actualValue = conversionEngine.gasMarkToFahrenheit(actualValue) + 459.67;
                                break;
                        }
                        break;
                    case 904:
                        switch (from) {
                            case 900:
                                // Here the target scale is reversed too: a source of 0 gives (100
                                // - 0) * 1.5 = 150, and 100 gives 0.
                                actualValue = (100.0 - actualValue) * 1.5;
                                break;
                            case 901:
                                actualValue = (212.0 - actualValue) * 5.0 / 6.0;
                                break;
                            case 902:
                                actualValue = (373.15 - actualValue) * 1.5;
                                break;
                            case 903:
                                actualValue = (671.67 - actualValue) * 5.0 / 6.0;
                                break;
                            case 905:
                                actualValue = (33.0 - actualValue) * 50.0 / 11.0;
                                break;
                            case 906:
                                actualValue = (80.0 - actualValue) * 1.875;
                                break;
                            case 907:
                                actualValue = (60.0 - actualValue) * 20.0 / 7.0;
                                break;
                            case 908:
                                actualValue = (212.0 - conversionEngine.gasMarkToFahrenheit(actualValue)) * 5.0 / 6.0;
                                break;
                        }
                        break;
                    case 905:
                        switch (from) {
                            case 900:
                                actualValue = actualValue * 33.0 / 100.0;
                                break;
                            case 901:
                                actualValue = (actualValue - 32.0) * 11.0 / 60.0;
                                break;
                            case 902:
                                actualValue = (actualValue - 273.15) * 33.0 / 100.0;
                                break;
                            case 903:
                                actualValue = (actualValue - 491.67) * 11.0 / 60.0;
                                break;
                            case 904:
                                actualValue = 33.0 - actualValue * 11.0 / 50.0;
                                break;
                            case 906:
                                actualValue = actualValue * 33.0 / 80.0;
                                break;
                            case 907:
                                actualValue = (actualValue - 7.5) * 22.0 / 35.0;
                                break;
                            case 908:
                                actualValue = (conversionEngine.gasMarkToFahrenheit(actualValue) - 32.0) * 11.0 / 60.0;
                                break;
                        }
                        break;
                    case 906:
                        switch (from) {
                            case 900:
                                actualValue = actualValue * 4.0 / 5.0;
                                break;
                            case 908:
                                actualValue = conversionEngine.gasMarkToFahrenheit(actualValue);
                                // falls through: the value is now in the same unit as 901
                            case 901:
                                actualValue = (actualValue - 32.0) * 4.0 / 9.0;
                                break;
                            case 902:
                                actualValue = (actualValue - 273.15) * 4.0 / 5.0;
                                break;
                            case 903:
                                actualValue = (actualValue - 491.67) * 4.0 / 9.0;
                                break;
                            case 904:
                                actualValue = 80.0 - actualValue * 8.0 / 15.0;
                                break;
                            case 905:
                                actualValue = actualValue * 80.0 / 33.0;
                                break;
                            case 907:
                                actualValue = (actualValue - 7.5) * 32.0 / 21.0;
                                break;
                        }
                        break;
                    case 907:
                        switch (from) {
                            case 900:
                                actualValue = actualValue * 21.0 / 40.0 + 7.5;
                                break;
                            case 901:
                                actualValue = (actualValue - 32.0) * 7.0 / 24.0 + 7.5;
                                break;
                            case 902:
                                actualValue = (actualValue - 273.15) * 21.0 / 40.0 + 7.5;
                                break;
                            case 903:
                                actualValue = (actualValue - 491.67) * 7.0 / 24.0 + 7.5;
                                break;
                            case 904:
                                actualValue = 60.0 - actualValue * 7.0 / 20.0;
                                break;
                            case 905:
                                actualValue = actualValue * 35.0 / 22.0 + 7.5;
                                break;
                            case 906:
                                actualValue = actualValue * 21.0 / 32.0 + 7.5;
                                break;
                            case 908:
                                actualValue = (conversionEngine.gasMarkToFahrenheit(actualValue) - 32.0) * 7.0 / 24.0 + 7.5;
                                break;
                        }
                        break;
                    case 908: {
                        // Target 908 goes through the engine's toFahrenheit first and then one of
                        // two linear pieces: 350 gives 350 * 0.04 - 10 = 4, and 250 gives 250 *
                        // 0.01 - 2 = 0.5.
                        double fahrenheit = conversionEngine.toFahrenheit(from, actualValue);
                        if (fahrenheit >= 275.0) {
                            actualValue = fahrenheit * 0.04 - 10.0;
                        } else if (fahrenheit < 275.0) {
                            actualValue = fahrenheit * 0.01 - 2.0;
                        } else {
                            // NaN
                            actualValue = 0.0;
                        }
                        // Low readings clamp to zero rather than going negative, so 100 gives 100
                        // * 0.01 - 2 = -1, shown as 0.
                        if (actualValue < 0.0) {
                            actualValue = 0.0;
                        }
                        break;
                    }
                }
            }
            converted = actualValue;
            // Offset formulas turn zero into a nonzero reading, such as 273.15 for target 902 from
            // 900, so an empty field is forced to show 0.
            if (text.isEmpty()) converted = 0;

        } else if (unitGroup.groupId == 6) {
            double actualValue = Utils.parseNumber(text);
            // Skipping a zero value also keeps the divisions below from dividing by zero, which
            // BigDecimal reports with an ArithmeticException.
            if (fromUnit.id != toUnit.id && actualValue != 0.0) {
                // unit 302 is an inverse unit, so the value divides its factor
                BigDecimal result;
                // From 302 the result is the from factor divided by the value, then scaled by the
                // target's fromBaseFactor.
                if (fromUnit.id == 302) {
                    BigDecimal fromFactor = new BigDecimal(fromUnit.toBaseFactor);
                    BigDecimal toFactor = new BigDecimal(toUnit.fromBaseFactor);
                    // The quotient keeps ten decimals and rounds away from zero, so a factor of
                    // 100 divided by 3 gives 33.3333333334.
                    result = fromFactor.divide(new BigDecimal(actualValue), 10, RoundingMode.UP).multiply(toFactor);
                } else if (toUnit.id == 302) {
                    // Towards 302 the value is first multiplied by the from factor, and the 302
                    // factor is divided by that product; a factor of 100, a value of 4 and a from
                    // factor of 1 give 25.0000000000.
                    BigDecimal toFactor = new BigDecimal(toUnit.fromBaseFactor);
                    BigDecimal fromFactor = new BigDecimal(fromUnit.toBaseFactor);
                    // Same scale rule as above: the quotient keeps ten decimals and rounds away
                    // from zero.
                    result = toFactor.divide(new BigDecimal(actualValue).multiply(fromFactor), 10, RoundingMode.UP);
                } else {
                    // The same factor product as the plain groups below.
                    BigDecimal factor = new BigDecimal(fromUnit.toBaseFactor).multiply(new BigDecimal(toUnit.fromBaseFactor));
                    result = new BigDecimal(actualValue).multiply(factor);
                }
                converted = result.doubleValue();
            } else {
                converted = actualValue;
            }
        } else {
            // Plain groups scale by both factors, so a value of 2 with a toBaseFactor of 1000 and
            // a fromBaseFactor of 0.01 gives 20; equal ids skip the multiply, and the parsed value
            // passes through unchanged.
            converted = Utils.parseNumber(text);
            if (fromUnit.id != toUnit.id) {
                BigDecimal factor = new BigDecimal(fromUnit.toBaseFactor).multiply(new BigDecimal(toUnit.fromBaseFactor));
                // new BigDecimal(converted) keeps the exact binary value of the double, and
                // doubleValue rounds the product back to a double.
                converted = new BigDecimal(converted).multiply(factor).doubleValue();
            }
        }
        String output;
        try {
            // If formatting fails, the output is left empty instead of stopping the update.
            output = decimalFormat.format(converted);
        } catch (Exception e) {
            output = "";
        }
        // Text size shrinks with length: 16 characters or more get 15dip, 12 to 15 get 18dip, and
        // shorter text gets 21dip; 1234567.123457 has 14 characters, so it shows at 18dip.
        if (output.length() >= 16) {
            outputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (output.length() >= 12) {
            outputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            outputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        }
        outputField.setText(output);
    }

    /**
     * Installs a group: it sets unitGroup, puts one adapter over its units into both spinners,
     * replaces their listeners with ones that also save the picked positions, and then restores
     * the saved positions. Callers that switch groups reset the saved positions first, since they
     * are applied to whatever group is passed in.
     */
    public final void showUnits(final UnitGroup in) {
        unitGroup = in;
        List<UnitDefinition> unitList = in.units;
        UnitAdapter unitAdapter = new UnitAdapter(context, unitList);
        // Both spinners share one adapter, so their positions index the same list that
        // updateResult reads.
        fromUnitSpinner.setAdapter(unitAdapter);
        toUnitSpinner.setAdapter(unitAdapter);
        fromUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateResult(inputField.getText().toString());
                preferences.prefs.edit().putInt("last_from_unit", i).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        toUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's first child is the view showing the chosen item; it is recoloured
                // with the result text colour on each selection.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.display_result_text_color));
                updateResult(inputField.getText().toString());
                preferences.prefs.edit().putInt("last_to_unit", i).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // When nothing is saved, defaults 0 and 1 select two different entries.
        fromUnitSpinner.setSelection(preferences.prefs.getInt("last_from_unit", 0));
        toUnitSpinner.setSelection(preferences.prefs.getInt("last_to_unit", 1));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the branches that return skip the final cursor
        // move, and any exception, such as backspace on an empty field, is swallowed here.
        try {
            if (v.getId() == R.id.ac) {
                // setText also fires the TextWatcher; the explicit updateResult("") shows the
                // cleared result either way.
                inputField.setText("");
                updateResult("");
                return;
            } else if (v.getId() == R.id.copy) {
                // Copy and share build "<input> <from label> = <output> <to label>" only when both
                // fields have text; the labels are the string resources named by each unit's
                // labelId.
                if (!inputField.getText().toString().equals("") && !outputField.getText().toString().equals("")) {

                    int leftUnit = unitGroup.units.get(fromUnitSpinner.getSelectedItemPosition()).labelId;
                    int rightUnit = unitGroup.units.get(toUnitSpinner.getSelectedItemPosition()).labelId;

                    String result = inputField.getText() + " " + getString(leftUnit) + " = " + outputField.getText() + " " + getString(rightUnit);

                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("GST Calculator", result);
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(context, R.string.toast_result_copied, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.toast_unable_to_copy, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.toast_no_results_to_copy, Toast.LENGTH_SHORT).show();
                }
                return;

            } else if (v.getId() == R.id.share) {
                String result;

                if (!inputField.getText().toString().equals("") && !outputField.getText().toString().equals("")) {
                    int leftUnit = unitGroup.units.get(fromUnitSpinner.getSelectedItemPosition()).labelId;
                    int rightUnit = unitGroup.units.get(toUnitSpinner.getSelectedItemPosition()).labelId;

                    result = inputField.getText() + " " + getString(leftUnit) + " = " + outputField.getText() + " " + getString(rightUnit);

                } else {
                    // When there is no result, a promotional message with the app link is shared
                    // instead.
                    result = "Hey Fella!\n\nCheckout NZ GST Calculator on Google Play - \n" + getString(R.string.app_short_link);
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = getResources().getString(R.string.app_name);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, result);
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                return;
            } else if (v.getId() == R.id.backspace) {
                // Drops the last character; on an empty field substring(0, -1) throws, and the
                // outer catch leaves the text as it was.
                String str = (inputField.getText().toString().substring(0, inputField.getText().toString().length() - 1));
                inputField.setText(str);

            } else if (v.getId() == R.id.dot) {
                // A dot on an empty field becomes "0." and after a lone "-" it becomes "-0.", so
                // the field never starts with a bare separator.
                if (inputField.getText().toString().isEmpty()) {
                    inputField.setText("0.");
                } else {
                    if (inputField.getText().toString().equals("-")) {
                        inputField.append("0.");
                    } else {
                        inputField.append(".");
                    }
                }
            } else if (v.getId() == R.id.reverse) {
                // When the two positions differ, the swap fires both spinner listeners, which
                // recompute the output and save the swapped positions.
                int leftSpinnerPosition = fromUnitSpinner.getSelectedItemPosition();
                int rightSpinnerPosition = toUnitSpinner.getSelectedItemPosition();

                fromUnitSpinner.setSelection(rightSpinnerPosition);
                toUnitSpinner.setSelection(leftSpinnerPosition);
                return;
            } else if (v.getId() == R.id.double_zero) {
                // Text that is exactly "0" is left alone, an empty field gets a single "0", and
                // anything else gets "00", so the field never becomes "00".
                String temp = inputField.getText().toString();
                if (!temp.equals("0")) {
                    if (temp.length() == 0) {
                        inputField.append("0");
                    } else {
                        inputField.append("00");
                    }
                }
            } else if (v.getId() == R.id.zero) {
                // A lone "0" is not extended; this branch returns, so the cursor is not moved.
                String temp = inputField.getText().toString();
                if (!temp.equals("0")) {
                    inputField.append("0");
                }
                return;
            } else if (v.getId() == R.id.minus) {
                // The sign is appended to the current text, and updateResult then parses whatever
                // the field holds.
                inputField.append("-");
            } else {
                // Any other id is taken as a digit button whose label is the digit; a field
                // holding just "0" is replaced, so 0 then 7 reads 7, not 07.
                String str = ((Button) v).getText().toString();
                if (inputField.getText().toString().equals("0")) {
                    inputField.setText(str);
                } else {
                    inputField.append(str);
                }
            }
            // Puts the cursor after the last character once the text has changed.
            inputField.setSelection(inputField.getText().length());
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // A long press on the output copies only its text, without unit labels; returning
            // false leaves the long click unconsumed, so other handling of it can still run.
            if (v.getId() == R.id.output) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Conversion Result", ((EditText) v).getText().toString());
                clipboard.setPrimaryClip(clip);
                Utils.showToast(v, R.string.toast_copied_clipboard);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Only delegates to super; the context field is set in onCreateView from getActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
