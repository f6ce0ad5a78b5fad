// Stand-in for the Tencent Weibo SDK's OAuth v1 client, which no registry serves; not the real SDK.
package com.tencent.weibo.oauthv1;

public class OAuthV1Client {
	public static OAuthV1 accessToken(OAuthV1 oAuth) {
		return oAuth;
	}
}
