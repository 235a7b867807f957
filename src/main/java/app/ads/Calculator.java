package app.ads;

import com.fathzer.soft.javaluator.DoubleEvaluator;
import com.fathzer.soft.javaluator.Function;
import com.fathzer.soft.javaluator.Parameters;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;

public class Calculator {
    // A point in every locale, as in the unrounded results that String.valueOf gives.
    public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
    /**
     * No integer digit is required, so 0.5 formats as ".5"; evaluate restores the zero.
     */
    public static DecimalFormat decimals10 = new DecimalFormat(".##########", symbols);
    public static DecimalFormat decimals2 = new DecimalFormat(".##", symbols);
    public static DecimalFormat decimals3 = new DecimalFormat(".###", symbols);
    public static DecimalFormat decimals4 = new DecimalFormat(".####", symbols);
    public static DecimalFormat decimals5 = new DecimalFormat(".#####", symbols);
    public static DecimalFormat decimals6 = new DecimalFormat(".######", symbols);
    public static DecimalFormat decimals7 = new DecimalFormat(".#######", symbols);
    public static DecimalFormat decimals8 = new DecimalFormat(".########", symbols);
    public static DecimalFormat decimals9 = new DecimalFormat(".#########", symbols);
    public double lastResult = 0.0d;
    public DoubleEvaluator engine;
    public Parameters functions;
    public final Function sqrtFunction = new Function("sqrt", 1, 1);
    public final Function factorialFunction = new Function("!", 1, 1);
    public final Function cubeRootFunction = new Function("crt", 1, 1);
    public final Function combFunction = new Function("comb",2,2);
    public final Function permuFunction = new Function("permu",2,2);

    public Calculator() {
        Parameters parameters = DoubleEvaluator.getDefaultParameters();
        this.functions = parameters;
        parameters.add(this.sqrtFunction);
        this.functions.add(this.factorialFunction);
        this.functions.add(this.cubeRootFunction);
        this.functions.add(combFunction);
        this.functions.add(permuFunction);
        // the evaluator is built only after all custom functions are registered
        this.engine = new DoubleEvaluator(this.functions) {
            @Override
            protected Double evaluate(Function function, Iterator<Double> arguments, Object evaluationContext) {
                if (function == sqrtFunction) {
                    return Math.sqrt(arguments.next());
                } else if (function == factorialFunction) {
                    return (double) factorialOf(Calculator.this, arguments.next().intValue());
                } else if (function == cubeRootFunction) {
                    return Math.cbrt(arguments.next());
                } else if (function == combFunction || function == permuFunction) {
                    int n = arguments.next().intValue();
                    int r = arguments.next().intValue();
                    // nPr = n!/(n-r)!, and nCr divides that by r! as well
                    double permutations = (double) factorialOf(Calculator.this, n) / factorialOf(Calculator.this, n - r);
                    return function == combFunction ? permutations / factorialOf(Calculator.this, r) : permutations;
                }
                return super.evaluate(function, arguments, evaluationContext);
            }
        };
    }

    /**
     * Exact only for 0 to 12, because 13! overflows int and wraps. A negative x never reaches the
     * base case and recurses until StackOverflowError.
     */
    public final int factorial(int x) {
        if (x == 0 || x == 1) {
            return 1;
        }
        return x * factorial(x - 1);
    }
    /**
     * Gives the same result as calculator.factorial(x), with the first step done here.
     */
    public static int factorialOf(Calculator calculator, int x) {
        if (x == 0 || x == 1) {
            return 1;
        }
        return x * calculator.factorial(x - 1);
    }

    /**
     * Balances parentheses by count only, not by position. Example: "(2)(3)" becomes
     * "(((2)*(3)))".
     */
    public String normalizeExpression(String str) {
        String replace;
        StringBuilder sb = new StringBuilder(str);
        int opening = 0;
        int closing = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '(') {
                opening++;
            } else if (str.charAt(i) == ')') {
                closing++;
            }
        }
        // One ')' is appended for every '(' and one '(' is prepended for every ')', so the two
        // totals always end up equal.
        for (int i = opening; i > 0; i--) {
            sb.append(')');
        }
        for (int i = closing; i > 0; i--) {
            sb.insert(0, '(');
        }

        replace = sb.toString();

        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < replace.length(); i++) {
            temp.append(replace.charAt(i));
            // The last character has no successor to pair with.
            if (i != replace.length() - 1) {
                // Adjacent groups ")(" are multiplied.
                if (replace.charAt(i) == ')' && replace.charAt(i + 1) == '(') {
                    temp.append('*');
                }
                // An empty group "()" becomes "(1)".
                if (replace.charAt(i) == '(' && replace.charAt(i + 1) == ')') {
                    temp.append('1');
                }
            }
        }
        replace = temp.toString();
        return replace;
    }

    public String evaluate(String shownExpression, String expression) {
        // If evaluation throws, the text reached so far is returned.
        String str = "Error";
        int result;
        try {
            double doubleValue = this.engine.evaluate(normalizeExpression(expression)).doubleValue();
            this.lastResult = doubleValue;
            result = 1;
            str = String.valueOf(doubleValue);

            // Works on the plain text of the double; without a dot nothing is reformatted.
            String[] strArr = str.split("\\.");
            if (strArr.length > result) {
                int length = strArr[0].length();
                int length2 = strArr[result].length();
                // Limits the result to 12 characters: integer part, dot and at most max fraction
                // digits. Example: 123.456789012345 gives max 8 and formats to 123.45678901.
                int max = 12 - length - 1;
                if (max < length2) {
                    DecimalFormat decimalFormat;
                    // A max of 0 or less, or 10, falls through to decimals10.
                    if (max == 1 || max == 2) {
                        decimalFormat = decimals2;
                    } else if (max == 3) {
                        decimalFormat = decimals3;
                    } else if (max == 4) {
                        decimalFormat = decimals4;
                    } else if (max == 5) {
                        decimalFormat = decimals5;
                    } else if (max == 6) {
                        decimalFormat = decimals6;
                    } else if (max == 7) {
                        decimalFormat = decimals7;
                    } else if (max == 8) {
                        decimalFormat = decimals8;
                    } else if (max == 9) {
                        decimalFormat = decimals9;
                    } else {
                        decimalFormat = decimals10;
                    }
                    str = decimalFormat.format(this.lastResult);
                    // A one-character integer part of 0 is dropped by these patterns. Example: 1/3
                    // formats to ".3333333333" and is returned as "0.3333333333"; -1/3 formats to
                    // "-.333333333" and is returned as "-0.333333333".
                    if (length == 1 & str.substring(0, result).equals(".")) {
                        str = "0" + str;
                    } else if (length == 2 & str.startsWith("-.")) {
                        str = "-0" + str.substring(1);
                    }
                }
            }
        } catch (Exception e) {
            // on failure the last text reached is returned
        }
        return str;
    }
}
