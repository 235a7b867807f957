package app.gst.core.model;

import java.util.ArrayList;
import java.util.List;

public class UnitGroup {
    public int groupId;
    public List<UnitDefinition> units;

    // Empty placeholder used before a real group is shown.
    public UnitGroup() {
        this.groupId = 0;
        this.units = new ArrayList<>();
    }

    public UnitGroup(int groupId, List<UnitDefinition> units) {
        this.groupId = groupId;
        this.units = units;
    }
}
