/*
 * Fetches weather for one city and reports it through a Handler message. run builds a query URL on
 * a base from GU, sends it with SendUrl, and passes the reply to getWeatherInfo, which copies
 * known XML elements into a WeatherInfo. Exactly one message goes out under the given what code:
 * arg1 is 1 with the WeatherInfo in obj on success, 0 otherwise.
 */
package ice.lanvivia.myrun;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.vo.WeatherInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获得天气的线程类
 */
public class GetWeatherRunnable implements Runnable {

    /**
     * City sent to the service; run may shorten it in place.
     */
    private String city;
    private Handler handler;
    private int what;

    public GetWeatherRunnable(String city, Handler handler, int what) {
        this.city = city;
        this.handler = handler;
        this.what = what;
    }

    public void run() {
        Message msg = handler.obtainMessage(what);
        // arg1 starts at 0 so that an exception below still produces a failure message.
        msg.arg1 = 0;
        try {
            // http://php.weather.sina.com.cn/xml.php?city=<city>&password=<passwd>&day=0
            if (city.endsWith("市"))
                city = city.substring(0, city.lastIndexOf("市"));
            StringBuffer sb = new StringBuffer(ice.lanvivia.myglobal.GU.getWeatherUrl());
            // The city is URL-encoded as GB2312 before being appended as the query value.
            sb.append("city=").append(URLEncoder.encode(city, "gb2312"));
            sb.append("&password=PASSWORD_PLACEHOLDER&day=0");
            LanviVia.pl("getWeather:" + sb.toString());
            String res = new SendUrl().sendUrl(sb.toString());
            InputStream in = new ByteArrayInputStream(res.getBytes());
            // getWeatherInfo never returns null, so arg1 becomes 1 whenever the request and parse
            // finish without an exception.
            WeatherInfo weatherInfo = getWeatherInfo(in);
            if (weatherInfo != null) {
                msg.arg1 = 1;
                msg.obj = weatherInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent outside the try so the handler hears back on both success and failure.
        handler.sendMessage(msg);
    }

    /**
     * 解析HTTP返回的天气数据
     *
     * @param is
     * @return
     * @throws Exception
     */
    private WeatherInfo getWeatherInfo(InputStream is) throws Exception {
        // Walks parse events until END_DOCUMENT. At each start tag whose name matches a known
        // field, nextText reads that element's text into the WeatherInfo. Other tags are skipped,
        // a repeated tag overwrites the earlier value, and fields absent from the XML stay unset.
        // Parse errors propagate to run.
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(is, "utf-8");
        int type = pullParser.getEventType();
        WeatherInfo w = new WeatherInfo();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("city".equals(pullParser.getName())) {
                        w.setCity(pullParser.nextText());
                    } else if ("status1".equals(pullParser.getName())) {
                        w.setStatus1(pullParser.nextText());
                    } else if ("status2".equals(pullParser.getName())) {
                        w.setStatus2(pullParser.nextText());
                    } else if ("temperature1".equals(pullParser.getName())) {
                        w.setTemperature1(pullParser.nextText());
                    } else if ("temperature2".equals(pullParser.getName())) {
                        w.setTemperature2(pullParser.nextText());
                    } else if ("xcz_l".equals(pullParser.getName())) {
                        w.setXcz_l(pullParser.nextText());
                    } else if ("pollution_l".equals(pullParser.getName())) {
                        w.setPollution_l(pullParser.nextText());
                    } else if ("savedate_weather".equals(pullParser.getName())) {
                        w.setSavedate_weather(pullParser.nextText());
                    }
                    break;
                default:
                    break;
            }
            type = pullParser.next();
        }
        return w;
    }
}
