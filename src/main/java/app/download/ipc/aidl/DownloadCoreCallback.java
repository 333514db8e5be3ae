/*
 * Defines the Binder contract for messages sent from the download core back to a client. The Stub
 * routes code 1 to the DownloadExBeanForwarder it must be, and code 2 to the shared
 * CallbackDispatcher. The Proxy sends code 1 one-way; it is what RemoteMessageCenter.broadcast
 * reaches when the registered client lives in another process.
 */
package app.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.download.group.CallbackDispatcher;
import app.download.group.DownloadExBeanForwarder;

public interface DownloadCoreCallback extends IInterface
{
	public void onDownloadMessage(FileDownloadExBean bean) throws RemoteException;

	abstract class DownloadCoreCallbackStub extends Binder implements DownloadCoreCallback
	{
		/**
		 * enforceInterface rejects any incoming parcel whose interface token differs from this
		 * descriptor.
		 */
		private static final String descriptor = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback";
		static final int onDownloadMessage = 1;
		static final int onDownloadMessageForward = 2;
		public static final int zeroFlag = 0;

		public DownloadCoreCallbackStub()
		{
			attachInterface(this, descriptor);
		}

		public static DownloadCoreCallback asInterface(IBinder iBinder)
		{
			if (iBinder == null)
				return null;

			IInterface localInterface = iBinder.queryLocalInterface(descriptor);
			// Same-process callers get the local stub, so calls skip parceling; others get a
			// proxy.
			return (localInterface != null && localInterface instanceof DownloadCoreCallback) ? 
					(DownloadCoreCallback) localInterface: 
					new DownloadCoreCallbackProxy(iBinder);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
		{
			FileDownloadExBean bean = null;
			if (code == IBinder.INTERFACE_TRANSACTION)
			{
				 reply.writeString(descriptor);
                 return true;
			}
			
			if (code == DownloadCoreCallbackStub.onDownloadMessage)
			{
				// Code 1 writes nothing to reply, since the sending Proxy uses FLAG_ONEWAY and
				// passes none.
				data.enforceInterface(descriptor);
				bean = (data.readInt() != 0) ? 
						FileDownloadExBean.CREATOR.createFromParcel(data) : null;

				((DownloadExBeanForwarder) this).onDownloadMessage(bean);
				return true;
			}

			switch (code)
			{
			  case DownloadCoreCallbackStub.onDownloadMessageForward:
				  data.enforceInterface(descriptor);
				  bean = (data.readInt() != 0) ? 
							FileDownloadExBean.CREATOR.createFromParcel(data) : null;
				  // The reply, an empty exception header then an int 0, is written only after the
				  // dispatcher has run.
				  CallbackDispatcher.getInstance().dispatch(bean);
				  reply.writeNoException();
				  reply.writeInt(zeroFlag);
				  return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class DownloadCoreCallbackProxy implements DownloadCoreCallback
		{
			public IBinder remote;
			
			public DownloadCoreCallbackProxy(IBinder iBinder)
			{
				remote = iBinder;
			}
			
			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public void onDownloadMessage(FileDownloadExBean bean) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(descriptor);
					// bean must be non-null: the marker is always 1 and writeToParcel is called on
					// it directly.
					data.writeInt(1);
					bean.writeToParcel(data, 0);
					// A one-way call: the sender never waits on the client and no reply parcel is
					// passed.
					if (!remote.transact(DownloadCoreCallbackStub.onDownloadMessage, data, null, IBinder.FLAG_ONEWAY))
					{
						int defaultFlag = DownloadCoreCallbackStub.zeroFlag;
					}	
				} finally {
					data.recycle();
				}
			}
		}
	}
}
