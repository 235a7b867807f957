/*
 * Holds a currency's code and its display name for one listed row.
 */
package app.model;

public class Currency {
    public String code;
    public String name;

    public Currency(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
