/*
 * Serializable class with no fields, so instances carry nothing beyond their type.
 */
package ice.lanvivia.myvo.recognition;

import java.io.Serializable;

public class MessageVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
