/*
 * Starts a GetWeatherRunnable for a city on a new thread, reporting to the given handler under
 * what, through one lazily created shared instance.
 */
package ice.lanvivia.myservice;

import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myrun.GetWeatherRunnable;

public class WeatherService
{
	protected static WeatherService ins;
	
	public static WeatherService instance()
	{
		if(ins==null)
			ins=new WeatherService();
		return ins;
	}
	
	public void getWeather(IceHandler handler,int what,String city)
	{
		new Thread(new GetWeatherRunnable(city,handler,what)).start();
	}
	
}
