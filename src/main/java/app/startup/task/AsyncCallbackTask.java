/*
 * Base for background tasks that end in a Boolean: onPostExecute passes true to callback.onResult
 * with code 0 and false to callback.onError with code -1, and does nothing when callback is null.
 */
package app.startup.task;

import android.content.Context;
import android.os.AsyncTask;

import app.crashreport.ResultCallback;

/**
 * 异步任务包装，结果回调
 */
public abstract class AsyncCallbackTask extends AsyncTask< Object, Object, Boolean >
{

	public Context context;
	public ResultCallback callback;

	public AsyncCallbackTask( Context con, ResultCallback callback )
	{
		this.context = con;
		this.callback = callback;
	}

	@Override
	public void onPostExecute( Boolean aBoolean )
	{
		if( callback != null )
		{
			if( aBoolean )
			{
				callback.onResult( 0, aBoolean );
			}
			else
			{
				callback.onError( -1, aBoolean );
			}
		}
	}

}
