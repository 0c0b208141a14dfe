/*
 * Loads OBD help entries once from the obd_help.xml resource into a static map keyed by id, then
 * serves lookups by id. The first getInstance call runs the constructor, which pull-parses the
 * XML: each help element becomes one ObdHelpInfo, filled from its title, description and id
 * children and stored when the element closes. If the resource is missing, the map stays null and
 * every lookup returns null.
 */
package ice.lanvivia.obd.data;

import android.annotation.SuppressLint;
import android.util.Xml;

import ice.lanvivia.utils.vo.ObdHelpInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * obd帮助文档读取任务
 */
public class GetObdHelpTask {

	@SuppressLint("UseSparseArrays")
	private GetObdHelpTask() {

		// The name has no leading slash, so it is resolved relative to this class's package.
		InputStream inputStream = getClass().getResourceAsStream("obd_help.xml");

		try {

			if (inputStream != null) {

				// Created before parsing starts, so after a parse error caught below, the entries
				// stored so far are still usable.
				helpmap = new HashMap<Integer, ObdHelpInfo>();

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inputStream, "utf-8");
				int eventType = parser.getEventType();
				ObdHelpInfo help = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("help".equals(parser.getName())) {
							help = new ObdHelpInfo();
						}
						if ("title".equals(parser.getName())) {
							// nextText reads the element's text and leaves the parser on its end
							// tag; break skips the remaining name checks.
							help.setTitle(parser.nextText());
							break;
						}
						if ("description".equals(parser.getName())) {
							help.setDescription(parser.nextText());
							break;
						}
						if ("id".equals(parser.getName())) {
							help.setId(Integer.parseInt(parser.nextText()));
						}

						break;
					case XmlPullParser.END_TAG:
						if ("help".equals(parser.getName())) {
							// Keyed by id, so a later entry with the same id replaces an earlier
							// one.
							helpmap.put(help.getId(), help);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static GetObdHelpTask ins;

	public static GetObdHelpTask getInstance() {

		if (ins == null) {
			ins = new GetObdHelpTask();
		}

		return ins;
	}

	/**
	 * 获取Obd输出码对应的帮助文档
	 * 
	 * @param id
	 *            obd输出码
	 * @throws Exception
	 */
	public ObdHelpInfo getObdHelpInfo(Integer id) throws Exception {

		return helpmap != null ? helpmap.get(id) : null;
	}

	private static Map<Integer, ObdHelpInfo> helpmap;

}
