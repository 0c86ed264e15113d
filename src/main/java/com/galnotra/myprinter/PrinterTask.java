/*
 * Turns command results into TaskCallBean objects posted to the main thread, and runs the
 * device-name check that decides whether a connection completes. sendCall and readCall post only
 * when the command has hasCall set or a callback, and the read helpers fix the status and message.
 * checkDevName either connects at once or queues a "Dev name" command whose NameCheckCallback can
 * lead to retryCheckDevName, which gives up once the count reaches 5.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.CommandInfo;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.NativeUtil;
import app.support.MainHandler;

/**
 * 在父类，也是基类设置了多个任务执行监听回调
 * */
public abstract class PrinterTask extends BasePrinter {

  public TaskCallback taskCallback;

  /**
   * 设置任务回调
   * */
  public void setTaskCallback(TaskCallback callback){
    this.taskCallback = callback;
  }

  /**
   * 新增自定义Task
   * @param commandBytes  command content
   * @param type          task's type name
   * @param tag           task's tag name
   * @param hasCall       has call back to main thread
   * @param callback      callback object if has no main call back
   * */
  public abstract void addTask(byte[] commandBytes, String type, String tag
      , boolean hasCall, TaskCallback callback);

  /**
   * Both sendCall and readCall put cmd.content in the bean; sendCall passes 1 and readCall passes
   * 2 as MainCallRunnable's fourth argument.
   */
  public void sendCall(CommandInfo cmd, int status, String info){
    if(cmd.hasCall || cmd.callback!=null){
      TaskCallBean TaskCallBean = new TaskCallBean();
      TaskCallBean.setStatus(status);
      TaskCallBean.setMsg(info);

      TaskCallBean.setTag(cmd.tag);
      TaskCallBean.setType(cmd.type);
      TaskCallBean.setData(cmd.content);

      boolean hasCall = cmd.hasCall;
      TaskCallback callback = cmd.callback;
      MainHandler.getInstance().handler.post(new MainCallRunnable(this, callback, hasCall, 1, TaskCallBean));
    }
  }

  public void readCall(CommandInfo cmd, int status, String info){
    if(cmd.hasCall || cmd.callback!=null){
      TaskCallBean TaskCallBean = new TaskCallBean();
      TaskCallBean.setStatus(status);
      TaskCallBean.setMsg(info);

      TaskCallBean.setTag(cmd.tag);
      TaskCallBean.setType(cmd.type);
      //
      //  需要将应答数据传出
      //
      TaskCallBean.setData(cmd.content);
      boolean hasCall = cmd.hasCall;
      TaskCallback callback = cmd.callback;
      MainHandler.getInstance().handler.post(new MainCallRunnable(this, callback, hasCall, 2, TaskCallBean));
    }
  }

  public void readOK(CommandInfo cmd){
    this.readCall(cmd, 1, "COMMAND_OK");
  }

  public void readError(CommandInfo cmd){
    this.readCall(cmd, -1, "COMMAND_FAIL");
  }

  public void systemData(byte[] data){
    // Wraps data that arrives without a command in a new CommandInfo and posts it with status 0.
    CommandInfo cmdInfo = new CommandInfo("SYSTEM", null, true, data, null);
    this.readCall(cmdInfo, 0, "COMMAND_SYSTEM");
  }

  public void readTimeOut(CommandInfo cmd){
    // Content is cleared first, so the time-out callback carries null data with status -2.
    cmd.content = null;
    this.readCall(cmd, -2, "read time out");
  }

  /**
   * checkDevName sets this to 1 and each retry increments it before testing for 5: retries bring
   * it to 2, 3 and 4, so at most four name commands are sent in total.
   */
  int nameCheckCount = 0;

  /**
   * 重新发送名称校验，累计到第5次时放弃并断开连接
   * */
  public static void retryCheckDevName(PrinterTask printer, byte[] data, ConnectStep listener){
    // listener must be a ConnectDelegate, as checkDevName passes; when the count reaches 5,
    // failure is reported and the link is dropped instead of sending again.
    if(++printer.nameCheckCount == 5){
      ConnectDelegate delegate = (ConnectDelegate) listener;
      delegate.printer.onConnectFailed("check Dev info failed! The SDK does not support this device!");
      delegate.printer.disconnect_SDK("\u6821\u9a8c\u8bbe\u5907\u540d\u79f0\u5931\u8d25\uff0cSDK\u4e3b\u52a8\u65ad\u5f00\u8fde\u63a5. msg :"
          .concat("check Dev info failed! The SDK does not support this device!"));
    }else{
      printer.addTask(data, "Dev name", null, false, new NameCheckCallback(printer, data, listener));
    }
  }

  /**
   * 校验设备名称，无需校验时直接回调连接成功
   * */
  public void checkDevName(byte[] data){
    if(data==null){
      this.onConnected();
    }else{
      UsbPrinterHelper.getInstance();
      // When NativeUtil.test31 returns true, the check is skipped and the connection completes
      // just as with null data.
      if(!NativeUtil.test31()){
        ConnectDelegate delegate = new ConnectDelegate(this);
        nameCheckCount = 1;
        this.addTask(data, "Dev name", null, false, new NameCheckCallback(this, data, delegate));
      }else{
        this.onConnected();
      }
    }
  }
}
