/*
 * Pairs two RoadBookVo items as the left and right cells of one row; both fields are public as
 * well as reachable through getters and setters, and each stays null until set.
 */
package ice.lanvivia.drivingcar.modle;

import ice.lanvivia.myvo.RoadBookVo;

public class RouteBookVoRow {


    public RoadBookVo getItemLeft() {
        return itemLeft;
    }

    public void setItemLeft(RoadBookVo itemLeft) {
        this.itemLeft = itemLeft;
    }

    public RoadBookVo getItemRight() {
        return itemRight;
    }

    public void setItemRight(RoadBookVo itemRight) {
        this.itemRight = itemRight;
    }

    public RoadBookVo itemLeft;

    public RoadBookVo itemRight;
}
