/*
 * Counts how many pages of winners to show. It sums the players of every team in the map and
 * divides by the page size, rounding up. It also reads the slow-page count and the slow and fast
 * page durations from the shared app parameters, multiplying the durations by 1000 so they serve
 * as millisecond delays.
 */
package gameshow.winners;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.models.AppParamModel;

import java.util.Map;

public class WinnerPager {
    public Map<String, GameWinnerModel> teamWinners;
    public boolean rotate;
    public int pageSize;
    public int totalPlayers;
    public int pageCount;
    public int slowPageCount;
    public long slowPageDuration;
    public long fastPageDuration;

    /**
     * @param pageSize    number of winners rendered each page
     */
    public WinnerPager(Map<String, GameWinnerModel> teamWinners, int pageSize, boolean rotate){
        this.teamWinners = teamWinners;
        this.rotate = rotate;
        this.pageSize = pageSize;
        this.totalPlayers = 0;
        for (String key : this.teamWinners.keySet()) {
            GameWinnerModel teamWinner = this.teamWinners.get(key);
            int playersPerTeam = teamWinner.getTeam().getTeamPlayers().size();
            this.totalPlayers = this.totalPlayers + playersPerTeam;
        }
        // Ceiling division: 13 players with pageSize 6 give 13/6 = 2, plus 1, so 3 pages, while 12
        // players give exactly 2; a pageSize of zero throws ArithmeticException here.
        if (totalPlayers % pageSize == 0) {
            this.pageCount = this.totalPlayers / pageSize;
        } else {
            this.pageCount = this.totalPlayers / pageSize + 1;
        }
        this.slowPageCount = AppParamModel.getInstance().getWinnerListSlowPageCount();
        this.slowPageDuration = (long)(AppParamModel.getInstance().getWinnerListSlowPageDuration() * 1000);
        this.fastPageDuration = (long)(AppParamModel.getInstance().getWinnerListFastPageDuration() * 1000);
    }
}
