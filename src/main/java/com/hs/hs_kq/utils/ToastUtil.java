package com.hs.hs_kq.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
	
	  private static final int SHOW_TIME = Toast.LENGTH_SHORT;
	  private static final int SHOW_TIME_SHORT = 500;
	    /**
	     * 当前是否允许显示Toast
	     */
	    private static Boolean mToastbool = true;
	    private static Toast mToast = null;
	    /**
	     * 两次显示Toast之间的最短间隔（毫秒）
	     */
	    private static int WaitTime = 1500;

	    /**
	     * 静态方法，显示内容，指定显示位置
	     * @param context 上下文对象
	     * @param showString 显示的内容
	     * @param X 相对X轴的位置
	     * @param Y 相对Y轴的位置
	     */
	    public static void show(Context context,String showString,int X,int Y)
	    {
			// Using the application context keeps the static toast from holding on to an Activity.
			Toast toast = Toast.makeText(context.getApplicationContext(), showString,SHOW_TIME);
			// With LEFT|TOP gravity, X and Y are pixel offsets from the top-left corner.
			toast.setGravity(Gravity.LEFT|Gravity.TOP, X, Y);
			toast.show();
		}

	    /**
	     * 显示Toast,有图片需要setGravity(Gravity.CENTER, 0, 0);
	     * @param context
	     * @param showString
	     */
	    @SuppressLint("NewApi")
	    public static void show(Context context,String showString)
	    {
	    	try {
				// Null or empty text shows nothing, and any exception from building or showing the
				// toast is only printed.
				if (!TextUtils.isEmpty(showString)) {
					Toast toast = Toast.makeText(context, showString, SHOW_TIME);
					toast.setGravity(Gravity.BOTTOM, 0, 200);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	  	}

	  /**
	     * toast相对于所处的Activity的边距
	     * @param context
	     * @param leftmargin 水平边距，占容器宽度的比例
	     * @param rightmargin 垂直边距，占容器高度的比例
	     * @param showString
	     */
	    public static void show(Context context,float leftmargin,float rightmargin,String showString)
	    {
			// Margins are fractions of the container size, for example 0.1f is ten percent.
			Toast toast = Toast.makeText(context.getApplicationContext(), showString,SHOW_TIME);
			toast.setMargin(leftmargin, rightmargin);
			toast.show();
		}

	    /**
	     * Without an explicit time, the toast stays up for SHOW_TIME_SHORT, which is 500 ms.
	     */
	    public static void showToast(Context context, String showString) {
	        showToast(context.getApplicationContext(), showString, SHOW_TIME_SHORT);
	    }
	    /**
	     * The timer calls show() right away and again every 3000 ms. A second task on the same timer
	     * cancels the toast and the timer after showTime ms, so longer times show the toast more
	     * than once.
	     */
	    public static void showToast(Context context, String showString, int showTime) {
	        final Toast toast = Toast.makeText(context, showString, SHOW_TIME);
	        toast.setGravity(Gravity.CENTER,0,0);
	        final Timer timer = new Timer();
	        TimerTask task =new TimerTask() {
	            @Override
	            public void run() {
	                toast.show();
	            }
	        };
	        timer.schedule(task, 0, 3000);
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                toast.cancel();
	                timer.cancel();
	            }
	        }, showTime);
	    }
	    /**
	     * 限制显示频率，避免Toast连续显示浪费用户时间
	     *
	     * @param context
	     * @param text
	     */
	    public static void MakeTextAndShow(Context context, String text) {
	        // Each call replaces mToast even when the throttle then suppresses it, so Cancel()
	        // acts on the latest toast.
	        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
	        Show();
	    }

	    /**
	     * 限制显示频率，避免Toast连续显示浪费用户时间
	     */
	    private static void Show() {
	        // After a toast is shown, later calls are dropped until a background thread resets the
	        // flag WaitTime ms (1500) later. If that thread is interrupted, the flag stays false.
	        if (mToastbool) {
	            mToast.show();
	            mToastbool = false;
	            new Thread() {
	                @Override
	                public void run() {
	                    try {
	                        Thread.sleep(WaitTime);
	                        mToastbool = true;
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }.start();
	        }
	    }

	    /**
	     * 取消Toast操作
	     */
	    public static void Cancel()
	    {
	        // Before any MakeTextAndShow call there is no toast, and nothing happens.
	        if (mToast!=null)
	        {
	            mToast.cancel();
	        }

	    }
}
