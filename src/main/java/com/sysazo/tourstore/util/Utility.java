package com.sysazo.tourstore.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

public class Utility
{
    /**
     * One dialog is shared by all callers. It is built with the context of the call and reused
     * while calls pass that same context; another context gets a new dialog.
     */
    private static ProgressDialog progressDialog;

    /**
     * 开始动画或取消
     * 
     * @param context
     * @param statue
     *            1开始 0结束
     */
    public static void SetProgressDialog(Context context, int statue)
    {
        if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context)
            progressDialog = new ProgressDialog(context);
        // Only 1 shows the dialog; any other value cancels it.
        if (statue == 1)
            progressDialog.show();
        else
            progressDialog.cancel();
    }

    public class RemindType
    {
        /**
         * 几周提醒一次
         */
        public static final int WeekRepeat = 0x1;

        /**
         * 几个月提醒一次
         */
        public static final int MonthRepeat = 0x2;

        /**
         * 几年提醒一次
         */
        public static final int YearRepeat = 0x3;

    }

}
