package com.galvavik.clientlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class GalvavikHandler extends Handler {
    private Context mAppContext;

    /**
     * This is the toast type
     */
    public static final int MSG_TOAST = 1;


    public GalvavikHandler(Context context) {
        mAppContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GalvavikHandler.MSG_TOAST:
                String sToast_Msg = String.valueOf(msg.obj);
                Toast.makeText(mAppContext, sToast_Msg, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Send the toast message to be handled by galvavik handler
     *
     * @param msg - the toast message will be shown
     */
    public void sendToastMsg(String msg) {
        Message sMessage = obtainMessage(GalvavikHandler.MSG_TOAST);
        sMessage.obj = msg;
        sendMessage(sMessage);
    }


    public void sendToastMsg(int msg) {
        String text = null;
        text = mAppContext.getResources().getString(msg);
        sendToastMsg(text);

    }

}
