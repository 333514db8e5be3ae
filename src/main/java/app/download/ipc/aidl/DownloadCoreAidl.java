/*
 * Defines the Binder contract through which clients reach the download core: a Stub that unpacks
 * incoming transactions and a Proxy that packs calls for a remote binder. On the service side,
 * code 2 hands a bean to the RemoteMessageCenter held by DownloadCoreManager and writes its reply,
 * code 1 passes a bean to DownloadCoreBinder.dispatchMessage, and codes 3 and 4 add or remove a
 * client callback. The Stub casts itself to DownloadCoreBinder, so the concrete binder must be
 * that class.
 */
package app.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.debuglog.DebugLog;
import app.download.core.DownloadCoreBinder;
import app.download.core.DownloadCoreManager;
import app.download.group.RemoteMessageCenter;

import java.util.Objects;

public interface DownloadCoreAidl extends IInterface
{
	public void registerCallback(DownloadCoreCallback downloadCoreCallback) throws RemoteException;
	public void dispatchMessage(FileDownloadExBean bean) throws RemoteException;

	abstract class DownloadCoreAidlStub extends Binder implements DownloadCoreAidl
	{
		public static final int zeroFlag = 0;
		private static final String descriptor = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl";
		/**
		 * Transaction codes shared by Stub and Proxy; both sides must use the same numbers.
		 */
		static final int onDownloadMessage = 1;

		static final int transaction = 2;
		static final int registerCallback = 3;
		static final int unregisterCallback = 4;

		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int flg) throws RemoteException 
		{
			// Stays null for code 1, so an absent bean there is passed on as null.
			FileDownloadExBean result = null;
			if (code == IBinder.INTERFACE_TRANSACTION)
			{
                reply.writeString(descriptor);
                return true;
            }
			
			switch (code)
			{
				case DownloadCoreAidlStub.transaction:
					parcel.enforceInterface(descriptor);
					// Nullable beans travel behind an int marker, 1 followed by the bean or 0
					// alone; the Proxy writes the same layout.
					FileDownloadExBean request = (parcel.readInt() != 0) ? 
							FileDownloadExBean.CREATOR.createFromParcel(parcel) : null;

					// If the dispatcher is null, the reply carries the 0 marker and no bean.
					RemoteMessageCenter messageCenter = DownloadCoreManager.getInstance(((DownloadCoreBinder) this).service.context).dispatcher;
					if (messageCenter != null)
						result = messageCenter.handleMessage(request);
					// The exception header must precede the marker and bean so the caller's
					// readException can parse the reply.
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						// The bean is a return value here.
						result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
			    case DownloadCoreAidlStub.onDownloadMessage:
					// No reply is written for this code, matching the Proxy's one-way send.
					parcel.enforceInterface(descriptor);
				
					FileDownloadExBean message = (parcel.readInt() != 0) ? 
							FileDownloadExBean.CREATOR.createFromParcel(parcel) : result;
				
					((DownloadCoreBinder) this).dispatchMessage(message);
					return true;
			    case DownloadCoreAidlStub.registerCallback:
					parcel.enforceInterface(descriptor);
					// Wraps the incoming binder as a callback: the local object when in-process, a
					// proxy otherwise.
					DownloadCoreCallback callback = DownloadCoreCallback.DownloadCoreCallbackStub
												  .asInterface(parcel.readStrongBinder());
					((DownloadCoreBinder) this).registerCallback(callback);
					reply.writeNoException();
					return true;
			    case DownloadCoreAidlStub.unregisterCallback:
				    parcel.enforceInterface(descriptor);
					callback = DownloadCoreCallback.DownloadCoreCallbackStub.asInterface(parcel.readStrongBinder());
					DownloadCoreManager coreManager = DownloadCoreManager
							.getInstance(((DownloadCoreBinder) this).service.context);
					Objects.requireNonNull(coreManager);
					DebugLog.infoArgs("DownloadCoreManager", "unregisterCallback = ", callback.toString());
					// RemoteCallbackList matches the entry to remove by the callback's binder.
					coreManager.callbacks.unregister(callback);
					reply.writeNoException();
					return true;
			}

		  	// Other codes fall to Binder, which handles the standard system transactions.
		  	return super.onTransact(code, parcel, reply, flg);
		}
		
		public DownloadCoreAidlStub()
		{
			// Registers this object under the descriptor so queryLocalInterface in asInterface
			// returns it within the same process.
			attachInterface(this, descriptor);
		}

		/**
		 * The local binder itself when the service runs in this process, otherwise a proxy that
		 * sends the calls across. A null binder gives null.
		 */
		public static DownloadCoreAidl asInterface(IBinder iBinder)
		{
			if (iBinder == null)
				return null;
			IInterface localInterface = iBinder.queryLocalInterface(descriptor);
			return (localInterface instanceof DownloadCoreAidl) ? (DownloadCoreAidl) localInterface
					: new DownloadCoreAidlProxy(iBinder);
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}

		public static class DownloadCoreAidlProxy implements DownloadCoreAidl
		{
			public IBinder remote;
			
			public DownloadCoreAidlProxy(IBinder iBinder)
			{
				remote = iBinder;
			}
			
			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public void registerCallback(DownloadCoreCallback downloadCoreCallback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try
				{
					data.writeInterfaceToken(descriptor);
					data.writeStrongBinder(downloadCoreCallback != null ? downloadCoreCallback.asBinder() : null);
					// Synchronous call with flags 0; readException then rethrows any exception the
					// service wrote.
					if (!remote.transact(DownloadCoreAidlStub.registerCallback, data, reply, zeroFlag))
					{
						int defaultFlag = DownloadCoreAidlStub.zeroFlag;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
	
			@Override
			public void dispatchMessage(FileDownloadExBean outgoingInfo) throws RemoteException
			{
				Parcel data = Parcel.obtain();

				try
				{
					data.writeInterfaceToken(descriptor);
					if (outgoingInfo != null)
			    	{
						data.writeInt(1);
						outgoingInfo.writeToParcel(data, 0);
			    	} 
					else
						data.writeInt(0);
				
			    	// The flags argument is 1, the value of IBinder.FLAG_ONEWAY, so the call
			    	// returns without waiting and no reply parcel is passed.
			    	if (!remote.transact(DownloadCoreAidlStub.onDownloadMessage, data, null, DownloadCoreAidlStub.onDownloadMessage))
			    	{
			    		int defaultFlag = DownloadCoreAidlStub.zeroFlag;
			    	}
				} finally {
					data.recycle();
				}
			}
		}
	}
}
