/*
 * Lazily created single instance whose str2Float parses text to a float. It returns 0 for an empty
 * string, for null, or for text that fails to parse.
 */
package ice.lanvivia.utils;

public class IEN {

	private static IEN instance;

	public static IEN instance() {
		if (instance == null) {
			instance = new IEN();
		}
		return instance;
	}
	
	public float str2Float(String f){
		try{
			if(!"".equals(f)){
				return Float.parseFloat(f);
			}
		}catch(Exception e){
		}
		return 0f;
	}
	
}
