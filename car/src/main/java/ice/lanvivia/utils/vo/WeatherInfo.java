/*
 * Serializable holder for a city's weather, kept as raw strings. Three derived getters compose the
 * condition, the temperature range and the car wash line for display.
 */
package ice.lanvivia.utils.vo;

import java.io.Serializable;

/**
 * 天气
 */
public class WeatherInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;
	private String status1;
	private String status2;
	private String temperature1;
	private String temperature2;
	private String pollution_l;
	private String xcz_l;
	private String savedate_weather;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStatus1() {
		return status1;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	public String getStatus2() {
		return status2;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public String getTemperature1() {
		return temperature1;
	}

	public void setTemperature1(String temperature1) {
		this.temperature1 = temperature1;
	}

	public String getTemperature2() {
		return temperature2;
	}

	public void setTemperature2(String temperature2) {
		this.temperature2 = temperature2;
	}

	public String getPollution_l() {
		return pollution_l;
	}

	public void setPollution_l(String pollution_l) {
		this.pollution_l = pollution_l;
	}

	public String getXcz_l() {
		return xcz_l;
	}

	public void setXcz_l(String xcz_l) {
		this.xcz_l = xcz_l;
	}

	public String getSavedate_weather() {
		return savedate_weather;
	}

	public void setSavedate_weather(String savedate_weather) {
		this.savedate_weather = savedate_weather;
	}

	/** 天气, 如 晴转多云 */
	public String getStatus() {
		// When status2 is missing or the same as status1, only status1 shows: "晴" with "晴" gives
		// "晴", and "晴" with "多云" gives "晴转多云".
		if (status2 == null || status2.equals(status1)) {
			return status1;
		}
		return status1 + "转" + status2;
	}

	/** 气温范围, 如 18~26℃ */
	public String getTemperature() {
		// temperature2 comes first, so temperature1 "26" with temperature2 "18" gives "18~26℃"; a
		// null field prints as "null".
		return temperature2 + "~" + temperature1 + "℃";
	}

	/** 洗车指数 */
	public String getXcz() {
		// Prefixes the raw level text, so the level "适宜" shows as "洗车适宜".
		return "洗车" + xcz_l;
	}
}
