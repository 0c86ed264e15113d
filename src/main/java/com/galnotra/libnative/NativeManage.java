package com.galnotra.libnative;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.base.utils.SDKUtils;

/**
 * Routes a data buffer to the encoder chosen by a CODE_TYPE_* constant. It also wraps the native
 * routines from the PrinterNative library.
 */
public class NativeManage {

    public static final int CODE_TYPE_Compress_LIHU = 11;//压缩算法 LIHU
    public static final int CODE_TYPE_Compress_ESC = 12;//压缩算法 esc
    public static final int CODE_TYPE_Compress_CPCL = 13;//压缩算法 CPCL
    public static final int CODE_TYPE_Compress_TSPL = 14;//压缩算法 TSPL

    public static final int CODE_TYPE_DFunction_CODE = 21;
    public static final int CODE_TYPE_DFunction_DP = 22;//DP

    public static final int CODE_TYPE_F2Function_FD = 41;//F2

    public static final int CODE_TYPE_Code941_CODE = 31;//941

    static {
        // Runs once, when the class is first used. A missing library throws UnsatisfiedLinkError,
        // an Error, which is caught so that the class still loads.
        try {
            System.loadLibrary("PrinterNative");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Stores the key in the private "YX_SDK_SP" preferences. apply() updates memory at once and
     * writes to disk later.
     */
    public static void init(String key) {
        SharedPreferences sp = SDKUtils.getContext().getSharedPreferences("YX_SDK_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("YX_SDK_SP_STR" , key);
        editor.apply();
    }

    /**
     * 数据处理算法
     */
    public static byte[] code(int code_type, byte[] data) {
        // Any other code, including 21 and 22, returns the same input array unchanged.
        switch (code_type) {
            case CODE_TYPE_Compress_LIHU:   //数据处理算法 1:LIHU
                return Compress.codeLihu(data);
            case CODE_TYPE_Compress_ESC:    //数据处理算法 2:esc
                return Compress.codeESC(data);
            case CODE_TYPE_Compress_CPCL:   //数据处理算法 3:CPCL
                return Compress.codeCPCL(data);
            case CODE_TYPE_Compress_TSPL:   //数据处理算法 4:TSPL
                return Compress.codeTSPL(data);
            case CODE_TYPE_Code941_CODE:
                return Code941.code(data);
            case CODE_TYPE_F2Function_FD:      //F2
                return F2Function.F2Data(data);
            default:
                return data;
        }
    }


    /**
     * 原生算法 A
     */
    public static byte[] transformBytesA(byte[] data) {
        return PrintNative.a(data);
    }

    /**
     * 原生算法 B
     */
    public static byte[] transformBytesB(byte[] data) {
        return PrintNative.b(data);
    }

    /**
     * 原生数据解析
     */
    public static byte[] analysisData(byte[] data) {
        return PrintNative.analysisData(data);
    }

    /**
     * Returns nothing; the result comes back through the listener.
     */
    public static void dataprocesser(byte[] data, int codeMode, int numLen, DFunction.OnProcessedDataListener listener) {
        DFunction.dataprocesser(data, codeMode, numLen, listener);
    }


}
