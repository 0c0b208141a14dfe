/*
 * Declares an empty class with no fields or methods.
 */
package ice.lanvivia.drivingcar.adapter;

public class DrivingcarSquareHotAdapter {

}
