/*
 * Maps the main screen's activity request codes to named constants and back, so a returned int
 * selects its case.
 */
package ice.eparkspace.global;

/**
 * startActivityForResult request codes, per screen.
 */
public class GlobalActivityResultFlag {

	public static enum MainActivityEnum {
		DEFAULT(0),
		CurOrder(1),
		Recharge(2),
		ManualPosition(3);

		/**
		 * valueOf(int) matches literal codes, so a new constant also needs its own case there.
		 */
		public int val;

		MainActivityEnum(int val) {
			this.val = val;
		}

		/** Unknown codes decode to DEFAULT. */
		public static MainActivityEnum valueOf(int value) {
			switch (value) {
			case 1:
				return CurOrder;
			case 2:
				return Recharge;
			case 3:
				return ManualPosition;
			default:
				return DEFAULT;
			}
		}
	}
}
