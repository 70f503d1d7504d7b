/*
 * Holds one simulation choice: a label that toString shows, a value, and a duration in
 * milliseconds that stays 4000 when the empty constructor is used.
 */
package k.a.a.j1.u.simulation;

public class SimulationItem {

    public String value = "";
    public String label = "";
    public long durationMs = 4000;

    public SimulationItem() {
    }

    public SimulationItem(String label, String value, long durationMs) {
        this.label = label;
        this.value = value;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return label;
    }
}
