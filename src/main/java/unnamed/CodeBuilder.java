package unnamed;

final class CodeBuilder
{
  private BackgroundTask connection;
  private SmsReceiver session;
  private String accountId;
  private int serverPort;
  private String payload;
  private int count;
  private static ResourceLoader listener;
  
  public final void setAccountId(String accountId)
  {
    this.accountId = accountId;
  }
  
  public final void setPayload(String payload)
  {
    this.payload = payload;
    this.count = 0;
  }
  
  public final void useDefaultPort()
  {
    this.serverPort = 5002;
  }
  
  public final boolean send()
  {
    if ((this.count > 0) && (this.serverPort > 0))
    {
      String countText = new StringBuffer(String.valueOf(this.count)).toString();
      if (countText.length() < 2) {
        countText = new StringBuffer("0").append(countText).toString();
      }
      this.payload = new StringBuffer("6518").append(encodeLength(new StringBuffer(String.valueOf(this.serverPort % 1000)).toString())).append(countText).append(this.payload).toString();
    }
    if (this.connection == null) {
      this.connection = new BackgroundTask();
    }
    this.connection.setUser(this.accountId);
    this.connection.setPassword(this.payload);
    if ((this.accountId == null) || (this.payload == null)) {
      return false;
    }
    return this.connection.runAndWait();
  }
  
  public final void openSession()
  {
    this.session = new SmsReceiver();
    if (!this.session.open(this.serverPort)) {
      return;
    }
  }
  
  public final void closeSession()
  {
    if (this.session != null) {
      this.session.close2();
    }
  }
  
  public final void appendCode(int code)
  {
    String hex = Integer.toHexString(code);
    String current = this.payload;
    this.payload = new StringBuffer(String.valueOf(current)).append(encodeLength(hex)).toString();
    this.count += 1;
  }
  
  // prefixes the text with its length as two hex digits
  private static String encodeLength(String text)
  {
    String lengthHex = Integer.toHexString(text.length());
    if (lengthHex.length() < 2) {
      lengthHex = new StringBuffer("0").append(lengthHex).toString();
    }
    return new StringBuffer(String.valueOf(lengthHex)).append(text).toString();
  }
  
  public static void setListener(ResourceLoader loader)
  {
    listener = loader;
  }
  
  public static ResourceLoader getListener()
  {
    return listener;
  }
}
