package com.sysazo.tourstore.util;

/**
 * 异步任务的参数（MyAsyncTask.MyResponser.preGetDatas 返回，getInfoData 接收）
 */
public class Parameters {

}
