/*
 * Sends a coded request through CodeBuilder and handles the reply passed to handleCommand.
 * connectServer runs first, because it stores the sceneId the reply handler uses to pick which
 * resource to read. A reply starting with "res" unmasks that resource and passes the bytes to
 * listener.applyData; one starting with "rnk" loads ResourceTable from the rest of the text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceLoader {

    private CodeBuilder mSmsClient;
    private int versionCode;
    private int sceneId;
    private StoryEvents listener;
    private StoryEvents resourceListener;

    /**
     * versionCode stays 0 until this runs, and connectServer sends whatever value it holds.
     */
    public final void initVersion() {
        versionCode = 6010;
    }

    public final void setListener(StoryEvents listener) {
        this.listener = listener;
    }

    public final void setResourceListener(StoryEvents listener) {
        this.resourceListener = listener;
    }

    /**
     * Builds the request from six codes in a fixed order (10, 0, the version, the scene,
     * IdReader's id and a trailing 0) and sends it. It returns true on success; on failure the
     * session is closed and false returned.
     */
    public final boolean connectServer(int sceneId) {
        if (mSmsClient == null) {
            mSmsClient = new CodeBuilder();
        }
        this.sceneId = sceneId;
        mSmsClient.setPayload("");
        mSmsClient.appendCode(10);
        mSmsClient.appendCode(0);
        mSmsClient.appendCode(versionCode);
        mSmsClient.appendCode(sceneId);
        mSmsClient.appendCode(IdReader.readId());
        mSmsClient.appendCode(0);

        CodeBuilder.setListener(this);
        mSmsClient.useDefaultPort();
        mSmsClient.setAccountId("00000000");
        mSmsClient.openSession();
        if (mSmsClient.send()) {
            return true;
        }
        mSmsClient.closeSession();
        return false;
    }

    public final void handleCommand(SmsReceiver smsReceiver) {
        String resourceKey;
        // Nothing happens unless listener is set; the "res" branch also needs resourceListener,
        // although the data goes to listener.
        if ((resourceKey = smsReceiver.getMessage()) != null && listener != null) {
            if (resourceKey.startsWith("res")) {
                if (resourceListener != null) {
                    String resourceName = StoryEvents.eventPath(sceneId);
                    DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream(resourceName));
                    try {
                        String key = resourceKey.substring(3);
                        int length = inputStream.readInt();
                        byte[] data = new byte[length];
                        byte[] k = key.getBytes();
                        inputStream.readFully(data);
                        smsReceiver.close2();
                        inputStream.close();
                        // the data is XOR-masked with the key that follows the "res" prefix
                        for (int i = 0; i < data.length; ++i) {
                            // Byte i is masked with key byte i % 50, so the key needs at least 50
                            // bytes and bytes beyond the 50th are never used.
                            data[i] ^= k[i % 50];
                        }
                        listener.applyData(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resourceKey.startsWith("rnk")) {
                ResourceTable.load(resourceKey.substring(3));
                Helper[] elements = new Helper[ResourceTable.getNames().length];

                for (int i = 0; i < elements.length; ++i) {
                    elements[i] = new Helper(this);
                }

            }
        }
    }
}
