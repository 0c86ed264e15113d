/*
 * The interface the AIDL tool writes for ILPBTService.aidl (the binder of bluetooth.LPBTService).
 */
package com.ralvivo.labelprinter;

/**
 * This is the binder contract shared by caller and service. Every method can throw RemoteException
 * because a call may cross a process boundary and fail in transit or in the remote implementation.
 */
public interface ILPBTService extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.ralvivo.labelprinter.ILPBTService {
        /**
         * The Proxy writes this token first in every request and the Stub checks it with
         * enforceInterface, so both ends must use the identical string or every call is rejected.
         * It is also the reply to INTERFACE_TRANSACTION.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralvivo.labelprinter.ILPBTService";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is local,
         * so calls become plain method calls with no parceling. Otherwise it wraps the binder in a
         * Proxy that marshals every call.
         */
        public static com.ralvivo.labelprinter.ILPBTService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local interface registered under the same descriptor
            // but of another type from being cast and returned.
            if (((iin != null) && (iin instanceof com.ralvivo.labelprinter.ILPBTService))) {
                return ((com.ralvivo.labelprinter.ILPBTService) iin);
            }
            return new com.ralvivo.labelprinter.ILPBTService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder, so it hands back this rather than a separate object.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // This framework query is answered without enforceInterface and replies with the
                // descriptor string alone.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getAllPrinterAddresses: {
                    // enforceInterface reads the token written by the Proxy and throws
                    // SecurityException if it differs from DESCRIPTOR, before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.util.List<java.lang.String> _result = this.getAllPrinterAddresses(_arg0);
                    // The header must precede the result because the Proxy's readException
                    // consumes it before reading the returned value.
                    reply.writeNoException();
                    // A null list is written as a length of -1, and createStringArrayList on the
                    // Proxy side turns it back into null, so callers can receive null as well as
                    // an empty list.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getAllPrinters: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.util.List<java.lang.String> _result = this.getAllPrinters(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_openPrinter: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.openPrinter(_arg0);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0; the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_openPrinterByAddress: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.openPrinterByAddress(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isPrinterOpened: {
                    data.enforceInterface(descriptor);
                    // This call takes no arguments, so only the interface token is read before the
                    // implementation runs.
                    boolean _result = this.isPrinterOpened();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getPrinterName: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getPrinterName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPrinterMac: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getPrinterMac();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPrinterInfo: {
                    data.enforceInterface(descriptor);
                    java.util.List<java.lang.String> _result = this.getPrinterInfo();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_closePrinter: {
                    data.enforceInterface(descriptor);
                    this.closePrinter();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPause: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPause();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startJob: {
                    data.enforceInterface(descriptor);
                    // Reads pageWidth, pageHeight and then paperType, in the same order that
                    // Proxy.startJob writes them.
                    double _arg0;
                    _arg0 = data.readDouble();
                    double _arg1;
                    _arg1 = data.readDouble();
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _result = this.startJob(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_commitJob: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.commitJob();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_drawImage: {
                    // Reads eight values in the order Proxy.drawImage writes them: path, two page
                    // sizes, paper type, then x, y, width and height. Swapping any two writes on
                    // one side would feed the wrong values to the implementation.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    double _arg1;
                    _arg1 = data.readDouble();
                    double _arg2;
                    _arg2 = data.readDouble();
                    int _arg3;
                    _arg3 = data.readInt();
                    double _arg4;
                    _arg4 = data.readDouble();
                    double _arg5;
                    _arg5 = data.readDouble();
                    double _arg6;
                    _arg6 = data.readDouble();
                    double _arg7;
                    _arg7 = data.readDouble();
                    boolean _result = this.drawImage(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_closeAll: {
                    data.enforceInterface(descriptor);
                    this.closeAll();
                    // Void methods still write the header so the caller's readException has
                    // something to consume.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectPrinterByAddressForYP1: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    // The two strings arrive as printerName then address, matching the Proxy's
                    // write order.
                    this.connectPrinterByAddressForYP1(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_state: {
                    data.enforceInterface(descriptor);
                    int _result = this.state();
                    reply.writeNoException();
                    // The int is passed through unchanged; its meaning is defined only by the
                    // implementation.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_test: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    // The single int argument is read and the call returns nothing but the header.
                    this.test(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which handles framework codes
                    // and returns false for anything it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * This is the client side, holding the remote binder. Each method obtains two parcels,
         * writes the token and arguments in declaration order, and makes a blocking call. It
         * rethrows any exception reported by the service, reads the result, and recycles both
         * parcels in finally even when the call throws.
         */
        private static class Proxy implements com.ralvivo.labelprinter.ILPBTService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // The remote binder is returned, not this Proxy, so a caller can link to its death
                // or pass it on.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                // Not part of the interface; it exposes the same token that each request starts
                // with.
                return DESCRIPTOR;
            }

            @Override
            public java.util.List<java.lang.String> getAllPrinterAddresses(java.lang.String printerName) throws android.os.RemoteException {
                // Parcels come from a shared pool, which is why both must be recycled in finally
                // and never used after this method returns.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(printerName);
                    // Flag 0 makes a two-way call that blocks until the service replies; a remote
                    // process that has died makes transact throw DeadObjectException, which is a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getAllPrinterAddresses, _data, _reply, 0);
                    // readException rethrows an exception that the service side wrote into the
                    // reply; otherwise it just consumes the no-exception header.
                    _reply.readException();
                    // Builds a new ArrayList from the reply, or returns null when the service
                    // wrote a null list.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.List<java.lang.String> getAllPrinters(java.lang.String printerType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(printerType);
                    mRemote.transact(Stub.TRANSACTION_getAllPrinters, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean openPrinter(java.lang.String printerName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(printerName);
                    mRemote.transact(Stub.TRANSACTION_openPrinter, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int from the service counts as true, matching the 1 or 0 the
                    // Stub writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean openPrinterByAddress(java.lang.String address) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The address is the only argument and is read back by readString in the
                    // Stub's openPrinterByAddress case.
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_openPrinterByAddress, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPrinterOpened() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the answer comes entirely from the service's state.
                    mRemote.transact(Stub.TRANSACTION_isPrinterOpened, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getPrinterName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPrinterName, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service wrote a null string, so callers
                    // must allow for a null name.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getPrinterMac() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPrinterMac, _data, _reply, 0);
                    _reply.readException();
                    // The MAC string is read back the same way as the name and may also be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.List<java.lang.String> getPrinterInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPrinterInfo, _data, _reply, 0);
                    _reply.readException();
                    // A null list from the service arrives here as null.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void closePrinter() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no result, this waits for the reply and checks it for an
                    // exception.
                    mRemote.transact(Stub.TRANSACTION_closePrinter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This is a plain boolean query with no arguments besides the token.
                    mRemote.transact(Stub.TRANSACTION_isPause, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service has run its pause implementation, like every other
                    // call here.
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean startJob(double pageWidth, double pageHeight, int paperType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order pageWidth, pageHeight, paperType must match the reads in the
                    // Stub's startJob case.
                    _data.writeDouble(pageWidth);
                    _data.writeDouble(pageHeight);
                    _data.writeInt(paperType);
                    mRemote.transact(Stub.TRANSACTION_startJob, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean commitJob() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_commitJob, _data, _reply, 0);
                    _reply.readException();
                    // commitJob sends nothing but the token; its boolean result comes back as an
                    // int.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean drawImage(java.lang.String imagePath, double pageWidth, double pageHeight, int paperType, double x, double y, double width, double height) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    // The eight arguments are written in the order the Stub's drawImage case reads
                    // them, with paperType the only int among the doubles.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imagePath);
                    _data.writeDouble(pageWidth);
                    _data.writeDouble(pageHeight);
                    _data.writeInt(paperType);
                    _data.writeDouble(x);
                    _data.writeDouble(y);
                    _data.writeDouble(width);
                    _data.writeDouble(height);
                    mRemote.transact(Stub.TRANSACTION_drawImage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void closeAll() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // closeAll returns no value, but failures on the service side still come back
                    // through readException.
                    mRemote.transact(Stub.TRANSACTION_closeAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectPrinterByAddressForYP1(java.lang.String printerName, java.lang.String address) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // printerName is written before address, the order the Stub reads them in.
                    _data.writeString(printerName);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_connectPrinterByAddressForYP1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int state() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_state, _data, _reply, 0);
                    _reply.readException();
                    // The raw int is returned with no mapping, exactly as the service wrote it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void test(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is the sole argument and the Stub reads it with readInt.
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_test, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, and the Stub's switch and the Proxy
         * share these constants. Inserting or reordering a method shifts every later number, so
         * the processes on both ends must use the same list.
         */
        static final int TRANSACTION_getAllPrinterAddresses = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getAllPrinters = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_openPrinter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_openPrinterByAddress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPrinterOpened = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getPrinterName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getPrinterMac = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getPrinterInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_closePrinter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_isPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_startJob = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_commitJob = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_drawImage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_closeAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_connectPrinterByAddressForYP1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_state = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        /**
         * This is the last code, FIRST_CALL_TRANSACTION + 17.
         */
        static final int TRANSACTION_test = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    }

    /**
     * Through a Proxy, the returned list may be null as well as empty.
     */
    public java.util.List<java.lang.String> getAllPrinterAddresses(java.lang.String printerName) throws android.os.RemoteException;

    public java.util.List<java.lang.String> getAllPrinters(java.lang.String printerType) throws android.os.RemoteException;

    public boolean openPrinter(java.lang.String printerName) throws android.os.RemoteException;

    /**
     * Returns true or false from the service; through a Proxy this is the 1 or 0 decoded from the
     * reply.
     */
    public boolean openPrinterByAddress(java.lang.String address) throws android.os.RemoteException;

    public boolean isPrinterOpened() throws android.os.RemoteException;

    public java.lang.String getPrinterName() throws android.os.RemoteException;

    public java.lang.String getPrinterMac() throws android.os.RemoteException;

    public java.util.List<java.lang.String> getPrinterInfo() throws android.os.RemoteException;

    public void closePrinter() throws android.os.RemoteException;

    public boolean isPause() throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    /**
     * The arguments are sent in the order declared here, two doubles then an int.
     */
    public boolean startJob(double pageWidth, double pageHeight, int paperType) throws android.os.RemoteException;

    public boolean commitJob() throws android.os.RemoteException;

    /**
     * x, y, width and height follow the page arguments, in this exact order on the wire.
     */
    public boolean drawImage(java.lang.String imagePath, double pageWidth, double pageHeight, int paperType, double x, double y, double width, double height) throws android.os.RemoteException;

    public void closeAll() throws android.os.RemoteException;

    public void connectPrinterByAddressForYP1(java.lang.String printerName, java.lang.String address) throws android.os.RemoteException;

    /**
     * The int result is not interpreted by the binder layer in either direction.
     */
    public int state() throws android.os.RemoteException;

    /**
     * test returns nothing and only reports failure by throwing.
     */
    public void test(int type) throws android.os.RemoteException;

}
