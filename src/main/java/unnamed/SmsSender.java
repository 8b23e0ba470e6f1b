package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender
{
	private String destinationNumber;//接收号码
	private TextMessage textMessage = null;
	private MessageConnection msgNetwork = null;
	private static SmsSender instance = null;

	public static SmsSender getInstance() {
		if (instance == null) {
			instance = new SmsSender();
		}
		return instance;
	}

	private SmsSender() {
		// 防止在其它地方实例化
	}

	private synchronized void setAddress2(String value) {
		destinationNumber = "sms://" + value.trim();
	}

	public final boolean connect( String remoteTo)
	{
		boolean b = false;
		setAddress2(remoteTo);
		try
		{
			msgNetwork = (MessageConnection) Connector.open(destinationNumber);
			b = true;
		}
		catch (Exception e2)
		{
			// A failure to open the connection is reported as false, whatever the exception type.
			b = false;
		}
		return b;
	}

  	public final boolean sendMessage(String message)
	{
		if (msgNetwork != null)
		{
			textMessage = (TextMessage) msgNetwork.newMessage("text");	
			((Message) textMessage).setAddress(destinationNumber);
			textMessage.setPayloadText(message);
			try
			{
				msgNetwork.send(textMessage);
			} 
			catch (InterruptedIOException e)
			{
				// A failed send returns here, before the connection is closed.
				return false;
			} 
			catch (IOException e)
			{
				return false;
			}
		}
		textMessage = null;// 释放掉资源

		if (msgNetwork != null) {// 释放掉资源关闭连接
			try {
				((Connection) msgNetwork).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// True is also returned when no connection was opened and nothing was sent.
		return true;
	}
}
