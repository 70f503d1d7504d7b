/*
 * Links a selection widget to a GameShowSimulationView by copying the chosen position into the
 * view's currentIndex field. When the selection is cleared the last index stays in place, because
 * onNothingSelected does nothing.
 */
package k.a.a.j1.u.simulation;

import android.view.View;
import android.widget.AdapterView;

import com.draviria.joyride.game.gameshow.hostsimulationtests.GameShowSimulationView;

public class SimulationItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final GameShowSimulationView simulationView;

    public SimulationItemSelectedListener(GameShowSimulationView simulationView) {
        this.simulationView = simulationView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Only the adapter position is stored; the selected row view and id are not passed on.
        simulationView.currentIndex = position;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
