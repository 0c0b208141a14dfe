/*
 * Tracks activities that callers register, in a main list and a separate help list, through one
 * shared instance returned by getInstance. exit finishes the main list and ends the process.
 * exitHelp finishes only the help list. exitActivity finishes every main-list activity except the
 * one passed in.
 */
package ice.lanvivia.common.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 关闭所有Activity操作用的类
 */
public class SysApplication extends Application {
 
    private  List<Activity> appList = new LinkedList<Activity>();
    private  List<Activity> helpAppList = new LinkedList<Activity>();
    private static SysApplication ins;
 
    /**
     * 实现Application单例
     * @return
     */
    public synchronized static SysApplication getInstance() {
    	// The method is synchronized, so two threads calling at once cannot each create an
    	// instance.
    	if (null == ins) {
    		ins = new SysApplication();
    	}
        return ins;
    }
 
    /**
     * 往集合中添加activity
     * @param activity
     */
    public void add(Activity activity) {
    	appList.add(activity);
    }
    
    /**
     * 往帮助的里集合中添加activity
     * @param activity
     */
    public void addHelp(Activity activity) {
    	helpAppList.add(activity);
    }
    
    /**
     * 关闭所有Activity并退出程序
     */
    public void exit() { 
        try {
            for (Activity activity : appList) {
                // Null entries and activities already finishing are skipped, so finish is not
                // called on them twice.
                if (activity != null && !activity.isFinishing())
                    activity.finish();
            }
            appList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placing this in finally ends the process even when finishing an activity throws.
            System.exit(0);
        }
    }
    /**
     * 关闭帮助Activity
     */
    public void exitHelp() { 
    	try {
    		for (Activity activity : helpAppList) {
    			if (activity != null && !activity.isFinishing())
    				activity.finish();
    		}
    		// Clearing the list drops the finished activities, so a later exitHelp starts from an
    		// empty list.
    		helpAppList.clear();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void exitActivity(Activity currentActivity) { 
        try {
            for (Activity activity : appList) {
                if (activity != null && !activity.equals(currentActivity) && !activity.isFinishing())
                    activity.finish();
            }
            // The whole list is cleared, including the kept activity, so it must be added again
            // for exit to close it.
            appList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
