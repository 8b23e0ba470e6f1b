/*
 * Runs a connect-then-send through the SmsSender singleton on its own thread, and runAndWait
 * blocks until run sets finished and then returns success. Set the user and password first,
 * because run reads them.
 */
package unnamed;

final class BackgroundTask implements Runnable {

	public final boolean runAndWait() {
		success = false;
		finished = false;
		new Thread(this).start();
		// Polls once a second until run sets finished.
		while (!finished) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		return success;
	}

	public final void setUser(String u) {
		user = u;
	}

	public final void setPassword(String s) {
		password = s;
	}

	public final void run() {
		SmsSender sender = SmsSender.getInstance();
		if (sender != null) {
			try {
				if (sender.connect(user)) {
					if (sender.sendMessage(password)) {
						finished = true;
						success = true;
						return;
					}
				}
				finished = true;
				return;
			} catch (Exception e) {
				finished = true;
			}
		} else {
			finished = true;
		}
	}

	private String user;

	private String password;

	private boolean finished;

	private boolean success = false;
}
