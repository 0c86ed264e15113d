/*
 * Receives events from the printer classes: connection results (0 connected, 1 failed), per-page
 * print status (0 success, 1 failure), firmware upgrade state with progress, and decoded query and
 * setting replies.
 */
package com.torsatia;

public interface PrinterCallBack {
    void onConnectStatus(int status);

    void onDisconnectStatus();

    void onPrintStatus(int status);

    void onFirmwareUpgradeStatus(int firmwareUpgradeStatus, int firmwareUpgradeProgress);

    void onDeviceInfoReceived(String deviceInfo);

    void onDeviceStatusReceived(String status);

    void onDeviceMileageReceived(int mileage);

    void onPrinterCalibrationResult(boolean success);

    void onPrintDensityReceived(int density);

    void onPrintDensitySetResult(boolean success);

    void onStandbyTimeReceived(int standbyTime);

    void onStandbyTimeSetResult(boolean success);

    void onPaperTypeReceived(int paperType);

    void onFirmwareVersionReceived(String firmwareVersion);

    void onRFIDInfoReceived(String rfidInfo);

    void onDefaultResult(byte[] result);
}
