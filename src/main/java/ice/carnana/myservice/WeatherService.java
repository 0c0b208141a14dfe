package ice.carnana.myservice;

import ice.carnana.myhandler.IceHandler;
import ice.carnana.myrun.GetWeatherRunnable;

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
