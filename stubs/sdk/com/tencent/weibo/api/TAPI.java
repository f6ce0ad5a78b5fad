// Stand-in for the Tencent Weibo SDK's posting API, which no registry serves; not the real SDK.
// Nothing is sent: addPic() answers a JSON text of what it was given.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TAPI {
	public TAPI(String version) {
	}

	public String addPic(OAuthV1 oAuth, String format, String content, String clientip, String picpath) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("format", format);
		answer.put("content", content);
		answer.put("clientip", clientip);
		answer.put("pic", picpath);
		return new JSONObject(answer).toString();
	}

	public void shutdownConnection() {
	}
}
