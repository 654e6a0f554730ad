package com.teltezo.baselibrary.view;

import android.app.Activity;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KBaseException;

public class ErrorDilaog {
	/**
	 * Shared by every activity, so only one error dialog can be up at a time. It is reset only by
	 * the dialog's button callback or by setIsShowDilaog.
	 */
	private static boolean isShowDilaog=false;
	public static void setIsShowDilaog(boolean isShow)
	{
		isShowDilaog=isShow;
	}
	public static void showErrorDiloag(Activity activity,KBaseException e)
	{
		// While a dialog is showing, further errors are dropped, not queued.
		if(!isShowDilaog)
		{
			isShowDilaog=true;

		String errorType=activity.getResources().getString(R.string.error);

		int code;
		String errorMessage;

		// A null exception falls back to the generic unknown-error text.
		if(e==null)
			errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
		else if(e.getType()==1)
			errorMessage=e.getMessage();
		else	
		{
			code=e.getCode();
			switch(code)
			{
			case 1000000:
				errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
				break;
			case 3000000:
				errorMessage=activity.getResources().getString(R.string.err_msg_json);
				break;
			case 4000000:
				errorMessage=activity.getResources().getString(R.string.err_msg_http);
				break;
			case 4000009:
				errorMessage=activity.getResources().getString(R.string.err_msg_socket_timeout);
				break;
			case 4000002:
				errorMessage=activity.getResources().getString(R.string.err_msg_http_timeout);
				break;
			case 4000001:
				errorMessage=activity.getResources().getString(R.string.err_msg_server_notfound);
				break;
			case 700000:
				errorMessage=activity.getResources().getString(R.string.err_msg_network);
				break;
			case 600000:
				errorMessage=activity.getResources().getString(R.string.err_msg_download);
				break;
			case 400003:
				errorMessage=activity.getResources().getString(R.string.err_msg_internet_server);
				break;
			case 400004:
				errorMessage=activity.getResources().getString(R.string.err_msg_fobidden);
				break;
			case 400005:
				errorMessage=activity.getResources().getString(R.string.err_msg_unavailable);
				break;
			case 400006:
				errorMessage=activity.getResources().getString(R.string.err_msg_notfound);
				break;
			case 400007:
				errorMessage=activity.getResources().getString(R.string.err_msg_client_protocl);
				break;
			case 400008:
				errorMessage=activity.getResources().getString(R.string.err_msg_url);
				break;
			// Any code without a case gets the same text as 1000000.
			default:
				errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
				break;
			}
		}
		CustomeDialog.createDialogByType(activity, 3, errorType, errorMessage, 
				new CustomeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						isShowDilaog=false;
					}
				});				

		
	}
	}
}
