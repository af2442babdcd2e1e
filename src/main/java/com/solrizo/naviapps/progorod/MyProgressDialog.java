package com.solrizo.naviapps.progorod;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "hour glass" dialog of ProGorodView. Its own static show returns this class.
 */
public class MyProgressDialog extends ProgressDialog
{
	public MyProgressDialog(Context context)
	{
		super(context);
	}
	
	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
		boolean indeterminate, boolean cancelable)
	{
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
