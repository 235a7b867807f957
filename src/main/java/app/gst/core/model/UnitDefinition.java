package app.gst.core.model;

public class UnitDefinition {
    public int id;
    // String resource id of the unit's name.
    public int labelId;
    // How many base units one of this unit is, and its reciprocal.
    public double toBaseFactor;
    public double fromBaseFactor;

    public UnitDefinition(int id, int labelId, double toBaseFactor, double fromBaseFactor) {
        this.id = id;
        this.labelId = labelId;
        this.toBaseFactor = toBaseFactor;
        this.fromBaseFactor = fromBaseFactor;
    }
}
