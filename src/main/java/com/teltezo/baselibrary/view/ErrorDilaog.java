/*
 * Turns a KBaseException into a localized message and shows it in a CustomeDialog titled with the
 * error string. Remote errors show the exception's own message, while other errors map their code
 * to a string resource. A static flag blocks a second dialog until a button press on the current
 * one clears it.
 */
package com.teltezo.baselibrary.view;

import android.app.Activity;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KErrorCode;

public class ErrorDilaog {
	/**
	 * Static, so it is shared by every activity. It stays true from the moment a dialog is
	 * requested until its callback runs, and setIsShowDilaog lets a caller reset it by hand.
	 */
	private static boolean isShowDilaog=false;
	public static void setIsShowDilaog(boolean isShow)
	{
		isShowDilaog=isShow;
	}
	public static void showErrorDiloag(Activity activity,KBaseException e)
	{
		// While a dialog is already up the whole call does nothing, so a burst of failures
		// produces one dialog and not a stack of them.
		if(!isShowDilaog)
		{
			isShowDilaog=true;

		String errorType=activity.getResources().getString(R.string.error);

		int code;
		String errorMessage;

		// There are three paths: a null exception gets the unknown-error text, TYPE_REMOTE uses
		// the text carried by the exception, and every other type is looked up by its code.
		if(e==null)
			errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
		else if(e.getType()==KErrorCode.TYPE_REMOTE)
			errorMessage=e.getMessage();
		else	
		{
			code=e.getCode();
			switch(code)
			{
			case KErrorCode.ERROR_UNKNOWN:
				errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
				break;
			case KErrorCode.ERROR_JSON:
				errorMessage=activity.getResources().getString(R.string.err_msg_json);
				break;
			case KErrorCode.ERROR_HTTP:
				errorMessage=activity.getResources().getString(R.string.err_msg_http);
				break;
			case KErrorCode.ERROR_SOCKET_TIMEOUT:
				errorMessage=activity.getResources().getString(R.string.err_msg_socket_timeout);
				break;
			case KErrorCode.ERROR_HTTP_TIMEOUT:
				errorMessage=activity.getResources().getString(R.string.err_msg_http_timeout);
				break;
			case KErrorCode.ERROR_HTTP_SERVICE_NOTFOUND:
				errorMessage=activity.getResources().getString(R.string.err_msg_server_notfound);
				break;
			case KErrorCode.ERROR_SERVER_NETWORK:
				errorMessage=activity.getResources().getString(R.string.err_msg_network);
				break;
			case KErrorCode.ERROR_ATTACHMENT_DOWNLOAD:
				errorMessage=activity.getResources().getString(R.string.err_msg_download);
				break;
			case KErrorCode.ERROR_HTTP_INTERNAL_ERROR:
				errorMessage=activity.getResources().getString(R.string.err_msg_internet_server);
				break;
			case KErrorCode.ERROR_HTTP_FOBIDDEN:
				errorMessage=activity.getResources().getString(R.string.err_msg_fobidden);
				break;
			case KErrorCode.ERROR_HTTP_UNAVAILABLE:
				errorMessage=activity.getResources().getString(R.string.err_msg_unavailable);
				break;
			case KErrorCode.ERROR_HTTP_NOTFOUND:
				errorMessage=activity.getResources().getString(R.string.err_msg_notfound);
				break;
			case KErrorCode.ERROR_HTTP_PROTCOL:
				errorMessage=activity.getResources().getString(R.string.err_msg_client_protocl);
				break;
			case KErrorCode.ERROR_HTTP_URL_ERROR:
				errorMessage=activity.getResources().getString(R.string.err_msg_url);
				break;
			// Codes not listed above fall back to the same unknown-error text used for a null
			// exception.
			default:
				errorMessage=activity.getResources().getString(R.string.err_msg_unkown);
				break;
			}
		}
		CustomeDialog.createDialogByType(activity, 3, errorType, errorMessage, 
				new CustomeDialog.DialogCallBack() {
					@Override
					public void dialogToDo(int whichButton) {
						// Any button press reopens the gate, so the next error can show its own
						// dialog.
						isShowDilaog=false;
					}
				});				

		
	}
	}
}
