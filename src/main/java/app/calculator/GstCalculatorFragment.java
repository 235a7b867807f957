/*
 * Runs a keypad calculator screen whose main job is adding GST to, or removing it from, an
 * evaluated amount and showing how the tax splits. Each press goes through onClick into pressKey
 * or backspace, which keep two parallel strings in step: expression, written with display symbols,
 * and engineExpression, written with engine operators, whose percent signs expandPercent rewrites
 * before Calculator evaluates it. refreshResult previews the running result, while addGst and
 * subtractGst evaluate the amount, fill the label and result views, and may write a row through
 * saveHistory. The fields justEvaluated, lastExpression, lastTokenType and hasDecimal carry state
 * between presses. When the fragment is opened with arguments, onCreateView replays a stored
 * calculation without saving it again.
 */
package app.calculator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.ads.AdManager;
import app.ads.Calculator;
import app.ads.FontCache;
import app.ads.UserPrefs;
import app.database.HistoryDatabase;
import app.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import net.jalvilio.nzgstcalc.R;

/**
 * Registers itself as the click listener for the keypad, the rate buttons and the copy, share and
 * history buttons, so onClick dispatches on the view id. The theme button gets its own listener.
 */
public class GstCalculatorFragment extends Fragment implements View.OnClickListener {

    // for permissions
    private static final int REQUEST_EXTERNAL_FILE = 0;

    // Context and shared prefs
    public Context context;
    public UserPrefs prefs;
    /**
     * Set true in onCreate whenever any arguments bundle exists, even one without the three keys.
     * onCreateView then parses all three strings, so a bundle passed here needs "in", "out" and
     * "gst".
     */
    public Boolean hasArgs = false;
    /**
     * Raw strings from the arguments: the amount entered, the amount after tax, and a rate label
     * such as "GST [15.0%]" that onCreateView strips down to the number.
     */
    public String inputArg, outputArg, gstArg;

    // expression as shown on the display
    public String expression = "";
    // expression in a form the calculator engine can evaluate
    public String engineExpression = "";

    /**
     * Amount that the next rate press evaluates while justEvaluated is true. After a GST step it
     * holds the amount before tax was applied. After "=" it holds the result.
     */
    public String lastExpression = "";
    /**
     * Evaluated amount with a trailing ".0" removed. Set by each GST step and passed to
     * saveHistory as the input column.
     */
    public String lastResult;

    public TextView display, label1, label2, result1, result2;
    public TextView cgstLabel, sgstLabel, cgstResult, sgstResult;
    public TextView kfcLabel, kfcResult;

    /**
     * Custom rate as text from the preferences. It is trimmed and loses a trailing "." or ".0"
     * before it becomes the label of the first pair of rate buttons.
     */
    public String customGstText;
    /**
     * Kept as fields, unlike the other rate buttons, because onCreateView relabels and resizes
     * them from the custom rate.
     */
    public Button subGst3Button, addGst3Button;

    public LinearLayout mainLayout, resultRow1, kfcWrapper;
    public LinearLayout cgstRow, sgstRow, kfcRow;


    public Vibrator vibrator;
    public AudioManager audioManager;

    /**
     * Evaluation engine. Every caller treats the literal return value "Error" as failure.
     */
    public Calculator engine;

    // KFC (cess) rate from the preferences
    public double kfcRate;
    /**
     * Parsed custom rate. It becomes gstRate3, so the first pair of buttons uses the user's rate
     * rather than a fixed one.
     */
    public double customGstRate;

    // GST rates of the rate buttons
    public double gstRate3;
    public double gstRate5;
    public double gstRate12_5;
    public double gstRate15;
    public double gstRate28;

    // CGST share of the tax, in percent
    public double cgstShare;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so all setup
     * happens in onCreate and onCreateView and inputs arrive through setArguments.
     */
    public GstCalculatorFragment() {
    }

    /**
     * Captures the arguments before the view exists. onCreateView reads hasArgs and the three
     * strings to decide whether to replay a calculation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            this.inputArg   = args.getString("in");
            this.outputArg  = args.getString("out");
            this.gstArg     = args.getString("gst");
            hasArgs = true;
        } else {
            hasArgs = false;
        }
    }

    /**
     * Inflates the calculator layout, reads the kfc and custom rate preferences, wires every
     * button, sets fonts and rates, optionally replays a calculation from the arguments, and
     * finally attaches the display's size watcher.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View calcView = inflater.inflate(R.layout.fragment_calculator, container, false);

        this.context = getActivity();
        AdManager.getInstance(context);
        this.prefs = UserPrefs.getInstance(context);

        // A missing preference falls back to "0", which later makes updateKfcRow hide the kfc
        // wrapper and adds no cess.
        kfcRate = Utils.parseNumber(prefs.prefs.getString("kfc", "0"));
        customGstText = prefs.prefs.getString("custom_gst", "3");
        // A stored empty string is treated the same as a missing preference, giving a 3 percent
        // custom rate.
        if (null == customGstText || customGstText.isEmpty()) {
            customGstText = "3";
        }
        // get the user preference value for custom gst rate
        customGstRate = Utils.parseNumber(customGstText);

        // Create Calculator Display
        display = calcView.findViewById(R.id.display);
        display.setText("");

        // Main linear layout, along with result rows
        mainLayout = calcView.findViewById(R.id.linearLay0);
        resultRow1 = calcView.findViewById(R.id.ll_displayRes1);
        cgstRow = calcView.findViewById(R.id.ll_cgst);
        sgstRow = calcView.findViewById(R.id.ll_sgst);
        kfcRow = calcView.findViewById(R.id.ll_kfc);
        kfcWrapper = calcView.findViewById(R.id.ll_kfc_wrapper);
        LinearLayout fullWrapper = calcView.findViewById(R.id.full_wrapper);

        RelativeLayout adWrapper = calcView.findViewById(R.id.adContainer);

        // Runs right after kfcWrapper is found, because updateKfcRow sets that view's layout
        // params and visibility.
        updateKfcRow(kfcRate); // set visibilities right

        engine = new Calculator();

        // Basic calculator buttons
        Button one = calcView.findViewById(R.id.one);
        Button two = calcView.findViewById(R.id.two);
        Button three = calcView.findViewById(R.id.three);
        Button four = calcView.findViewById(R.id.four);
        Button five = calcView.findViewById(R.id.five);
        Button six = calcView.findViewById(R.id.six);
        Button seven = calcView.findViewById(R.id.seven);
        Button eight = calcView.findViewById(R.id.eight);
        Button nine = calcView.findViewById(R.id.nine);
        Button zero = calcView.findViewById(R.id.zero);
        Button plus = calcView.findViewById(R.id.plus);
        Button minus = calcView.findViewById(R.id.minus);
        Button divide = calcView.findViewById(R.id.divide);
        Button multiply = calcView.findViewById(R.id.multiply);
        Button percent = calcView.findViewById(R.id.percent);
        Button ac = calcView.findViewById(R.id.ac);
        ImageButton cancel = calcView.findViewById(R.id.cancel); // cancel button is ImageButton
        Button dot = calcView.findViewById(R.id.dot);
        Button doubleZero = calcView.findViewById(R.id.double_zero);
        Button equal = calcView.findViewById(R.id.equal);

        // Add and minus buttons for different GST rates
        this.addGst3Button = calcView.findViewById(R.id.addgst3);
        this.subGst3Button = calcView.findViewById(R.id.subgst3);
        Button addGst5Button = calcView.findViewById(R.id.addgst5);
        Button subGst5Button = calcView.findViewById(R.id.subgst5);
        Button addGst12Button = calcView.findViewById(R.id.addgst12);
        Button subGst12Button = calcView.findViewById(R.id.subgst12);
        Button addGst18Button = calcView.findViewById(R.id.addgst18);
        Button subGst18Button = calcView.findViewById(R.id.subgst18);
        Button addGst28Button = calcView.findViewById(R.id.addgst28);
        Button subGst28Button = calcView.findViewById(R.id.subgst28);

        // Display results (Left)
        label1 = calcView.findViewById(R.id.displayResLabel1);
        result1 = calcView.findViewById(R.id.displayRes1);

        // And (Right)
        label2 = calcView.findViewById(R.id.displayResLabel2);
        result2 = calcView.findViewById(R.id.displayRes2);

        // CGST, SGST, KFC
        cgstLabel = calcView.findViewById(R.id.cgstLabel);
        cgstResult = calcView.findViewById(R.id.cgstResult);

        sgstLabel = calcView.findViewById(R.id.sgstLabel);
        sgstResult = calcView.findViewById(R.id.sgstResult);

        kfcLabel = calcView.findViewById(R.id.kfcLabel);
        kfcResult = calcView.findViewById(R.id.kfcResult);

        // Disable edit in the InputType
        label1.setInputType(InputType.TYPE_NULL);
        label2.setInputType(InputType.TYPE_NULL);
        result1.setInputType(InputType.TYPE_NULL);
        result2.setInputType(InputType.TYPE_NULL);
        cgstLabel.setInputType(InputType.TYPE_NULL);
        cgstResult.setInputType(InputType.TYPE_NULL);
        sgstLabel.setInputType(InputType.TYPE_NULL);
        sgstResult.setInputType(InputType.TYPE_NULL);
        kfcLabel.setInputType(InputType.TYPE_NULL);
        kfcResult.setInputType(InputType.TYPE_NULL);

        // Copy, Share, Theme, History buttons
        ImageButton copy = calcView.findViewById(R.id.copy);
        ImageButton share = calcView.findViewById(R.id.share);
        ImageButton mode = calcView.findViewById(R.id.mode);
        ImageButton history = calcView.findViewById(R.id.history);

        // Set onClick Listeners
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
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
        divide.setOnClickListener(this);
        multiply.setOnClickListener(this);
        ac.setOnClickListener(this);
        cancel.setOnClickListener(this);
        percent.setOnClickListener(this);
        dot.setOnClickListener(this);
        doubleZero.setOnClickListener(this);
        equal.setOnClickListener(this);

        addGst3Button.setOnClickListener(this);
        subGst3Button.setOnClickListener(this);
        addGst5Button.setOnClickListener(this);
        subGst5Button.setOnClickListener(this);
        addGst12Button.setOnClickListener(this);
        subGst12Button.setOnClickListener(this);
        addGst18Button.setOnClickListener(this);
        subGst18Button.setOnClickListener(this);
        addGst28Button.setOnClickListener(this);
        subGst28Button.setOnClickListener(this);

        copy.setOnClickListener(this);
        share.setOnClickListener(this);
        history.setOnClickListener(this);

        // The theme toggle gets a separate listener object holding this fragment, so onClick has
        // no case for the mode button.
        mode.setOnClickListener(new ThemeToggleListener(this));

        // Hide by default
        resultRow1.setVisibility(View.GONE);
        cgstRow.setVisibility(View.GONE);
        sgstRow.setVisibility(View.GONE);
        kfcRow.setVisibility(View.GONE);

        // Font
        try {
            // A failure loading the typeface is swallowed, and the views keep the layout's default
            // font.
            Typeface tfNormal = FontCache.INSTANCE.getTypeface(this.context);
            this.result2.setTypeface(tfNormal);
            this.result1.setTypeface(tfNormal);
            this.display.setTypeface(tfNormal);
            this.label1.setTypeface(tfNormal);
            this.label2.setTypeface(tfNormal);
            this.cgstLabel.setTypeface(tfNormal);
            this.cgstResult.setTypeface(tfNormal);
            this.sgstLabel.setTypeface(tfNormal);
            this.sgstResult.setTypeface(tfNormal);
            this.kfcLabel.setTypeface(tfNormal);
            this.kfcResult.setTypeface(tfNormal);
        } catch (Exception e) {
        }

        // Vibrator and Sound
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // set up gst rates
        this.gstRate3 = customGstRate;
        // Fixed rates for the other four pairs of buttons. Only gstRate3 follows the preference.
        this.gstRate5 = 5.0;
        this.gstRate12_5 = 12.5;
        this.gstRate15 = 15.0;
        this.gstRate28 = 28.0;

        // Half Tax Amount
        this.cgstShare = 50.0;

        // Set up the top buttons for the custom GST rate.
        // strip a trailing "." or ".0" from the custom rate
        customGstText = customGstText.trim();
        // Replaces every "." in the text, not just the last one, so "3." becomes "3". The branch
        // only runs when the text ends with a point.
        if (customGstText.endsWith(".")) {
            customGstText = customGstText.replace(".", "");
        }
        // Also replaces every ".0", so "12.0" shows as "12". A rate such as "12.5" is left
        // unchanged because it ends with neither pattern.
        if (customGstText.endsWith(".0")) {
            customGstText = customGstText.replace(".0", "");
        }
        addGst3Button.setText(String.format("+ %s%%", customGstText));
        subGst3Button.setText(String.format("- %s%%", customGstText));
        // Labels from a three-character rate upward get the smaller size. For example "12.5" (four
        // characters) gets 19 dip, while "3" or "15" gets 23 dip.
        if (customGstText.length() >= 3) {
            addGst3Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            subGst3Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
        } else {
            addGst3Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
            subGst3Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
        }

        // Applying color to StatusBar
        try {
            // Setting the status bar color can fail if the activity or window is unavailable, and
            // that failure is ignored.
            requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorStatusBar));
        } catch (Exception e) {
        }

        // Replays a calculation from the arguments. The kfc rate is passed as 0.0 and saveHistory
        // as false, so the replay adds no cess and writes no new history row.
        if (hasArgs) {
            showResultRows();
            display.setText(inputArg);
            double input = Utils.parseNumber(inputArg);
            double output = Utils.parseNumber(outputArg);
            // Strips the "GST [" prefix and "%]" suffix from the rate label. For example "GST
            // [15.0%]" becomes "15.0" and parses to 15.
            double gstamt = Utils.parseNumber(gstArg.replace("GST [", "").replace("%]", ""));

            // Both strings are seeded with the stored input so that the GST method evaluates it.
            // justEvaluated is still false here, so lastExpression is not consulted.
            engineExpression = expression = inputArg;
            // output larger than input means GST was added
            if (output > input) {
                addGst(gstamt, 0.0, false);
            } else {
                subtractGst(gstamt, 0.0, false);
            }
        }

        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shrinks the display font as the text grows: 28 sp below 16 characters, 18 sp
                // from 16 to 50, 14 sp above 50. The watcher is attached after the argument
                // branch, so text set during that replay does not resize.
                if (display.getText().length() >= 16 && display.getText().length() <= 50) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (display.getText().length() > 50) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
                expandPercent(String.valueOf(s));
            }
        });

        return calcView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
    }

    /**
     * Adds GST to the evaluated expression and shows the breakdown.
     * The cess (KFC) rate is only added for GST rates of 5% and above.
     *
     * @param percent     GST Percentage
     * @param kfcRate     cess rate
     * @param saveHistory whether the calculation is stored in the history
     */
    public final void addGst(double percent, double kfcRate, boolean saveHistory) {
        // Any exception in evaluation, parsing or view updates lands in the outer catch, which
        // shows the generic error snackbar.
        try {
            // After a previous GST step or "=", the rate is applied to the stored amount rather
            // than the shown total. For example, pressing +15% on 100 twice gives 115 both times
            // instead of compounding to 132.25.
            if (justEvaluated) {
                engineExpression = lastExpression;
            }
            // Rewrites any percent signs first, because the engine receives engineExpression in
            // expanded form.
            engineExpression = expandPercent(engineExpression);
            // The display string and the engine string both go to the engine. A result of "12.0"
            // becomes "12" before it is shown and parsed.
            lastResult = this.stripTrailingZero(this.engine.evaluate(expression, engineExpression));
            double input = 0.0;

            // Null, empty or infinite results (for example a division by zero), and text that
            // fails to parse, all leave input at 0, which the check below reports as an error.
            if ((null != lastResult) && !lastResult.isEmpty() && !lastResult.contains("Infinity")) {
                try {
                    input = Utils.parseNumber(lastResult);
                } catch (Exception e) {
                    input = 0.0;
                }
            }

            // Only a positive amount is taxed. Zero or negative results show the first error
            // message and leave every field unchanged.
            if (input > 0) {
                showResultRows();
                updateKfcRow(kfcRate);

                double cessRate = 0.0;
                // The kfc cess applies only when the GST rate is 5 or more. For a custom rate of 3
                // the cess is 0 even when a kfc rate is set.
                if (!(percent < 5.0)) {
                    cessRate = kfcRate;
                }
                double totalRate = percent + cessRate;
                // For input 100, percent 15 and kfc 1: totalRate 16, total 116, tax 15, kfc 1.
                // result1 then shows the combined 16 with a plus sign.
                double total = (input * totalRate) / 100 + input;
                double tax = (input * percent) / 100;
                double kfc = (input * cessRate) / 100;

                display.setText(lastResult);
                // The label shows the combined rate as a double, for example 16.0 for the case
                // above.
                label1.setText(getString(R.string.fmtGSTStart) + totalRate + getString(R.string.fmtClose));
                result1.setText("+" + Utils.formatNumber(String.valueOf(roundToCents(tax + kfc))));
                label2.setText(getString(R.string.fmtTotal));
                result2.setText(Utils.formatNumber(String.valueOf(roundToCents(total))));

                // The CGST share is cgstShare percent of the tax and SGST gets the rest. With the
                // fixed 50, a 15 percent rate shows 7.5 on each side and 7.50 of a 15.00 tax in
                // each row.
                this.cgstLabel.setText(getString(R.string.fmtCGSTStart) + (percent * cgstShare / 100) + getString(R.string.fmtClose));
                this.cgstResult.setText(Utils.formatNumber(String.valueOf(roundToCents(tax * cgstShare / 100))));
                this.sgstLabel.setText(getString(R.string.fmtSGSTStart) + ((100 - cgstShare) * percent / 100) + getString(R.string.fmtClose));
                this.sgstResult.setText(Utils.formatNumber(String.valueOf(roundToCents((100 - cgstShare) * tax / 100))));
                this.kfcLabel.setText(getString(R.string.fmtCESSStart) + cessRate + getString(R.string.fmtClose));
                this.kfcResult.setText(Utils.formatNumber(String.valueOf(roundToCents(kfc))));

                // The rounded total becomes the new expression. Its BigDecimal string keeps two
                // decimals, for example "116.00", because stripTrailingZero only removes an exact
                // ".0" tail.
                expression = stripTrailingZero(String.valueOf(roundToCents(total)));
                engineExpression = stripTrailingZero(String.valueOf(roundToCents(total)));
                // Stores the pre-tax amount, so the next rate press (add or subtract) starts again
                // from it instead of from the total now in expression.
                lastExpression = lastResult;
                justEvaluated = true;

                // History values are read back from the views after formatting, so the database
                // holds exactly the text the user saw, such as "+16.00". The rate is stored
                // without the cess.
                if (saveHistory) {
                    String gstamt = this.result1.getText().toString();
                    String out = this.result2.getText().toString();
                    String gst = String.valueOf(percent);
                    String cgst = this.cgstResult.getText().toString();
                    String sgst = this.sgstResult.getText().toString();
                    // Saving to the database
                    this.saveHistory(lastResult, gstamt, out, gst, cgst, sgst);
                }

            } else {
                // Shown when the evaluated amount is not positive. The expression strings and
                // justEvaluated are left as they were.
                Snackbar.make(mainLayout, getString(R.string.gst_err_msg1), Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Catches exceptions such as a failed getString or a runtime failure inside the
            // engine, not just bad numbers.
            Snackbar.make(mainLayout, getString(R.string.gst_err_msg2), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * True after a GST step or a successful "=". A rate press then reuses lastExpression, and a
     * digit clears both strings before appending. onClick resets it after every other button.
     */
    public boolean justEvaluated = false;

    /**
     * Removes included GST from the evaluated expression and shows the breakdown.
     * The cess (KFC) rate is only included for GST rates of 5% and above.
     *
     * @param percent     GST Percentage
     * @param kfcRate     cess rate
     * @param saveHistory whether the calculation is stored in the history
     */
    public final void subtractGst(double percent, double kfcRate, boolean saveHistory) {
        // Works backwards from a gross amount that already includes GST and any cess. It has the
        // same flow, state updates and error handling as addGst.
        try {
            if (justEvaluated) {
                engineExpression = lastExpression;
            }
            engineExpression = this.expandPercent(this.engineExpression);
            lastResult = this.stripTrailingZero(this.engine.evaluate(this.expression, this.engineExpression));
            double input = 0.0;

            // Unlike addGst, there is no separate empty check here. An unparsable result still
            // ends at 0 through the inner catch.
            if ((null != lastResult) && !lastResult.contains("Infinity")) {
                try {
                    input = Utils.parseNumber(lastResult);
                } catch (Exception e) {
                    input = 0.0;
                }
            }

            if (input > 0) {
                showResultRows();
                updateKfcRow(kfcRate);

                double cessRate = 0.0;
                if (!(percent < 5.0)) {
                    cessRate = kfcRate;
                }
                double totalRate = percent + cessRate;
                // Divides out the combined rate to get the net amount. For input 116 at 15 percent
                // with kfc 1: totalRate 16, net 100, tax 15, kfc 1, and result1 shows -16.00.
                double gstSubFromNet = input / ((totalRate / 100) + 1);
                double tax = (gstSubFromNet * percent) / 100;
                double kfc = (gstSubFromNet * cessRate) / 100;

                display.setText(lastResult);
                label1.setText(getString(R.string.fmtGSTStart) + totalRate + getString(R.string.fmtClose));
                // The minus sign marks the tax as removed. result2 below shows the net amount as
                // the total.
                result1.setText("-" + Utils.formatNumber(String.valueOf(roundToCents(tax + kfc))));

                kfcLabel.setText(getString(R.string.fmtCESSStart) + cessRate + getString(R.string.fmtClose));
                kfcResult.setText(Utils.formatNumber(String.valueOf(roundToCents(kfc))));

                cgstLabel.setText(getString(R.string.fmtCGSTStart) + ((percent * cgstShare) / 100) + getString(R.string.fmtClose));
                cgstResult.setText(Utils.formatNumber(String.valueOf(roundToCents((tax * cgstShare) / 100))));

                sgstLabel.setText(getString(R.string.fmtSGSTStart) + (((100 - cgstShare) * percent) / 100) + getString(R.string.fmtClose));
                sgstResult.setText(Utils.formatNumber(String.valueOf(roundToCents(((100 - cgstShare) * tax) / 100))));

                label2.setText(getString(R.string.fmtTotal));
                result2.setText(Utils.formatNumber(String.valueOf(roundToCents(gstSubFromNet))));

                // The net amount becomes the working expression, while lastExpression keeps the
                // gross amount for a repeated rate press.
                expression = stripTrailingZero(String.valueOf(roundToCents(gstSubFromNet)));
                engineExpression = stripTrailingZero(String.valueOf(roundToCents(gstSubFromNet)));

                lastExpression = lastResult;
                justEvaluated = true;

                if (saveHistory) {
                    String gstamt = this.result1.getText().toString();
                    String out = this.result2.getText().toString();
                    String gst = String.valueOf(percent);
                    String cgst = this.cgstResult.getText().toString();
                    String sgst = this.sgstResult.getText().toString();

                    saveHistory(lastResult, gstamt, out, gst, cgst, sgst);
                }

            } else {
                Snackbar.make(mainLayout, getString(R.string.gst_err_msg1), Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Snackbar.make(mainLayout, getString(R.string.gst_err_msg2), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the current Tax calculation to the Database.
     * (HISTORY)
     */
    public final void saveHistory(String input, String gstAmount, String output, String gst, String cgst, String sgst) {
        // Each save builds a new HistoryDatabase on the shared Utils field, then inserts one row
        // into historyTable with six text columns. SQLiteDatabase.insert signals a failed insert
        // by returning -1, and that return value is not checked here.
        Utils.historyDatabase = new HistoryDatabase(getContext());

        // Get the Data Repository in write mode
        SQLiteDatabase db2 = Utils.historyDatabase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("input", input);
        values.put("gstamt", gstAmount);
        values.put("output", output);
        values.put("gst", gst);
        values.put("cgst", cgst);
        values.put("sgst", sgst);

        // Insert the new row
        db2.insert("historyTable", null, values);
        // Closes the handle right after the single insert, so no database stays open between
        // calculations.
        db2.close();
    }

    // Clear Display Results
    public void clearResults() {
        // Empties every result view and the display and hides all four result rows. The expression
        // strings are untouched, so callers that keep going, such as refreshResult, redraw the
        // display afterwards.
        label1.setText("");
        display.setText("");
        result1.setText("");
        label2.setText("");
        result2.setText("");
        cgstLabel.setText("");
        cgstResult.setText("");
        sgstLabel.setText("");
        sgstResult.setText("");
        kfcLabel.setText("");
        kfcResult.setText("");
        resultRow1.setVisibility(View.GONE);
        cgstRow.setVisibility(View.GONE);
        sgstRow.setVisibility(View.GONE);
        kfcRow.setVisibility(View.GONE);
    }

    /**
     * True while the number being typed already has a decimal point. It blocks a second point and
     * is reset by every operator and by percent.
     */
    public boolean hasDecimal;
    /**
     * Kind of the last token entered: "operator", "percent", "decimal", "operand", or empty after
     * a reset. pressKey and backspace decide replacements and implicit multiplications from it.
     */
    public String lastTokenType = "";

    /**
     * Appends a pressed key to the shown expression and to its evaluable form.
     *
     * @param expressionValue the text of the pressed key
     */
    public final void pressKey(String expressionValue) {
        // Each case appends the display form to expression and the engine form to
        // engineExpression, keeping each operator one character long in both strings. That is what
        // lets the operator-replacement steps drop exactly one character from each.
        boolean isAlreadyDisplayed = false;

        // Input stops once the shown expression reaches 140 characters. Further keys are ignored
        // without a message.
        if (expression.length() < 140) {
            switch (expressionValue) {
                case "÷":
                    // Two operators in a row replace each other. For "5+" followed by "÷", both
                    // strings lose the "+" and end as "5÷" and "5/".
                    if (lastTokenType.equals("operator")) {
                        if (expression.length() != 0) {
                            expression = expression.substring(0, expression.length() - 1);
                            engineExpression = engineExpression.substring(0, engineExpression.length() - 1);
                        }
                    }

                    // An operator on empty input gets a leading zero, so "÷" first gives "0÷" on
                    // screen and "0/" for the engine.
                    if (expression.length() == 0) {
                        expression = expression + "0÷";
                        engineExpression = engineExpression + "0/";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    } else {
                        expression = expression + "÷";
                        engineExpression = engineExpression + "/";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    }
                    break;

                case "x":
                case "×":
                    if (lastTokenType.equals("operator")) {
                        if (expression.length() != 0) {
                            expression = expression.substring(0, expression.length() - 1);
                            engineExpression = engineExpression.substring(0, engineExpression.length() - 1);
                        }
                    }

                    if (expression.length() == 0) {
                        expression = expression + "0×";
                        engineExpression = engineExpression + "0*";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    } else {
                        expression = expression + "×";
                        engineExpression = engineExpression + "*";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    }
                    break;

                // The display keeps the pressed minus symbol as it is, while the engine always
                // gets an ASCII hyphen.
                case "−":
                    if (lastTokenType.equals("operator")) {
                        if (expression.length() != 0) {
                            expression = expression.substring(0, expression.length() - 1);
                            engineExpression = engineExpression.substring(0, engineExpression.length() - 1);
                        }
                    }

                    if (expression.length() == 0) {
                        expression = expression + "0" + expressionValue;
                        engineExpression = engineExpression + "0-";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    } else {
                        expression = expression + expressionValue;
                        engineExpression = engineExpression + "-";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    }
                    break;

                case "+":
                    if (lastTokenType.equals("operator")) {
                        if (expression.length() != 0) {
                            expression = expression.substring(0, expression.length() - 1);
                            engineExpression = engineExpression.substring(0, engineExpression.length() - 1);
                        }
                    }

                    if (expression.length() == 0) {
                        expression = expression + "0+";
                        engineExpression = engineExpression + "0+";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    } else {
                        expression = expression + "+";
                        engineExpression = engineExpression + "+";
                        lastTokenType = "operator";
                        hasDecimal = false;
                    }
                    break;

                case ".":
                    // The key is ignored when the current number already has a point.
                    if (!hasDecimal) {
                        if (expression.length() == 0 || lastTokenType.equals("operator")) {
                            expression = expression + "0";
                            engineExpression = engineExpression + "0";
                        } else if (lastTokenType.equals("percent")) {
                            expression = expression + "x0";
                            engineExpression = engineExpression + "*0";
                        }

                        expression = expression + ".";
                        engineExpression = engineExpression + ".";
                        lastTokenType = "decimal";
                        hasDecimal = true;
                    }
                    break;

                case "%":
                    // Percent needs a number or point before it. It is ignored on empty input,
                    // right after an operator, and after another percent.
                    if (expression.length() > 0 && !lastTokenType.equals("percent") && !lastTokenType.equals("operator")) {
                        expression = expression + "%";
                        engineExpression = engineExpression + "%";
                        lastTokenType = "percent";
                        hasDecimal = false;
                    }
                    break;

                case "0": // also 00, 1, 2, 3, 4, 5, 6, 7, 8, 9
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                case "00":
                    // refreshResult() updates the display
                    isAlreadyDisplayed = true;

                    // Typing a digit after "=" or a GST step starts a new expression instead of
                    // appending to the result.
                    if (justEvaluated) {
                        expression = "";
                        engineExpression = "";
                    }

                    // "00" on empty input is reduced to a single "0", so an expression never
                    // starts with two zeros.
                    if (expressionValue.equals("00") && expression.length() == 0) {
                        expressionValue = "0";
                    }

                    // no leading zeros after a single "0"
                    if (!expression.equals("0") || (!expressionValue.equals("0") && !expressionValue.equals("00"))) {
                        // A digit right after a percent is joined by an implicit multiplication.
                        // "10%" then "5" gives "10%×5" on screen and "10%*5" for the engine.
                        if (lastTokenType.equals("percent")) {
                            expression = expression + "×" + expressionValue;
                            engineExpression = engineExpression + "*" + expressionValue;
                        } else {
                            expression = expression + expressionValue;
                            engineExpression = engineExpression + expressionValue;
                        }
                    }
                    lastTokenType = "operand";
                    // Digits trigger a live preview. refreshResult also redraws the display, which
                    // is why isAlreadyDisplayed skips the redraw below.
                    this.refreshResult();
                    break;
            }

            // Operator, point and percent keys redraw the display here with highlighted operators,
            // since they do not preview a result.
            if (!isAlreadyDisplayed) {
                display.setText(this.highlightOperators(expression));
            }
        }
    }

    /**
     * Deletes the last character of the display and restores the input state
     * (last token type and decimal flag) from what is left.
     */
    public final void backspace() {
        // Works on the display text, which is the formatted form of the expression, and rebuilds
        // both strings from it. refreshResult removes commas before evaluation.
        String expressionValue = display.getText().toString();
        if (expressionValue.length() != 0) {
            String lastCharacter = expressionValue.substring(expressionValue.length() - 1);
            expressionValue = expressionValue.substring(0, expressionValue.length() - 1);
            try {
                // On a one-character display the remaining text is empty and this substring
                // throws. The catch below then resets the input state.
                String secondLastCharacter = expressionValue.substring(expressionValue.length() - 1);
                if (secondLastCharacter.contains(".")) {
                    lastTokenType = "decimal";
                    hasDecimal = true;
                } else if (secondLastCharacter.contains("%")) {
                    lastTokenType = "percent";
                    hasDecimal = false;
                } else if (containsOperator(secondLastCharacter)) {
                    lastTokenType = "operator";
                    hasDecimal = false;
                    result2.setText("");
                } else if ("0123456789".contains(secondLastCharacter)) {
                    lastTokenType = "operand";
                    // Deleting a point re-enables typing one. Deleting an operator or percent
                    // exposes an earlier number whose point state is looked up below.
                    if (lastCharacter.equals(".")) {
                        hasDecimal = false;
                    } else if ("%+-−x÷×".contains(lastCharacter)) {
                        // look back to the previous operator for a decimal point
                        boolean foundDecimal = false;
                        // Scans leftwards from the end until an operator character. For "1.5+"
                        // with the "+" deleted, it meets "5" and then "." in "1.5", so hasDecimal
                        // becomes true.
                        for (int i = expressionValue.length(); i > 0; ) {
                            char token = expressionValue.charAt(--i);
                            if (token == '.') {
                                foundDecimal = true;
                            }
                            if (token == '+' || token == '−' || token == '*' || token == '/' || token == '÷' || token == '×' || token == 'x' || token == '-') {
                                break;
                            }
                        }
                        hasDecimal = foundDecimal;
                    }
                }
            } catch (Exception e) {
                // Reached when the display becomes empty, leaving no previous token to restore.
                lastTokenType = "";
                hasDecimal = false;
            }
            String remainingText = highlightOperators(expressionValue).toString();
            this.display.setText(remainingText);
            this.expression = remainingText;
            // The engine string is rebuilt by mapping the display operators back to engine ones.
            // Expanded percent groups from earlier are replaced by the shown "%" form, which
            // refreshResult expands again.
            this.engineExpression = remainingText.replace('x', '*').replace('×', '*').replace('÷', '/').replace('−', '-');
            this.refreshResult();
            // With nothing left there is nothing to preview, so the result view is cleared even if
            // the evaluation produced a value.
            if (remainingText.length() == 0) {
                result2.setText("");
            }
        } else {
            lastTokenType = "";
            hasDecimal = false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each case either returns early or breaks. Only cases that break reach the
            // justEvaluated reset after the switch.
            switch (v.getId()) {
                // Full reset: both expression strings, the stored amount, the token state and
                // every result view.
                case R.id.ac:
                    this.display.setText("");
                    this.expression = "";
                    this.engineExpression = "";
                    this.lastExpression = "";
                    hasDecimal = false;
                    lastTokenType = "";
                    clearResults();
                    return;
                // Breaks instead of returning, so backspace is followed by the justEvaluated
                // reset, and a rate press then uses the edited text.
                case R.id.cancel:
                    backspace();
                    break;
                case R.id.percent:
                    pressKey("%");

                    // A bare "%" engine string means nothing preceded the sign, so the input is
                    // dropped with a message instead of being evaluated.
                    if (this.engineExpression.equals("%")) {
                        Snackbar.make(this.mainLayout, "Please enter correct values", Snackbar.LENGTH_SHORT).show();
                        this.expression = "";
                        this.engineExpression = "";
                        clearResults();
                    } else {
                        this.refreshResult();
                    }
                    return;
                case R.id.equal:
                    // Clears the previews first. On an error the display therefore stays empty
                    // along with both strings.
                    clearResults();

                    engineExpression = expandPercent(engineExpression);
                    String resultValue = this.engine.evaluate(this.expression, this.engineExpression);
                    // Expects the engine to return the text "Error" on failure. Any other string
                    // is taken as a valid result.
                    if (resultValue.equals("Error")) {
                        Snackbar.make(this.mainLayout, "Please enter correct values", Snackbar.LENGTH_SHORT).show();
                        this.expression = "";
                        this.engineExpression = "";
                    } else {
                        this.display.setText(this.stripTrailingZero(resultValue));
                        this.expression = this.stripTrailingZero(resultValue);
                        this.engineExpression = this.stripTrailingZero(resultValue);
                        // As after a GST step, a rate button works from the result and a digit
                        // starts a new expression.
                        this.lastExpression = this.expression;
                        this.justEvaluated = true;
                        return;
                    }

                    break;
                // Rate buttons return directly, skipping the reset after the switch, so the
                // justEvaluated flag set by a successful GST step survives into the next press.
                case R.id.addgst3:
                    addGst(this.gstRate3, this.kfcRate, true);
                    return;
                case R.id.subgst3:
                    subtractGst(this.gstRate3, this.kfcRate, true);
                    return;
                case R.id.addgst5:
                    addGst(this.gstRate5, this.kfcRate, true);
                    return;
                case R.id.subgst5:
                    subtractGst(this.gstRate5, this.kfcRate, true);
                    return;
                case R.id.addgst12:
                    addGst(this.gstRate12_5, this.kfcRate, true);
                    return;
                case R.id.subgst12:
                    subtractGst(this.gstRate12_5, this.kfcRate, true);
                    return;
                case R.id.addgst18:
                    addGst(this.gstRate15, this.kfcRate, true);
                    return;
                case R.id.subgst18:
                    subtractGst(this.gstRate15, this.kfcRate, true);
                    return;
                case R.id.addgst28:
                    addGst(this.gstRate28, this.kfcRate, true);
                    return;
                case R.id.subgst28:
                    subtractGst(this.gstRate28, this.kfcRate, true);
                    return;
                case R.id.share:
                    // Get the values from the UI
                    String expValue = this.display.getText().toString();
                    // The share text only describes a calculation when the display, the tax amount
                    // and the total are all non-empty. Otherwise a plain recommendation message is
                    // shared.
                    String inputValue = this.display.getText().toString();

                    String gstAmount = this.result1.getText().toString();
                    String outputValue = this.result2.getText().toString();
                    String typeValue1 = this.label1.getText().toString();

                    String shareLink = "";
                    // The label text is reused with "Tax" replaced by "GST", so the rate shown in
                    // the shared text matches the on-screen label.
                    if ((!expValue.equals("")) && (!gstAmount.equals("")) && (!outputValue.equals(""))) {
                        shareLink = "Amount: " + inputValue + "\n" +
                                "Total " + typeValue1.replace("Tax", "GST") + ": " + gstAmount + "\n" +
                                "Net Amount: " + outputValue + "\n";

                        shareLink += "\n" + "Calculations done using NZ GST Calculator" + "\n" +
                                getString(R.string.app_short_link) + "\n";
                    } else {
                        shareLink = "Hey Fella!" + "\n\n" +
                                "Checkout NZ GST Calculator on Google Play - " + "\n" +
                                getString(R.string.app_short_link);
                    }

                    // The plain-text ACTION_SEND goes through a chooser, so the user picks the
                    // receiving app each time.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, shareLink);
                    startActivity(Intent.createChooser(i, "Share via"));
                    return;

                case R.id.history:
                    // Open the history screen on top of the calculator
                    FragmentActivity activity = getActivity();
                    HistoryFragment historyFragment = new HistoryFragment();
                    Bundle arguments = new Bundle();
                    historyFragment.setArguments(arguments);

                    // The history screen is added on top of this fragment, not in place of it, and
                    // goes on the back stack, so Back returns to the calculator with its state
                    // intact.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            // Container ID
                            .add(R.id.frame_layout, historyFragment)
                            .addToBackStack(null)
                            .commit();
                    return;

                case R.id.copy:
                    // Get the values from the UI
                    String expValue2 = this.display.getText().toString();
                    String gstamtValue = this.result1.getText().toString();
                    String outValue1 = this.result2.getText().toString();

                    // Check if result is available, then do the rest
                    if (expValue2.equals("") || gstamtValue.equals("") || outValue1.equals("")) {
                        // Copying needs a finished calculation. Any empty field stops it with a
                        // toast, and nothing is written to the clipboard.
                        Toast.makeText(this.context, R.string.toast_no_results_to_copy, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String inputValue2 = this.display.getText().toString();

                    String gstAmount2 = this.result1.getText().toString();
                    String outputValue2 = this.result2.getText().toString();
                    String typeValue3 = this.label1.getText().toString();

                    // Prepare text
                    String copyText = "Amount: " + inputValue2 + "\n" +
                            "Total " + typeValue3.replace("Tax", "GST") + ": " + gstAmount2 + "\n" +
                            "Net Amount: " + outputValue2;

                    copyText += "\n" + "\n" + "Calculations done using NZ GST Calculator" + "\n" +
                            getString(R.string.app_short_link) + "\n";

                    // Copy to Clipboard
                    try {
                        // Any failure getting the clipboard service or setting the clip shows the
                        // unable-to-copy toast instead of the generic error snackbar.
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("GST Calculator", copyText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this.context, R.string.toast_result_copied, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(this.context, R.string.toast_unable_to_copy, Toast.LENGTH_SHORT).show();
                    }
                    return;

                default:
                    // Every other clicked view is cast to Button and its label becomes the key, so
                    // digit, operator, point and double-zero labels must match the case strings in
                    // pressKey.
                    pressKey(((Button) v).getText().toString());
                    // prevent weirdness
                    justEvaluated = false;
                    return;
            }

            // prevent weirdness
            this.justEvaluated = false;

        } catch (Exception e) {
            // A failure in any handler, including casting a non-Button view in the default case,
            // is reported with a short snackbar and the state is left as it stood.
            Snackbar.make(mainLayout, getString(R.string.gst_err_msg2), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * returns true if string "s" contains any arithmetic operator
     */
    public final boolean containsOperator(String s) {
        // Counts "%" and the letter "x" as operators alongside the arithmetic signs.
        // highlightOperators uses it for single characters, and refreshResult and backspace use it
        // for whole strings.
        return s.contains("+") || s.contains("-") || s.contains("−") || s.contains("*") || s.contains("x") || s.contains("×") || s.contains("/") || s.contains("÷") || s.contains("%");
    }

    /**
     * Show result rows.
     */
    public void showResultRows() {
        // Shows the main result row and the kfc row and keeps the CGST and SGST rows hidden.
        // Whether kfc content is seen still depends on the wrapper visibility set by updateKfcRow.
        resultRow1.setVisibility(View.VISIBLE);
        cgstRow.setVisibility(View.GONE);
        sgstRow.setVisibility(View.GONE);
        kfcRow.setVisibility(View.VISIBLE);
    }

    /**
     * A rate of exactly 0.0 collapses the kfc wrapper. Any other value, negative included, shows
     * it with weight 1.5.
     */
    public void updateKfcRow(double kfcRate) {
        // Zero height with a weight lets the parent LinearLayout size the wrapper from its weight
        // share, so setting the weight to 0 together with GONE gives its space back to the other
        // rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);

        // reconfigure weights
        if (kfcRate == 0.0) {
            params.weight = 0;
            this.kfcWrapper.setLayoutParams(params);
            this.kfcWrapper.setVisibility(View.GONE);
        } else {
            params.weight = 1.5f;
            this.kfcWrapper.setLayoutParams(params);
            this.kfcWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update right hand side result/answer the app is working on
     */

    public final void refreshResult() {
        // Commas are removed from both strings because backspace can copy the formatted display
        // text, commas included, into them before evaluation.
        engineExpression = engineExpression.replace(",", "");
        expression = expression.replace(",", "");
        this.engineExpression = expandPercent(engineExpression);
        // The previous preview is saved before clearResults wipes it, so that it can be shown
        // again if the new expression does not evaluate.
        String oldResult = result2.getText().toString();

        clearResults();

        display.setText(highlightOperators(expression));
        String result = engine.evaluate(expression, engineExpression);
        // A half-typed expression that makes the engine return "Error" keeps showing the last good
        // preview.
        if (!result.equals("Error")) {
            result2.setText(stripTrailingZero(result));
        } else {
            result2.setText(oldResult);
        }

        // A plain number without any operator or percent shows no preview, since the display
        // already shows it.
        if (!containsOperator(this.engineExpression)) {
            result2.setText("");
        }
    }


    /**
     * returns spanString with colored highlighted operators
     */
    public final Spannable highlightOperators(String text) {
        // Formats the text first and then colors each operator character in that same formatted
        // string. Callers that need the plain text use toString on the returned span.
        String formattedText = Utils.formatNumber(text);
        Spannable spanString = new SpannableString(formattedText);

        List<Integer> operatorIndexes = new ArrayList<Integer>();

        if (containsOperator(formattedText)) {
            for (int j = 0; j < formattedText.length(); j++) {
                // Each character is tested on its own, so every operator symbol, including "%" and
                // the letter "x", is colored.
                if (containsOperator(""+formattedText.charAt(j)))
                    operatorIndexes.add(j);  // index of operators
            }

            for (int k = 0; k < operatorIndexes.size(); k++) {
                // Each span covers exactly one operator character, at indices taken from the same
                // formatted text it is applied to.
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorOperator)), operatorIndexes.get(k), (operatorIndexes.get(k)) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spanString;
    }

    /**
     * Expands the percent in a String.
     * "100+10%" becomes "(100)*(1+(10/100))"
     * and a lone "10%" becomes "(1*(10/100))".
     */
    public final String expandPercent(String uncookedPercent) {
        // Rewrites one percent sign per pass from left to right until none is left. For "50%+10%",
        // the first pass gives "(1*(50/100))+10%", and the second uses that whole text as the
        // history before "+".
        while (uncookedPercent.contains("%")) {
            int percentIndex = uncookedPercent.indexOf("%");
            String uncookedOperand = uncookedPercent.substring(0, percentIndex);
            String rest = uncookedPercent.substring(percentIndex + 1);
            String uncookedHistory;
            String operator;
            String cookedPercent;
            int operatorIndex = percentIndex;

            // walk back over the number in front of the percent sign
            do {
                // Walks left from the "%" over digits and points. Afterwards operator holds the
                // first character that is not part of the number, or the first character of the
                // text when the number starts the expression. For "100+10%" the walk stops with
                // operator "+" and operatorIndex at 3.
                operator = uncookedPercent.substring(operatorIndex - 1, operatorIndex);
            } while (--operatorIndex > 0 && ".0123456789".contains(operator));

            // Still a digit or point here means the walk reached the start of the text, so the
            // percent is taken as a plain fraction of 1.
            if (".0123456789".contains(operator)) {
                cookedPercent = "(1" + "*(" + uncookedOperand.substring(0, percentIndex) + "/100))";
            } else {
                // The text before the operator becomes the base, and the operator joins 1 to the
                // fraction. "200-5%" becomes "(200)*(1-(5/100))", which is 190.
                uncookedHistory = uncookedOperand.substring(0, operatorIndex);
                String uncookedNumber = uncookedOperand.substring(operatorIndex + 1, percentIndex);
                cookedPercent = "(" + uncookedHistory + ")*(1" + operator + "(" + uncookedNumber + "/100))";
            }

            // Any text after the percent sign is kept unchanged and is scanned again on the next
            // pass.
            uncookedPercent = cookedPercent + rest;
        }

        return uncookedPercent;
    }

    /**
     * removes trailing zero from result
     * if the input has decimal and the last characters are .0 then it will delete .0 from the
     * string,
     * Otherwise it return the value
     */
    public final String stripTrailingZero(String result) {
        // Only an exact ".0" after the first point is removed. "12.0" becomes "12", while "115.00"
        // and "1.05" are returned unchanged.
        if (result.contains(".")) {
            int i = result.indexOf(".");
            if (result.substring(i).equals(".0")) {
                result = result.substring(0, i);
            }
        }
        return result;
    }

    /**
     * Rounds to two decimals, half up.
     */
    public static BigDecimal roundToCents(double value) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 2.345 rounds half
        // up to 2.35. The result always has two decimals, as in "115.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, and it counts as granted only when exactly one result
        // came back and it is PERMISSION_GRANTED. Any other outcome shows the denied message.
        switch (requestCode) {
            case REQUEST_EXTERNAL_FILE:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(this.mainLayout, "Write permission was granted. Screenshot captured.", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(this.mainLayout, "Write permission request was denied.", Snackbar.LENGTH_SHORT).show();
                }
        }
    }
}
