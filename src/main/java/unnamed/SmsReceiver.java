package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

final class SmsReceiver implements Runnable, MessageListener {
	private String url;
	private MessageConnection connection;
	private String errorClass;
	private String message;
	
	public final String getMessage() {
		return message;
	}
	
	public final boolean open(int port) {
		url = new StringBuffer().append("sms://:").append(port).toString();
		try {
			connection = (MessageConnection) Connector.open(url);
			connection.setMessageListener(this);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	public final void notifyIncomingMessage(MessageConnection connection) {
		if (connection == null) {
			this.message = "no connection.";
		} else {
			new Thread(this).start();
		}
	}
	
	public final void run() {
		Message message = null;
		while (message == null) {
			try {
				message = connection.receive();
			} catch (Exception ex) {
				this.message = errorClass = ex.getClass().getName();
				return;
			}
		}
		if (message instanceof BinaryMessage) {
			((BinaryMessage) message).getPayloadData();
		} else {
			this.message = ((TextMessage) message).getPayloadText();
		}
		if (CodeBuilder.getListener() != null) {
			CodeBuilder.getListener().handleCommand(this);
		}
	}
	
	public final void close2() {
		try {
			((Connection) connection).close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
