// Stand-in for the Sina Weibo SDK's dialog error, which no registry serves; not the real SDK.
package com.weibo.net;

public class DialogError extends Exception {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
