/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package ice.lanvivia.myvo;

public class KingBitmap {
}
